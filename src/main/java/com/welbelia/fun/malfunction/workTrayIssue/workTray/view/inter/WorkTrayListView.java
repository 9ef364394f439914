/*
 * Adds to the issue-list view the states of the category or location list and a callback for a
 * chosen entry. It also brings in the bad-authority handling for a UserInterface.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;

/**
 * 选报修的事项分类（或位置）及其下的一项；列表由 WorkTrayListPresenter 的 getter 取得
 */
public interface WorkTrayListView extends WorkIssueListView, UserBadAuthorityView<UserInterface> {

    void showWorkTrayListUi(WorkTrayServerInterface.GetWorkTrayListArg arg);

    void showLoadingWorkTrayListUi();

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    /**
     * The request argument comes back with the choice, so the view knows which list the bean was
     * picked from.
     */
    void showSelectedWorkTrayUiAction(WorkTrayServerInterface.GetWorkTrayListArg arg, WorkTrayBean workTrayBean);
}
