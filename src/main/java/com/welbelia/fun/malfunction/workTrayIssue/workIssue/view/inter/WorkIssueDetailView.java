/*
 * Screen contract for a single WorkIssue, covering its data and its loading, empty and failed
 * states.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 一项 WorkIssue；数据由 WorkIssueDetailPresenter 取得
 */
public interface WorkIssueDetailView extends BaseView {

    void showWorkIssueDetailUi();

    void showLoadingWorkIssueDetailUi();

    void showEmptyWorkIssueDetailUi();

    void showFailWorkIssueDetailUi();
}
