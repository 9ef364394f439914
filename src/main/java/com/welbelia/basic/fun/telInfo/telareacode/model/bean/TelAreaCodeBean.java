/*
 * Bean whose capitalised fields take reply keys such as TelAreaCodeId, AreaCode and Name, while
 * mPagination and mRowNumber are list bookkeeping set through PageBuzObj. For the paging
 * interface, getIdStr exposes TelAreaCodeId and getStartTag exposes CurrentServerTime.
 */
package com.welbelia.basic.fun.telInfo.telareacode.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

/**
 * 电话区号：如 852 香港
 */
public class TelAreaCodeBean implements PageBuzObj, Serializable {
    private String TelAreaCodeId;
    private String AreaCode;
    private String Name;
    private String CurrentServerTime;

    private int mPagination;
    private int mRowNumber;

    public String getAreaCode() {
        return AreaCode;
    }

    public String getName() {
        return Name;
    }

    @Override
    public String getIdStr() {
        return TelAreaCodeId;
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
