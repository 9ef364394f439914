/*
 * Carries one malfunction type as Gson parses it from server JSON, with its selectable classes
 * nested as MalClassBean and the paging fields the shared paging cache needs. A class bean also
 * keeps two names outside the server fields. Presenters fill them when a class is picked, and they
 * travel with the bean because both types are Serializable.
 */
package com.welbelia.fun.malfunction.malfunctionform.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报修类型（如“类别”、“位置”），其下为可选的报修分类 MalClassBean
 */
public class MalTypeBean implements PageBuzObj, Serializable {
    private String MalfunctionTypeId;
    private String Name;
    private boolean HasChildren;
    private ArrayList<MalClassBean> MalfunctionClassList;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public String getName() {
        return Name;
    }

    public boolean isHasChildren() {
        return HasChildren;
    }

    /**
     * 没有分类时为空表
     */
    public ArrayList<MalClassBean> getMalfunctionClassList() {
        // Created lazily because Gson leaves missing arrays null; it is stored so that edits to
        // the returned list stay on the bean.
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
        // The response's server time is used as the paging start tag.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The type id also serves as the paging id string.
        return MalfunctionTypeId;
    }

    /**
     * 一个报修分类；选中时记下所属的大类与类型名称，用于组成报修单的分类文字
     */
    public static class MalClassBean implements Serializable {
        /**
         * This id is numeric, unlike the string ids of types and categories; the editor copies it
         * into the report's type or location class id.
         */
        private int MalfunctionClassId;
        private String Name;
        private boolean HasChildren;
        /**
         * Filled through setCategoryName and setTypeName when the class is selected.
         */
        private String mCategoryName;
        private String mTypeName;

        public int getMalfunctionClassId() {
            return MalfunctionClassId;
        }

        public String getName() {
            return Name;
        }

        public boolean isHasChildren() {
            return HasChildren;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public void setCategoryName(String categoryName) {
            mCategoryName = categoryName;
        }

        public String getTypeName() {
            return mTypeName;
        }

        public void setTypeName(String typeName) {
            mTypeName = typeName;
        }
    }
}
