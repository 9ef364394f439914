/*
 * One company row in a paged list. CompanyId serves as its id, and CurrentServerTime serves as its
 * start tag for paging.
 */
package com.welbelia.fun.companyList.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 公司列表中的一间公司
 */
public class CompanyListBean implements PageBuzObj {
    private String CompanyId;
    private String Name;
    private String Logo;
    private String CurrentServerTime;
    /**
     * Transient, so Gson skips these; paging code fills them through the setters after parsing,
     * and they default to 0.
     */
    private transient int mPagination;
    private transient int mRowNumber;

    public String getCompanyId() {
        return CompanyId;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    @Override
    public String getIdStr() {
        return CompanyId;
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
