/*
 * Carries one subject's id, name, server time and work-tray list, and exposes them through the
 * paging interface: getIdStr and getSubjectId both return the id, and getStartTag returns the
 * server time. The pagination and row number are separate fields that only the paging setters
 * change. SubjectListPresenter builds its synthetic "all" subject with the two-argument
 * constructor and swaps issue lists through setIssueClass.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.util.ArrayList;

public class SubjectBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION="LOCAL_ADDITION_ID_Subject";

    private String MalfunctionClassId;
    private String Name;
    private String CurrentServerTime;
    private ArrayList<WorkTrayBean> IssueClass;

    private int mPagination;
    private int mRowNumber;

    /**
     * Returns a bean with no field assigned, so the string and list getters return null and the
     * paging numbers are 0.
     */
    public static SubjectBean newAdditionInstance(){
        return new SubjectBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public SubjectBean() {
    }

    public SubjectBean(String malfunctionClassId, String name) {
        MalfunctionClassId = malfunctionClassId;
        Name = name;
    }

    public String getSubjectId() {
        return MalfunctionClassId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination=pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber=rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionClassId;
    }

    /**
     * Hands back the stored list itself, not a copy, so edits by callers change this bean.
     */
    public ArrayList<WorkTrayBean> getIssueList() {
        return IssueClass;
    }

    public void setIssueClass(ArrayList<WorkTrayBean> issueClass) {
        IssueClass = issueClass;
    }
}
