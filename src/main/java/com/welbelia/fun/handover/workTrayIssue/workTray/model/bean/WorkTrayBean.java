/*
 * Holds one work tray record (id, name, subcontractor, its work issues and a server time) and
 * exposes it through the WorkTrayObj and PageBuzObj getters. Pagination and row number are the
 * only fields with setters, and they are paging state kept on the bean itself. The id also serves
 * as getIdStr, and the server time serves as the paging start tag. A static helper joins the names
 * of several trays into one comma-separated label, or falls back to a resource string.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handover.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

public class WorkTrayBean implements WorkTrayObj, PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkTray";
    private String IssueMalfunctionClassId;
    private String Name;
    private String SubContractor;
    private ArrayList<WorkIssueBean> SubjectClass;
    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;

    public WorkTrayBean() {
    }

    public WorkTrayBean(String issueMalfunctionClassId, String name, ArrayList<WorkIssueBean> subjectClass) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
        SubjectClass = subjectClass;
    }

    @Override
    public String getWorkTrayId() {
        return IssueMalfunctionClassId;
    }

    @Override
    public String getWorkTrayName() {
        return Name;
    }

    @Override
    public String getSubContractor() {
        return SubContractor;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<WorkIssueBean> getWorkIssue() {
        return SubjectClass;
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
     * Returns the same server time as getCurrentServerTime, so the paging start marker is taken
     * from the record itself.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Returns the same value as getWorkTrayId, so paging and tray lookups share one key.
     */
    @Override
    public String getIdStr() {
        return IssueMalfunctionClassId;
    }


    /**
     * Uses the no-argument constructor, so every field is null and both paging counters are 0.
     */
    public static WorkTrayBean newAdditionInstance() {
        return new WorkTrayBean();
    }

    /**
     * Builds the label with a trailing comma and then removes it; for example, names "A" and "B"
     * give "A,B,", then "A,B". An empty list produces the resource string instead, and a null name
     * is appended as "null".
     */
    public static String getItemListString(Context context, ArrayList<WorkTrayBean> workTraies) {
        StringBuilder addrStrSb = new StringBuilder();
        for (WorkTrayBean workTrayBean : workTraies) {
            addrStrSb.append(workTrayBean.getWorkTrayName());
            addrStrSb.append(",");
        }
        String addrStr = addrStrSb.toString();
        if (TextUtils.isEmpty(addrStr)) {
            addrStr = context.getString(R.string.batch2_Issue);
        } else {
            // A single tray with an empty name yields ",", which is not empty, so it is cut down
            // to an empty string rather than falling back to the resource.
            addrStr = addrStr.substring(0, addrStr.length() - 1);
        }
        return addrStr;
    }

}
