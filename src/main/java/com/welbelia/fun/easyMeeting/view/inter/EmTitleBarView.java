package com.welbelia.fun.easyMeeting.view.inter;

/**
 * 易会议页面的标题栏
 */
public interface EmTitleBarView {
    /**
     * 换页时恢复默认
     */
    void renew();
}
