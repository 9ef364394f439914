/*
 * Holds one work issue as an id and name pair, with a server time and paging numbers, and
 * implements PageBuzObj so the shared paging code can read the id through getIdStr and the server
 * time through getStartTag. Two static helpers turn a list of issues into one comma-joined string,
 * of names for display or of ids.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

public class WorkIssueBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkIssue";
    private String CurrentServerTime;
    private String IssueMalfunctionClassId;
    private String Name;
    private String WorkTrayId;
    private int mRowNumber;
    private int mPagination;

    public WorkIssueBean() {
    }

    public WorkIssueBean(String issueMalfunctionClassId, String name) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
    }

    /**
     * Joins names in list order, appending a comma after each, then cuts the last comma with
     * substring: names A and B build "A,B," and return "A,B". An empty list leaves the builder
     * empty, so the localized batch2_Issue string is returned instead.
     */
    public static String getWorkIssueNameListString(Context context, ArrayList<WorkIssueBean> workIssueList) {
        StringBuilder workIssueNameListStringB = new StringBuilder();
        for (WorkIssueBean workIssueBean : workIssueList) {
            workIssueNameListStringB.append(workIssueBean.getName()).append(",");
        }
        String workissueListString = workIssueNameListStringB.toString();
        return TextUtils.isEmpty(workissueListString) ?
                context.getString(R.string.batch2_Issue)
                : workissueListString.substring(0, workissueListString.length() - 1);
    }

    /**
     * Joins ids the same way as the names helper, so ids 3 and 7 give "3,7". An empty list returns
     * an empty string rather than a placeholder text.
     */
    public static String getWorkIssueIdListString(ArrayList<WorkIssueBean> workIssueList) {
        StringBuilder workIssueNameListStringB = new StringBuilder();
        for (WorkIssueBean workIssueBean : workIssueList) {
            workIssueNameListStringB.append(workIssueBean.getWorkIssueId()).append(",");
        }
        String workissueListString = workIssueNameListStringB.toString();
        return TextUtils.isEmpty(workissueListString) ? "" : workissueListString.substring(0, workissueListString.length() - 1);
    }

    public String getWorkIssueId() {
        return IssueMalfunctionClassId;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The server time is used as the paging start tag, and getIdStr below returns the same field
     * as getWorkIssueId.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return IssueMalfunctionClassId;
    }

    /**
     * Uses the no-argument constructor, so every String field is null and both paging ints are 0.
     */
    public static WorkIssueBean newAdditionInstance() {
        return new WorkIssueBean();
    }
}
