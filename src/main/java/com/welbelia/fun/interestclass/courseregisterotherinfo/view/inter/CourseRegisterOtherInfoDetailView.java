/*
 * The presenter calls the loading method before a request, then one of the other three once the
 * request ends, as long as the view is still attached.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 报名说明的状态：已加载、失败、加载中、为空
 */
public interface CourseRegisterOtherInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseRegisterOtherInfoDetailUi();

    void showFailCourseRegisterOtherInfoDetailUi();

    void showLoadingCourseRegisterOtherInfoDetailUi();

    void showEmptyCourseRegisterOtherInfoDetailUi();
}
