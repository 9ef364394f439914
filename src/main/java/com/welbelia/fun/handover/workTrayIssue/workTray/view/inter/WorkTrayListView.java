/*
 * Covers the tray list screen's states (loading, list, empty, failed and selection change) plus
 * the user-authority callbacks. Because it extends WorkIssueListView, one object also serves the
 * issue list of the chosen tray and receives both sets of callbacks.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 工作盘列表的界面；WorkTrayListPresenter 也把其工单列表的回调转给它
 */
public interface WorkTrayListView extends BaseView, UserBadAuthorityView<UserInterface>, WorkIssueListView {

    void showLoadingWorkTrayListUi();

    /**
     * @param position 之前选中的位置
     */
    void showWorkTrayListUi(int position);

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    void showSelectedWorkTrayUiAction();
}
