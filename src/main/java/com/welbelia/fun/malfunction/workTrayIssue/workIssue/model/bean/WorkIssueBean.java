/*
 * Holds one WorkIssue item for Gson and for the paged list code. The capitalised fields match JSON
 * keys. The m-prefixed fields carry page and row numbers set through the PageBuzObj setters.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

/**
 * 事项分类或位置下的一项（GetReportRepairClass 的 IssueClass）
 */
public class WorkIssueBean implements PageBuzObj, Serializable {
    private String IssueMalfunctionClassId;
    private String Name;
    /**
     * Filled only by JSON parsing. Beans built with the constructor leave it null, so getStartTag
     * returns null for them.
     */
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public WorkIssueBean(String issueMalfunctionClassId, String name) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
    }

    public String getWorkIssueId() {
        return IssueMalfunctionClassId;
    }

    public String getName() {
        return Name;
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Returns the same value as getWorkIssueId.
        return IssueMalfunctionClassId;
    }
}
