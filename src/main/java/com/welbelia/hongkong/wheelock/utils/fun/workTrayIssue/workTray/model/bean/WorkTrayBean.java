/*
 * Describes one category: its id, its name and the list of issue beans under it. It also takes
 * part in paging through PageBuzObj. The category id doubles as the id string, and the
 * CurrentServerTime value is handed out as the start tag. Pagination and row number are plain
 * mutable ints that the paging code sets and reads back.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个事项类别（WorkTray）及其下的事项状况（WorkIssue）
 */
public class WorkTrayBean implements PageBuzObj, Serializable {
    private String IssueMalfunctionClassId;
    private String Name;
    private ArrayList<WorkIssueBean> SubjectClass;
    /**
     * Read only through getStartTag. Neither constructor sets it, so it stays null unless assigned
     * from outside these methods.
     */
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public WorkTrayBean() {
    }

    /**
     * Leaves CurrentServerTime null and both paging counters at 0.
     */
    public WorkTrayBean(String issueMalfunctionClassId, String name, ArrayList<WorkIssueBean> subjectClass) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
        SubjectClass = subjectClass;
    }

    public String getWorkTrayId() {
        return IssueMalfunctionClassId;
    }

    public String getName() {
        return Name;
    }

    /**
     * 没有状况时为空列表
     */
    public ArrayList<WorkIssueBean> getWorkIssue() {
        // The empty list is stored in the field, not just returned. Later calls therefore hand
        // back the same instance, and items a caller adds to it stay with this bean.
        if (SubjectClass == null) {
            SubjectClass = new ArrayList<>();
        }
        return SubjectClass;
    }

    @Override
    public String getIdStr() {
        return IssueMalfunctionClassId;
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
}
