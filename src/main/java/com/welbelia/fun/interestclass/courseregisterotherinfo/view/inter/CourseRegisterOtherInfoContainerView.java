/*
 * Describes the activity that hosts the registration explanation pages. It owns the container
 * frame and tracks the current page, so that back presses and activity results can be forwarded to
 * it. It also exposes the title bar and can open related pages or leave the flow.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.R;

/**
 * 承载报名说明（报名声明、缴费说明、报名成功）页面的 Activity
 */
public interface CourseRegisterOtherInfoContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Interface fields are implicitly static and final, and the fragment builders place pages into
     * this container id.
     */
    int mContainerResID = R.id.containerFl_courseregisterotherinfo_activity_main;

    void setCurrentFragment(CourseRegisterOtherInfoBaseView fragment);

    CourseRegisterOtherInfoTitleBarView getCourseRegisterOtherInfoToolBarView();

    /**
     * 离开报名流程，回到首页
     */
    void exitCourseRegisterOtherInfoModule();

    void showRegisterRecordDetailPage(Context context, String registerRecordId);

    /**
     * 报名确认页
     */
    void showRegisterRecordSubmitPage(Context context, String courseId);
}
