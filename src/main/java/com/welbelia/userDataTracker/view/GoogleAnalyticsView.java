package com.welbelia.userDataTracker.view;

/**
 * 可发送用户行为统计（Google Analytics 事件）的视图
 */
public interface GoogleAnalyticsView {

    /**
     * @param category 事件类别
     * @param action   事件动作
     * @param label    事件标签
     * @param value    事件值
     */
    void sendTracker(String category, String action, String label, int value);
}
