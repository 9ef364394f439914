/*
 * Holds one property unit of the current user and serves it to paged lists through PageBuzObj. It
 * carries either location details (building, floor, unit, floor plan, type, tags, alias, default
 * and single-building flags) or an id and resident name. Paging uses CurrentServerTime as the
 * start tag and MyPropertyId as the item id. The row and page counters are only stored here,
 * through their setters.
 */
package com.welbelia.basic.fun.myproperty.model.bean;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.helper.Helper_Address;

import java.io.Serializable;

/**
 * 我的物业(我的单位)业务bean
 */
public class MyPropertyBean implements PageBuzObj, Serializable {
    public static final String ID_LOCAL_ADDITION = "0";

    private String CurrentServerTime; //服务器当前时间
    private String MyPropertyId;//物业ID
    private String Name;  //住户姓名
    private String AppPermission;//权限

    private String KeyId;//唯一標識
    private String Building;//座
    private String Unit;//室
    private String Floor;//层
    private String FloorPlan;//平面图
    private String PropertyType;
    private String TagsList;// 标签组 以逗号分割
    private String Alias;

    private boolean IsDefaultUnit; //是否默认单位

    boolean IsSingleBuilding; //單一樓宇

    public boolean isSingleBuilding() {
        return IsSingleBuilding;
    }

    public void setSingleBuilding(boolean singleBuilding) {
        IsSingleBuilding = singleBuilding;
    }

    /**
     * Leaves IsSingleBuilding false and the id, name, permission and server time fields null. The
     * ten-argument form below sets the single-building flag as well.
     */
    public MyPropertyBean(String keyId, String building, String unit, String floor, String floorPlan,
                          String propertyType, String tagsList, String alias, boolean isDefaultUnit) {
        KeyId = keyId;
        Building = building;
        Unit = unit;
        Floor = floor;
        FloorPlan = floorPlan;
        PropertyType = propertyType;
        TagsList = tagsList;
        Alias = alias;
        IsDefaultUnit = isDefaultUnit;
    }

    public MyPropertyBean(String keyId, String building, String unit, String floor, String floorPlan,
                          String propertyType, String tagsList, String alias, boolean isDefaultUnit, boolean IsSingleBuilding) {
        KeyId = keyId;
        Building = building;
        Unit = unit;
        Floor = floor;
        FloorPlan = floorPlan;
        PropertyType = propertyType;
        TagsList = tagsList;
        Alias = alias;
        IsDefaultUnit = isDefaultUnit;
        this.IsSingleBuilding = IsSingleBuilding;
    }

    public boolean isDefaultUnit() {
        return IsDefaultUnit;
    }

    public void setDefaultUnit(boolean defaultUnit) {
        IsDefaultUnit = defaultUnit;
    }

    /**
     * The location getters map a null field to an empty string, so callers can compare or join
     * them without a null check. The Name, AppPermission, CurrentServerTime and MyPropertyId
     * getters return the raw value and may give null.
     */
    public String getKeyId() {
        return KeyId == null ? "" : KeyId;
    }

    public void setKeyId(String keyId) {
        this.KeyId = keyId;
    }

    public String getBuilding() {
        return Building == null ? "" : Building;
    }

    public void setBuilding(String building) {
        this.Building = building;
    }

    public String getUnit() {
        return Unit == null ? "" : Unit;
    }

    public void setUnit(String unit) {
        this.Unit = unit;
    }

    public String getFloor() {
        return Floor == null ? "" : Floor;
    }

    public void setFloor(String floor) {
        this.Floor = floor;
    }

    public String getFloorPlan() {
        return FloorPlan == null ? "" : FloorPlan;
    }

    public void setFloorPlan(String floorPlan) {
        this.FloorPlan = floorPlan;
    }

    public String getPropertyType() {
        return PropertyType == null ? "" : PropertyType;
    }

    public void setPropertyType(String propertyType) {
        this.PropertyType = propertyType;
    }

    public String getTagsList() {
        return TagsList == null ? "" : TagsList;
    }

    public void setTagsList(String tagsList) {
        this.TagsList = tagsList;
    }

    public String getAlias() {
        return Alias == null ? "" : Alias;
    }

    public void setAlias(String alias) {
        this.Alias = alias;
    }


    /**
     * Passes the raw Building, Floor and Unit fields, not the null-safe getters, so Helper_Address
     * gets null for any unset part. The arguments go in building, floor, unit order.
     */
    public String getAddressInfoString(Context context) {
        return Helper_Address.getAddressFormatString(context, Building, Floor, Unit);

    }

    public void setName(String name) {
        Name = name;
    }

    public String getAppPermission() {
        return AppPermission;
    }

    public void setAppPermission(String appPermission) {
        AppPermission = appPermission;
    }

    /**
     * Leaves every field at its default: all strings null and both flags false.
     */
    public MyPropertyBean() {
    }

    public MyPropertyBean(String myPropertyId, String name) {
        MyPropertyId = myPropertyId;
        Name = name;
    }

    /**
     * Returns a blank bean with every string null and both flags false, so getIdStr and
     * getStartTag on it give null.
     */
    public static MyPropertyBean newAdditionInstance() {
        return new MyPropertyBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getMyPropertyId() {
        return MyPropertyId;
    }

    /**
     * Paging counters required by PageBuzObj. They start at 0 and change only through the setters
     * below.
     */
    private int mPagination;
    private int mRowNumber;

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
     * The start tag is CurrentServerTime, which no constructor or setter here assigns, so it stays
     * null unless it is filled from outside this class's constructors and setters.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * The item id for paging is MyPropertyId, set only by the two-argument constructor. Unlike the
     * location getters, it is not null-safe.
     */
    @Override
    public String getIdStr() {
        return MyPropertyId;
    }
}
