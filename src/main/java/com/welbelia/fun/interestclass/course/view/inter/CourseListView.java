/*
 * View contract for a single-page course list: display states, login and authority actions, and
 * the action to take once the user picks a course.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程单页列表的状态，及选中一项后的动作
 */
public interface CourseListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseListUi();

    void showFailCourseListUi();

    void showLoadingCourseListUi();

    void showEmptyCourseListUi();

    void showSelectedCourseUiAction(CourseBean courseBean);
}
