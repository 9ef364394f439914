/*
 * Keeps the issue list of the chosen tray together with a parallel array of checked flags, where
 * index i of the array belongs to item i of the list. updateWorkIssueList replaces both and can
 * preselect ids. setSelectedItems8id rebuilds the flags from a comma-separated id string and then
 * tells the view.
 */
package com.welbelia.fun.handover.workTrayIssue.workIssue.presenter;

import android.text.TextUtils;

import com.welbelia.fun.handover.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handover.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所选工作盘下的工单（Issue）多选列表，选中状态与列表的位置一一对应
 */
public class WorkIssueListPresenter extends BasePresenter<WorkIssueListView> {

    private List<WorkIssueBean> mWorkIssueBeanList;
    /**
     * Recreated at the list's size whenever the list is replaced or a selection is applied, so
     * after each of those calls its length matches the list's.
     */
    private boolean[] mCheckedIssueItems;

    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeanList, boolean isShowListUi) {
        updateWorkIssueList(workIssueBeanList, isShowListUi, null);
    }

    /**
     * 换一个工作盘的工单列表，选中状态重置（issueIdList 不为空时按其选中）
     *
     * @param issueIdList 选中的工单 id，逗号分隔
     */
    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeanList, boolean isShowListUi, String issueIdList) {
        // With no view attached nothing changes, including the stored list and the flags.
        if (!isViewAttached()) {
            return;
        }
        mWorkIssueBeanList = workIssueBeanList == null ? new ArrayList<WorkIssueBean>() : workIssueBeanList;
        mCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
        // A null or empty list shows the empty UI and skips both the preselection and the list UI.
        if (mWorkIssueBeanList.isEmpty()) {
            getView().showEmptyWorkIssueListUi();
            return;
        }
        if (!TextUtils.isEmpty(issueIdList)) {
            setSelectedItems8id(issueIdList);
        }
        // With isShowListUi false the flags are still set, and setSelectedItems8id may already
        // have called showSelectedWorkIssueUiAction.
        if (isShowListUi) {
            getView().showWorkIssueListUi();
        }
    }

    /**
     * 按 id（逗号分隔）选中工单，并通知界面
     */
    public void setSelectedItems8id(String workIssueIdList) {
        if (mWorkIssueBeanList == null || mWorkIssueBeanList.isEmpty() || TextUtils.isEmpty(workIssueIdList)) {
            return;
        }
        String[] ids = workIssueIdList.split(",");
        // The old flags are dropped first, so any id missing from the string ends up unchecked.
        // Example: ids "a,b" over list ids [b, c, a] give [true, false, true]. Ids are compared
        // exactly, so " b" with a space does not match; an id given twice does no harm.
        mCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            for (String id : ids) {
                if (id.equals(mWorkIssueBeanList.get(i).getWorkIssueId())) {
                    mCheckedIssueItems[i] = true;
                }
            }
        }
        if (isViewAttached()) {
            getView().showSelectedWorkIssueUiAction();
        }
    }
}
