/*
 * Callbacks for a paged work tray list; the selection callback hands over the chosen WorkTrayBean
 * itself rather than a position.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 分页的工作盘列表的界面
 */
public interface WorkTrayMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * The three flags tell the view whether a first load, a refresh or a next-page load has
     * started.
     */
    void showLoadingWorkTrayListUi(boolean isFirstLoad, boolean isRefresh, boolean isLoadMore);

    void showWorkTrayListUi();

    void showFailWorkTrayListUi();

    void showEmptyWorkTrayListUi();

    void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean);
}
