/*
 * Holds one category or location entry with its nested issue list, and carries the page, row
 * number, start tag and id that PageBuzObj asks for. Gson in WorkTrayDataModel maps JSON keys onto
 * these fields by their exact names, hence the capitalised field names.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修的事项分类或位置（GetReportRepairClass 的一项），其下为 IssueClass
 */
public class WorkTrayBean implements PageBuzObj {
    private String MalfunctionClassId;
    private String Name;
    private List<WorkIssueBean> IssueClass;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public WorkTrayBean(String malfunctionClassId, String name, List<WorkIssueBean> issueClass) {
        MalfunctionClassId = malfunctionClassId;
        Name = name;
        IssueClass = issueClass;
    }

    public String getWorkTrayId() {
        return MalfunctionClassId;
    }

    public String getName() {
        return Name;
    }

    /**
     * 没有时为空表
     */
    public List<WorkIssueBean> getIssueClass() {
        // The new list is stored back, so items added to the returned list stay on this bean.
        if (IssueClass == null) {
            IssueClass = new ArrayList<>();
        }
        return IssueClass;
    }

    public void setIssueClass(List<WorkIssueBean> issueClass) {
        IssueClass = issueClass;
    }

    /**
     * 同 getIssueClass
     */
    public List<WorkIssueBean> getWorkIssue() {
        return getIssueClass();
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
        // The item's server time serves as the paging start tag. getIdStr and getWorkTrayId both
        // return MalfunctionClassId.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionClassId;
    }
}
