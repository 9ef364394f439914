/*
 * Describes one repair location, such as a room, as an item in a paged list. It implements
 * PageBuzObj: page number and row count live in mPagination and mRowNumber and change only through
 * their setters here. getStartTag exposes the server time string, and getIdStr exposes the
 * location id as text. getName picks the display name for the language stored through MMKVHelper.
 * The nested list holds WorkTrayBean items, not class details, despite its name.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 维修位置
 */
public class GetMalfunctionLocationClassResultBean implements PageBuzObj, Serializable {

    /**
     * LocationMalfunctionClassId : 1
     * HouseFloorInfoId : 1
     * NameChi : 主人房
     * NameSimChi : 主人房
     * NameEng : Master Bedroom
     * GetMalfunctionClassDetails : []
     * CurrentServerTime : 2021-08-16T11:14:34+00:00
     * Pagination : 2
     * RowNumber : 10
     */

    private long LocationMalfunctionClassId;
    private long HouseFloorInfoId;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    /**
     * Kept as the server sent it. It is never parsed here and is handed out as the paging start
     * tag.
     */
    private String CurrentServerTime;
    /**
     * These fields are set by the paging code through setPagination and setRowNumber, not taken
     * from the JSON keys in the sample.
     */
    private int mPagination;
    private int mRowNumber;
    private List<WorkTrayBean> GetMalfunctionClassDetails;//报事单

    /**
     * Reads the current language on every call and lets LanguageHelper choose between simplified
     * Chinese, traditional Chinese and English. NameEng fills both of the last two slots, so
     * either of those modes shows the English name.
     */
    public String getName(){
        Locale mode = MMKVHelper.getCurrentLanguage();
        return LanguageHelper.chooseContentAccordingToLanguageMode(mode,NameSimChi,NameChi,NameEng, NameEng);
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }


    /**
     * Returns the raw CurrentServerTime string, so paging continues from the server's clock rather
     * than the device's.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Concatenating with "" gives the decimal text of the id, e.g. 1 becomes "1".
     */
    @Override
    public String getIdStr() {
        return LocationMalfunctionClassId + "";
    }

    public long getLocationMalfunctionClassId() {
        return LocationMalfunctionClassId;
    }

    public void setLocationMalfunctionClassId(long locationMalfunctionClassId) {
        LocationMalfunctionClassId = locationMalfunctionClassId;
    }

    public long getHouseFloorInfoId() {
        return HouseFloorInfoId;
    }

    public void setHouseFloorInfoId(long houseFloorInfoId) {
        HouseFloorInfoId = houseFloorInfoId;
    }

    public String getNameChi() {
        return NameChi;
    }

    public void setNameChi(String nameChi) {
        NameChi = nameChi;
    }

    public String getNameSimChi() {
        return NameSimChi;
    }

    public void setNameSimChi(String nameSimChi) {
        NameSimChi = nameSimChi;
    }

    public String getNameEng() {
        return NameEng;
    }

    public void setNameEng(String nameEng) {
        NameEng = nameEng;
    }

    public List<WorkTrayBean> getGetMalfunctionClassDetails() {
        return GetMalfunctionClassDetails;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setGetMalfunctionClassDetails(List<WorkTrayBean> getMalfunctionClassDetails) {
        GetMalfunctionClassDetails = getMalfunctionClassDetails;
    }
}
