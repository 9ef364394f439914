/*
 * Screen contract for the items under one tray, covering the list, its empty and failed states,
 * and picking an item.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter;

import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * 一个事项分类或位置下的各项；列表由 WorkIssueListPresenter 的 getter 取得
 */
public interface WorkIssueListView extends BaseView {

    void showWorkIssueListUi(WorkTrayServerInterface.GetWorkTrayListArg arg);

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    /**
     * Passes the tray argument back with the chosen item, so the handler gets both the tray and
     * the item.
     */
    void showSelectedWorkIssueUiAction(WorkTrayServerInterface.GetWorkTrayListArg arg, WorkIssueBean workIssueBean);
}
