/*
 * Bean for one feedback type and the classes a user can choose under it. The class list is created
 * on first read when it is null, so callers never see null. The paging fields and the server time
 * implement PageBuzObj, and the type id serves as the object id.
 */
package com.welbelia.fun.feedback.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 意见反馈的类型，其下为可选的分类 MalClassBean
 */
public class MalTypeBean implements PageBuzObj, Serializable {
    private String MalfunctionTypeId;
    private String Name;
    private ArrayList<MalClassBean> MalfunctionClassList;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public String getName() {
        return Name;
    }

    /**
     * 没有分类时为空表
     */
    public ArrayList<MalClassBean> getMalfunctionClassList() {
        // Replaces a null list, for example when no class list was filled in, so callers can
        // iterate without a null check. The returned list is the bean's own, so edits to it change
        // the bean.
        if (MalfunctionClassList == null) {
            MalfunctionClassList = new ArrayList<>();
        }
        return MalfunctionClassList;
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
        return MalfunctionTypeId;
    }

    public static class MalClassBean implements Serializable {
        /**
         * isMalClassSelected in MalfunctionBean compares selections by this int id alone.
         */
        private int MalfunctionClassId;
        private String Name;

        public int getMalfunctionClassId() {
            return MalfunctionClassId;
        }

        public String getName() {
            return Name;
        }
    }
}
