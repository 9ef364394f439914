/*
 * View contract for a single-page course class list: display states, login and authority actions,
 * and the action taken once the user picks a course class.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程类别单页列表的状态，及选中一项后的动作
 */
public interface CourseClassListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseClassListUi();

    void showFailCourseClassListUi();

    void showLoadingCourseClassListUi();

    void showEmptyCourseClassListUi();

    void showSelectedCourseClassUiAction(CourseClassBean courseClassBean);
}
