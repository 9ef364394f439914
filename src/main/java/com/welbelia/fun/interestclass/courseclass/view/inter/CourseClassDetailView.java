/*
 * View contract for a course class detail page: one method per display state, plus the login and
 * bad-authority actions of UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程类别详情的状态：已加载、失败、加载中、为空
 */
public interface CourseClassDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseClassDetailUi();

    void showFailCourseClassDetailUi();

    void showLoadingCourseClassDetailUi();

    void showEmptyCourseClassDetailUi();
}
