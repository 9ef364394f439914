/*
 * Data bean for one marked point, read through getters; the only setters are for the class id and
 * for paging. It also acts as a paged item, answering PageBuzObj with pagination, row number, the
 * server time as start tag and the point id as id. Two helpers scan the point's matter list, one
 * for attached images and one for items with a failing status.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 缺陷在平面图上的一个标点（TempMalfunctionPoint）：点名称、坐标、标点后的结构图与该点的事项
 */
public class PrehandoverPointBean implements PageBuzObj, Serializable {

    private String MalfunctionPointId;
    private String MalfunctionClassId;
    private String MalfunctionImageId;
    private String Name;
    private String LocationName;
    private String PointName;
    private String PointLocation;
    private String PointImage;
    private int NoOfDefects;
    private ArrayList<PrehandoverItemBean> MatterList;
    private String CurrentServerTime;
    /**
     * Plain holders written and read through the PageBuzObj setters and getters below.
     */
    private int mPagination;
    private int mRowNumber;

    public String getPrehandoverPointId() {
        return MalfunctionPointId;
    }

    public String getMalfunctionImageId() {
        return MalfunctionImageId;
    }

    public void setMalfunctionClassId(String malfunctionClassId) {
        MalfunctionClassId = malfunctionClassId;
    }

    /**
     * @return 标点的名称；没有时为点名称
     */
    public String getName() {
        // Name "" with PointName "P1" gives "P1"; when both are empty, PointName is returned as it
        // is, so the result can still be null.
        return TextUtils.isEmpty(Name) ? PointName : Name;
    }

    /**
     * @return 所在位置（单位内的房间等）的名称
     */
    public String getLocationName() {
        return LocationName;
    }

    public String getPointName() {
        return PointName;
    }

    /**
     * @return 点在平面图上的坐标 "x,y"
     */
    public String getPointLocation() {
        return PointLocation;
    }

    /**
     * @return 标点后的结构图网址
     */
    public String getPointImage() {
        return PointImage;
    }

    public int getNoOfDefects() {
        return NoOfDefects;
    }

    /**
     * @return 该点的事项；没有时为空列表
     */
    public ArrayList<PrehandoverItemBean> getMatterList() {
        // The empty list is created lazily and stored in the field, so anything a caller adds to
        // the returned list is kept.
        if (MatterList == null) {
            MatterList = new ArrayList<>();
        }
        return MatterList;
    }

    /**
     * @return 是否有附图片的事项
     */
    public boolean isHasImage() {
        for (PrehandoverItemBean item : getMatterList()) {
            // Checks the item's image URL, not a local path; the first non-empty URL ends the
            // scan.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否有查核 / 覆检不通过的事项（事项状态 2、3）
     */
    public boolean isHasNotPassItem() {
        for (PrehandoverItemBean item : getMatterList()) {
            // Status 2 or 3 on any single item is enough, and an empty list gives false.
            if (item.getStatus() == 2 || item.getStatus() == 3) {
                return true;
            }
        }
        return false;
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
        // The server time field doubles as the page's start tag.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionPointId;
    }
}
