/*
 * Holds one work tray as fetched data: its id, name, subcontractor, server time and list of
 * SubjectBean items, plus a page number and row number that callers set. The id is returned both
 * by getWorkTrayId and getIdStr, and the server time doubles as the start tag. A static helper
 * joins the names of several trays into one comma-separated string.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;

import java.util.ArrayList;

public class WorkTrayBean implements WorkTrayObj, PageBuzObj {

    /**
     * Read back by both getWorkTrayId and getIdStr.
     */
    private String MalfunctionClassId;


    public WorkTrayBean() {
    }

    /**
     * SubContractor and CurrentServerTime stay null with this constructor.
     */
    public WorkTrayBean(String malfunctionClassId, String name, ArrayList<SubjectBean> subjectList) {
        MalfunctionClassId = malfunctionClassId;
        Name = name;
        SubjectClass = subjectList;
    }

    private String Name;
    private String SubContractor;
    private String CurrentServerTime;
    private ArrayList<SubjectBean> SubjectClass;

    @Override
    public String getWorkTrayId() {
        return MalfunctionClassId;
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

    public ArrayList<SubjectBean> getWorkIssue() {
        return SubjectClass;
    }

    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    private int mRowNumber;

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * Same string as getCurrentServerTime.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionClassId;
    }

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkTray";

    /**
     * Every String field and the subject list are null here, and pagination and row number are 0.
     */
    public static WorkTrayBean newAdditionInstance() {
        return new WorkTrayBean();
    }

    /**
     * Joins tray names with commas; for names "A" and "B" the builder holds "A,B," and the last
     * comma is cut to give "A,B". A null name is appended as "null".
     */
    public static String getItemListString(Context context, ArrayList<WorkTrayBean> list) {
        StringBuilder builder = new StringBuilder();
        for (WorkTrayBean obj : list) {
            builder.append(obj.getWorkTrayName()).append(",");
        }
        String result = builder.toString();
        // An empty list leaves the builder empty; this check keeps substring from getting an end
        // index of -1.
        if (TextUtils.isEmpty(result)) {
            return context.getString(R.string.batch2_Issue);
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Returns the same list as getWorkIssue.
     */
    public ArrayList<SubjectBean> getSubjectList() {
        return SubjectClass;
    }

    /**
     * Stores the given list reference itself rather than a copy.
     */
    public void setSubjectList(ArrayList<SubjectBean> list) {
        this.SubjectClass = list;
    }
}
