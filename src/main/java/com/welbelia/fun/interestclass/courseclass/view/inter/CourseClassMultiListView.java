/*
 * View contract for a paged list of course classes: list, fail, loading and empty states, the
 * action taken on a picked course class, and login and authority actions. Its loading method takes
 * three flags that separate the first page, the end of pull-to-refresh and the end of server data.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 课程类别分页列表的状态，及选中一项后的动作
 */
public interface CourseClassMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseClassListUi();

    void showFailCourseClassListUi();

    /**
     * @param isFirstPage         第一页（显示等待界面）
     * @param hasData2Show        还有数据要显示（为 false 时结束下拉刷新）
     * @param hasMoreDataInServer 后台已没有更多数据
     */
    void showLoadingCourseClassListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer);

    /**
     * Shown when no course class is there to display.
     */
    void showEmptyCourseClassListUi();

    void showSelectedCourseClassUiAction(CourseClassBean courseClassBean);
}
