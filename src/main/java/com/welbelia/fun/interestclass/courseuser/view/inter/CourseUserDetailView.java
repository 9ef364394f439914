/*
 * Four state callbacks for the course-user detail screen, plus the bad-authority handling
 * inherited from UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 常用报名人详情的状态：已加载、失败、加载中、为空
 */
public interface CourseUserDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseUserDetailUi();

    void showFailCourseUserDetailUi();

    void showLoadingCourseUserDetailUi();

    void showEmptyCourseUserDetailUi();
}
