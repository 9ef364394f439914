/*
 * Holds one major malfunction class with the minor classes under it, filled from response JSON by
 * field name; pagination and row number are transient, kept only in memory for the PageBuzObj
 * paging contract.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;

import java.util.ArrayList;

/**
 * 执修大类（GetMalfunctionClass Type 1）：类别 Id、名称与其下的小类（IssueClass）
 */
public class MalClassOneBean implements PageBuzObj {

    /**
     * Capitalised field names must match the JSON keys, since Gson maps them by name.
     */
    String MalfunctionClassId;
    String Name;
    ArrayList<MalClassTwoBean> IssueClass;
    String CurrentServerTime;
    /**
     * Transient fields are skipped by Gson on both parse and serialise; these change only through
     * the setters.
     */
    private transient int mPagination;
    private transient int mRowNumber;

    public MalClassOneBean() {
    }

    public MalClassOneBean(String malfunctionClassId, String name, ArrayList<MalClassTwoBean> issueClass) {
        MalfunctionClassId = malfunctionClassId;
        Name = name;
        IssueClass = issueClass;
    }

    @Override
    public String getIdStr() {
        return MalfunctionClassId;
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
