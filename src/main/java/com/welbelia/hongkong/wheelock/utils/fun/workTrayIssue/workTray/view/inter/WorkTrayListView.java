/*
 * Declares the screen states a presenter moves through two lists in turn. The first list is the
 * categories, which can be loading, empty, failed or shown. Then comes the chosen category, then
 * the empty, failed or shown states for its issues, and finally the chosen issues.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.util.ArrayList;

/**
 * 选择事项类别（WorkTray，单选）与其下的状况（WorkIssue，多选）；取得类别需要登录用户
 */
public interface WorkTrayListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingWorkTrayListUi();

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    /**
     * 显示类别列表以供选择
     */
    void showWorkTrayListUi();

    void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean);

    /**
     * 显示所选类别的状况列表以供选择
     */
    void showWorkIssueListUi();

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    /**
     * Gets the full set of chosen issues as one list, not one issue per call.
     */
    void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> selectedWorkIssues);
}
