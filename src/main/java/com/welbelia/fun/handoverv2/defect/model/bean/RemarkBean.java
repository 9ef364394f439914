/*
 * Holds one remark with its author, role code and add time, and pages it as a PageBuzObj keyed by
 * RemarkId, with CurrentServerTime as the start tag. Unlike the other beans beside it, it does not
 * implement Serializable.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

public class RemarkBean implements PageBuzObj {

    private String AddTime;
    private int AppStaffRole;

    public String getStaff() {
        return Staff;
    }


    private String Staff;

    public int getAppStaffRole() {
        return AppStaffRole;
    }



    /**
     * Parses AddTime on each call; text that Joda cannot parse throws IllegalArgumentException.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public String getRemark() {
        return Remark;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    private String CurrentServerTime;
    private String RemarkId;
    private String Remark;

    private int mPagination;
    private int mRowNumber;
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";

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
        return RemarkId;
    }


    /**
     * Returns an empty remark with all fields at their defaults, so getIdStr returns null.
     */
    public static RemarkBean newAdditionInstance()
    {

        return new RemarkBean();
    }
}
