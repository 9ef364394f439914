/*
 * Contract for the activity that hosts course-user pages. It combines page starting, date-time
 * pickers and bad-authority handling, records the current page so it can forward events to it, and
 * exposes the shared title bar.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.R;

/**
 * 承载常用报名人页面的 Activity
 */
public interface CourseUserContainerView extends CaBaseContainerView, CourseUserPageStarterView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Interface fields are implicitly public static final; CourseUserBaseFragmentBuilder returns
     * this id as every page's container.
     */
    int mContainerResID = R.id.containerFl_courseuser_activity_main;

    void setCurrentFragment(CourseUserBaseView fragment);

    CourseUserTitleBarView getCourseUserToolBarView();
}
