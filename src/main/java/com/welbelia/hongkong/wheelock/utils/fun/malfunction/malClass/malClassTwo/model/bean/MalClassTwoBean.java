/*
 * Holds one minor malfunction class. Gson parses it from response JSON by field name and, in the
 * upload and edit requests, serialises it back into request keys; the transient paging fields stay
 * out of both.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 执修小类（GetMalfunctionClass Type 2）：类别 Id 与名称
 */
public class MalClassTwoBean implements PageBuzObj {

    String MalfunctionClassId;
    String Name;
    /**
     * Null unless a response set it; default Gson then omits it from the upload JSON.
     */
    String CurrentServerTime;
    private transient int mPagination;
    private transient int mRowNumber;

    public MalClassTwoBean() {
    }

    public MalClassTwoBean(String malfunctionClassId, String name) {
        MalfunctionClassId = malfunctionClassId;
        Name = name;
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
