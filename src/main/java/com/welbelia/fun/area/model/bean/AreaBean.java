/*
 * Holds one area (id, name, prefecture id, current-location flag) and also acts as a PageBuzObj,
 * so paging code can read and set its pagination and row number through the interface. The
 * interface's start tag is answered with CurrentServerTime and its id string with AreaId, so code
 * that pages by tag or id works on those two fields. CurrentServerTime has no setter or
 * constructor argument here.
 */
package com.welbelia.fun.area.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * POJO
 */
public class AreaBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Area";

    /******************************************************************************************
     * 网络接口自带
     */

    private String AreaId;
    /**
     * Page number this bean belongs to; written and read only through the PageBuzObj setter and
     * getter.
     */
    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;

    private String Name;

    private String PrefecturesId;

    private boolean IsCurrentLocation;


    public String getPrefecturesId() {
        return PrefecturesId;
    }

    public void setPrefecturesId(String prefecturesId) {
        PrefecturesId = prefecturesId;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCurrentLocation() {
        return IsCurrentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        IsCurrentLocation = currentLocation;
    }

    public AreaBean() {
    }

    /**
     * Used by AreaListPresenter's default creator to build beans whose id and name are set while
     * every other field keeps its default.
     */
    public AreaBean(String areaId, String areaName) {
        AreaId = areaId;
        Name = areaName;
    }

    /**
     * Returns a bean with all strings null, counts zero and the location flag false.
     */
    public static AreaBean newAdditionInstance() {
        AreaBean areaBean = new AreaBean();
        return areaBean;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getAreaId() {
        return AreaId;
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

    /**
     * Paging code asking for the start tag receives the server time, not an id.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return AreaId;
    }

}
