/*
 * Paged counterpart of CourseUserListView: it has the same states and pick action, but the loading
 * callback carries three flags. These let the view tell the first-page wait screen apart from
 * later page loads and know when to stop refreshing.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 常用报名人分页列表的状态，及选中一项后的动作
 */
public interface CourseUserMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseUserListUi();

    void showFailCourseUserListUi();

    /**
     * @param isFirstPage         第一页（显示等待界面）
     * @param hasData2Show        仍在加载（为 false 时结束刷新）
     * @param hasMoreDataInServer 后台已没有更多数据
     */
    void showLoadingCourseUserListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer);

    void showEmptyCourseUserListUi();

    void showSelectedCourseUserUiAction(CourseUserBean courseUserBean);
}
