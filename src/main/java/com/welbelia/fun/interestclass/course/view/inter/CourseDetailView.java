/*
 * View contract for a course detail page: one method for each display state a presenter switches
 * to, plus the login and bad-authority actions of UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程详情的状态：已加载、失败、加载中、为空
 */
public interface CourseDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseDetailUi();

    void showFailCourseDetailUi();

    void showLoadingCourseDetailUi();

    void showEmptyCourseDetailUi();
}
