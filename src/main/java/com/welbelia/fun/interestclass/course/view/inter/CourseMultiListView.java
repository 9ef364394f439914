/*
 * View contract for a paged course list. CourseMultiListPresenter drives showLoadingCourseListUi
 * with (isFirstPage, true, false) when a request starts, (false, false, true) when no more data
 * exists and (false, false, false) on success or failure.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程分页列表的状态，及选中一项后的动作
 */
public interface CourseMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseListUi();

    void showFailCourseListUi();

    /**
     * @param loading    第一页（显示等待界面）
     * @param isRefresh  仍在加载（为 false 时结束下拉刷新）
     * @param isLoadMore 后台已没有更多数据
     */
    void showLoadingCourseListUi(boolean loading, boolean isRefresh, boolean isLoadMore);

    void showEmptyCourseListUi();

    /**
     * Called only with a non-null course.
     */
    void showSelectedCourseUiAction(CourseBean courseBean);
}
