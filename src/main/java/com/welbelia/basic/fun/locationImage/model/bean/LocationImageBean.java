/*
 * Holds one location image record (ids, unit and malfunction class numbers, image URL, order index
 * and name) together with the paging state that PageBuzObj requires. The PageBuzObj overrides
 * expose that state, with CurrentServerTime as the start tag and LocationImageId as the id string.
 */
package com.welbelia.basic.fun.locationImage.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class LocationImageBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LocationImage";

    private String UnitManageLocationImageId;
    private String LocationImageId;
    private int UnitInfoId;
    private int MalfunctionClassId;
    private String ImageUrl;
    private int OrderIndex;
    private String Name;// 图片名字

    /**
     * Also returned by getStartTag, so the start tag is null on beans made by either constructor.
     */
    private String CurrentServerTime;

    /**
     * Paging state kept apart from the record fields; it is read and written only through the
     * PageBuzObj overrides below.
     */
    private int mPagination;
    private int mRowNumber;

    public LocationImageBean(){
    }

    /**
     * Fills only the id and name; the other strings stay null and the ints stay 0.
     */
    public LocationImageBean(String LocationImageId, String Name){
        this.LocationImageId = LocationImageId;
        this.Name = Name;
    }

    public String getName(){
        return Name;
    }

    public String getCurrentServerTime(){
        return CurrentServerTime;
    }

    public String getLocationImageId(){
        return LocationImageId;
    }

    @Override
    public int getPagination(){
        return mPagination;
    }

    @Override
    public void setPagination(int pagination){
        mPagination = pagination;
    }

    @Override
    public int getRowNumber(){
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber){
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag(){
        return CurrentServerTime;
    }

    /**
     * Same value as getLocationImageId, so it is null for beans from the no-argument constructor.
     */
    @Override
    public String getIdStr(){
        return LocationImageId;
    }

    /**
     * Returns a bean with every field at its Java default: nulls for strings and zeros for ints.
     */
    public static LocationImageBean newAdditionInstance(){
        LocationImageBean appClassBean = new LocationImageBean();
        return appClassBean;
    }

    public String getUnitManageLocationImageId(){
        return UnitManageLocationImageId;
    }

    public int getUnitInfoId(){
        return UnitInfoId;
    }

    public void setUnitInfoId(int unitInfoId){
        UnitInfoId = unitInfoId;
    }

    public int getMalfunctionClassId(){
        return MalfunctionClassId;
    }

    public void setMalfunctionClassId(int malfunctionClassId){
        MalfunctionClassId = malfunctionClassId;
    }

    public String getImageUrl(){
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl){
        ImageUrl = imageUrl;
    }

    public int getOrderIndex(){
        return OrderIndex;
    }

    public void setOrderIndex(int orderIndex){
        OrderIndex = orderIndex;
    }
}
