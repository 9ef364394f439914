/*
 * Keeps the chosen work tray and which of its issues are selected. The selection is rebuilt either
 * from a comma-separated id string or from a checked-item array. The checked and name arrays share
 * the tray's issue order, so a multi-choice dialog can show both and hand its result to
 * selectMultiWorkIssue, which reports the selection to the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所选事项类别下的状况（多选），与类别的 WorkTrayListPresenter 共用视图
 */
public class WorkIssueListPresenter extends BasePresenter<WorkTrayListView> {

    private WorkTrayBean mWorkTrayBean;
    private ArrayList<WorkIssueBean> mSelectedWorkIssues = new ArrayList<>();

    /**
     * 换了类别：清除已选的状况，再选 issueIdList（以英文逗号隔开）中的状况
     */
    public void setWorkTray(WorkTrayBean workTrayBean, String issueIdList) {
        mWorkTrayBean = workTrayBean;
        // The old selection is dropped even when the new tray is null or the id string is empty.
        mSelectedWorkIssues = new ArrayList<>();
        if (workTrayBean == null || TextUtils.isEmpty(issueIdList)) {
            return;
        }
        // Ids are split on commas without trimming, so "1, 2" selects "1" but not " 2". Selected
        // issues keep the tray's order, not the order in the string.
        List<String> ids = Arrays.asList(issueIdList.split(","));
        for (WorkIssueBean issue : workTrayBean.getWorkIssue()) {
            if (ids.contains(issue.getWorkIssueId())) {
                mSelectedWorkIssues.add(issue);
            }
        }
    }

    /**
     * @return 各状况是否已选；还没选类别时为 null
     */
    public boolean[] getCheckedIssueItems() {
        if (mWorkTrayBean == null) {
            return null;
        }
        ArrayList<WorkIssueBean> issues = mWorkTrayBean.getWorkIssue();
        boolean[] checked = new boolean[issues.size()];
        for (int i = 0; i < checked.length; i++) {
            // contains compares with WorkIssueBean's equals, so matching follows that method.
            checked[i] = mSelectedWorkIssues.contains(issues.get(i));
        }
        return checked;
    }

    /**
     * @return 各状况的名称；还没选类别时为空
     */
    public String[] getIssueStrItems() {
        if (mWorkTrayBean == null) {
            return new String[0];
        }
        ArrayList<WorkIssueBean> issues = mWorkTrayBean.getWorkIssue();
        String[] items = new String[issues.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = issues.get(i).getName();
        }
        return items;
    }

    /**
     * @param checkedItems 各状况是否选了（与 getIssueStrItems 的次序相同）
     */
    public void selectMultiWorkIssue(boolean[] checkedItems) {
        if (mWorkTrayBean == null) {
            return;
        }
        ArrayList<WorkIssueBean> issues = mWorkTrayBean.getWorkIssue();
        // A new list replaces the old one, so a list returned earlier by
        // getSelectedMultiWorkIssueBeen keeps the old selection.
        mSelectedWorkIssues = new ArrayList<>();
        // Only indexes present in both are read: with 3 flags and 5 issues, issues 3 and 4 end up
        // unselected.
        for (int i = 0; i < checkedItems.length && i < issues.size(); i++) {
            if (checkedItems[i]) {
                mSelectedWorkIssues.add(issues.get(i));
            }
        }
        if (isViewAttached()) {
            getView().showSelectedWorkIssueUiAction(mSelectedWorkIssues);
        }
    }

    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        return mSelectedWorkIssues;
    }
}
