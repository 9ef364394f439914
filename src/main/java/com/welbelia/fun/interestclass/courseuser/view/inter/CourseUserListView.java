/*
 * View contract for a single-page course-user list: four display states, and an action that runs
 * with the bean the user picked.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 常用报名人单页列表的状态，及选中一项后的动作
 */
public interface CourseUserListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseUserListUi();

    void showFailCourseUserListUi();

    void showLoadingCourseUserListUi();

    void showEmptyCourseUserListUi();

    /**
     * Receives the chosen CourseUserBean itself rather than a position.
     */
    void showSelectedCourseUserUiAction(CourseUserBean courseUserBean);
}
