/*
 * View contract for the issue picker: list, empty and failed states, plus a callback after the
 * selection changes.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 工单（Issue）列表的界面
 */
public interface WorkIssueListView extends BaseView {

    void showWorkIssueListUi();

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    void showSelectedWorkIssueUiAction();
}
