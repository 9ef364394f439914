/*
 * Holds one malfunction category as Gson fills it from server JSON, with its types nested in
 * MalTypeList and the paging fields the shared paging cache needs. The capitalised field names
 * must match the server's JSON keys because Gson maps by field name.
 */
package com.welbelia.fun.malfunction.malCategory.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报修大类（GetReportRepairClass 的一项），其下为报修类型与分类
 */
public class MalCategoryBean implements PageBuzObj, Serializable {
    private String MalCategoryId;
    private String Name;
    private boolean HasChildren;
    private ArrayList<MalTypeBean> MalTypeList;
    private String CurrentServerTime;
    /**
     * Set by the paging code through setPagination; it stays 0 until then.
     */
    private int mPagination;
    private int mRowNumber;

    public String getMalCategoryId() {
        return MalCategoryId;
    }

    public String getName() {
        return Name;
    }

    public boolean isHasChildren() {
        return HasChildren;
    }

    /**
     * 没有类型时为空表
     */
    public ArrayList<MalTypeBean> getMalTypeList() {
        // Gson leaves absent arrays null, so the empty list is created lazily and stored, which
        // makes later additions stay on the bean.
        if (MalTypeList == null) {
            MalTypeList = new ArrayList<>();
        }
        return MalTypeList;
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
        // The server time in the response serves as the paging start tag, and the category id as
        // the paging id.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalCategoryId;
    }
}
