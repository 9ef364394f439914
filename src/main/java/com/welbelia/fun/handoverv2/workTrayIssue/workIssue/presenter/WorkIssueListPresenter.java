/*
 * Keeps the issue list for a multi-choice picker alongside a boolean array of checked flags, where
 * index i of the array marks item i of the list. updateWorkIssueList installs a list and rebuilds
 * the flags, pre-checking ids from a comma string. selectMultiWorkIssue replaces the flags with
 * the picker's result, and getSelectedMultiWorkIssueBeen maps the flags back to beans.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workIssue.presenter;

import android.text.TextUtils;

import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单（Issue）的多选列表：列表来自所选的 Subject，选中状态与列表的位置一一对应
 */
public class WorkIssueListPresenter extends BasePresenter<WorkIssueListView> {

    private List<WorkIssueBean> mWorkIssueBeanList;
    private boolean[] mCheckedIssueItems;

    /**
     * @param workIssueBeanList           Subject 下的工单；null 或空时显示空列表
     * @param isShowListUi                是否显示列表（选择框）
     * @param issueMalfunctionClassIdList 之前选中的工单 id，逗号分隔；只在尚未选择过时使用
     */
    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeanList, boolean isShowListUi,
                                    String issueMalfunctionClassIdList) {
        if (!isViewAttached()) {
            return;
        }
        // An empty list resets both fields to empty and returns before the isShowListUi check, so
        // the list UI is never shown for an empty list.
        if (workIssueBeanList == null || workIssueBeanList.isEmpty()) {
            mWorkIssueBeanList = new ArrayList<>();
            mCheckedIssueItems = new boolean[0];
            getView().showEmptyWorkIssueListUi();
            return;
        }
        // This compares references, not contents. The flags survive only when the same list object
        // comes back with a matching length, so recalling with that list keeps the user's choices
        // and ignores the id string.
        boolean isSameList = workIssueBeanList == mWorkIssueBeanList;
        mWorkIssueBeanList = workIssueBeanList;
        if (!isSameList || mCheckedIssueItems == null || mCheckedIssueItems.length != workIssueBeanList.size()) {
            mCheckedIssueItems = new boolean[workIssueBeanList.size()];
            if (!TextUtils.isEmpty(issueMalfunctionClassIdList)) {
                // The string is split on commas only. For example, "a,c" over the ids [a, b, c]
                // gives [true, false, true], and the view is told about the selection only when a
                // string was given.
                String[] ids = issueMalfunctionClassIdList.split(",");
                for (int i = 0; i < workIssueBeanList.size(); i++) {
                    for (String id : ids) {
                        if (id.equals(workIssueBeanList.get(i).getWorkIssueId())) {
                            mCheckedIssueItems[i] = true;
                        }
                    }
                }
                getView().showSelectedWorkIssueUiAction();
            }
        }
        if (isShowListUi) {
            getView().showWorkIssueListUi();
        }
    }

    public List<WorkIssueBean> getWorkIssueBeanList() {
        // Never returns null: with no list yet it returns a new empty list.
        return mWorkIssueBeanList == null ? new ArrayList<WorkIssueBean>() : mWorkIssueBeanList;
    }

    public boolean[] getCheckedIssueItems() {
        // Null before the first update. The array is returned as stored, so a caller that changes
        // it changes the selection.
        return mCheckedIssueItems;
    }

    /**
     * 多选的结果；选择后通知界面
     */
    public void selectMultiWorkIssue(boolean[] checkedItems) {
        // Stored as given, without checking its length against the list.
        mCheckedIssueItems = checkedItems;
        if (isViewAttached()) {
            getView().showSelectedWorkIssueUiAction();
        }
    }

    /**
     * @return 选中的工单；还没有列表时为 null
     */
    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        if (mCheckedIssueItems == null || mWorkIssueBeanList == null) {
            return null;
        }
        ArrayList<WorkIssueBean> selected = new ArrayList<>();
        // The loop is bounded by the shorter of the two lengths, so mismatched sizes select only
        // up to the common length.
        for (int i = 0; i < mCheckedIssueItems.length && i < mWorkIssueBeanList.size(); i++) {
            if (mCheckedIssueItems[i]) {
                selected.add(mWorkIssueBeanList.get(i));
            }
        }
        return selected;
    }

    /**
     * @return 各工单的名称（供选择框显示）
     */
    public String[] getIssueStrItems() {
        // Uses getName, so the language fallbacks apply; with no list this returns an empty array.
        List<WorkIssueBean> list = getWorkIssueBeanList();
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
        }
        return items;
    }

    /**
     * 同 {@link #getIssueStrItems()}
     */
    public String[] getTrayStrItems() {
        return getIssueStrItems();
    }
}
