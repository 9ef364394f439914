/*
 * Contract for the activity that hosts course pages. It joins the container, page-starting,
 * login/authority and picker contracts, and adds the fragment container id, current-page
 * registration and title bar access that CourseBaseFragment relies on.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.R;

/**
 * 承载课程页面的 Activity
 */
public interface CourseContainerView extends CaBaseContainerView, CoursePageStarterView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Interface field, so implicitly static final: the layout id of the frame that course
     * fragments are placed in.
     */
    int mContainerResID = R.id.containerFl_course_activity_main;

    void setCurrentFragment(CourseBaseView fragment);

    /**
     * May return null; CourseBaseFragment checks for that before renewing it.
     */
    CourseTitleBarView getCourseToolBarView();
}
