package com.welbelia.fun.interestclass.course.view.inter;

import android.content.Context;

/**
 * 兴趣班各页面共用的跳转：报名表与报名记录
 */
public interface InterestClassCommonView {
    /**
     * 为课程报名
     */
    void showRegisterRecordCreator(Context context, String courseId);

    /**
     * 我的报名记录
     */
    void showRegisterRecordListPage(Context context);
}
