/*
 * Gson-mapped open-door record. The capitalized fields match the server's JSON keys, while the two
 * transient fields hold page and row numbers that are set locally through the PageBuzObj setters.
 */
package com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 用户可开的一道门：门禁机的蓝牙名称（AccessName）及门的名称（GateName）
 */
public class OpenDoorInfoBean implements PageBuzObj {
    private String OpenDoorInfoId;
    private String AccessName;
    private String GateName;
    private String CurrentServerTime;
    /**
     * transient keeps these out of Gson parsing and serialization, so they are 0 right after
     * parsing.
     */
    private transient int mPagination;
    private transient int mRowNumber;

    public String getAccessName() {
        return AccessName;
    }

    public String getGateName() {
        return GateName;
    }

    @Override
    public String getIdStr() {
        return OpenDoorInfoId;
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
        // The server's CurrentServerTime serves as the paging start tag.
        return CurrentServerTime;
    }
}
