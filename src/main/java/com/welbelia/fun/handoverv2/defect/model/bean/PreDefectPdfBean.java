/*
 * Holds one PDF attachment row, with its URL, remark and add time as strings, and lets it be paged
 * as a PageBuzObj keyed by PreDefectPdfId, with CurrentServerTime as the start tag. Only paging
 * position and row number have setters.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class PreDefectPdfBean implements PageBuzObj, Serializable {
    private String AddTime;
    private String CurrentServerTime;
    private String PreDefectPdfId;
    private String Remark;
    private String PDFUrl;
    private int mPagination;
    private int mRowNumber;
    /**
     * Same literal as RemarkBean.ID_LOCAL_ADDITION, so the two markers cannot be told apart by
     * value.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";

    public String getPDFUrl() {
        return PDFUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public String getAddTime() {
        return AddTime;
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return PreDefectPdfId;
    }


    /**
     * Returns a bean with every field at its default, so getIdStr and getStartTag yield null.
     */
    public static PreDefectPdfBean newAdditionInstance() {
        return new PreDefectPdfBean();
    }
}
