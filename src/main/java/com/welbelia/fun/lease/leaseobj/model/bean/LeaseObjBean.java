/*
 * Gson fills the capitalised fields from the GetLeaseObjList and GetLeaseObjDetails JSON.
 * mPagination and mRowNumber are filled through the PageBuzObj setters instead.
 */
package com.welbelia.fun.lease.leaseobj.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 租借服务中可借出的一件物品（GetLeaseObjList / GetLeaseObjDetails）
 */
public class LeaseObjBean implements PageBuzObj {
    private String LeaseObjId;
    private String Name;
    private String ImageURL;
    /** 物品说明（富文本） */
    private String Content;
    private String CurrentServerTime;

    /**
     * Stays 0 until setPagination is called, and mRowNumber likewise until setRowNumber.
     */
    private int mPagination;
    private int mRowNumber;

    public String getLeaseObjId() {
        return LeaseObjId;
    }

    public String getName() {
        return Name;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getContent() {
        return Content;
    }

    @Override
    public String getIdStr() {
        // Returns the same value as getLeaseObjId; this is the id the base manager uses to tell
        // objects apart.
        return LeaseObjId;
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
        // The start tag is the server time sent with this object. The list request sends its start
        // tag under the same CurrentServerTime key.
        return CurrentServerTime;
    }
}
