/*
 * Describes one malfunction point of a matter, with its class, place, point name, image and
 * location, and the FulItem entries recorded at it. FulMatter joins the item lists of all its
 * points into one list. The flags here are not stored; each call scans the item list. Apart from
 * getNoOfDefects, these scans need a non-null MatterList and throw otherwise.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.welbelia.basic.fun.position.model.PositionObjInter;

import java.util.ArrayList;

public class TempMalfunctionPointBean implements PositionObjInter {

    /**
     * MalfunctionClassId : 0
     * MalfunctionClassName : String
     * PlaceId : 0
     * PointName : String
     * PointLocation : String
     * NoOfDefects : 0
     * HasImage : true
     * HasLongLeadItem : true
     */

    private String MalfunctionClassId;
    private String MalfunctionClassName;
    private String PlaceId;
    private String PlaceName;
    private String PointName;
    private String PointNameReName;
    private String PointImage;
    private String PointLocation;
    private boolean HasRemark;

    private ArrayList<FulItem> MatterList;


    public ArrayList<FulItem> getMatterList() {
        return MatterList;
    }

    public void setMatterList(ArrayList<FulItem> matterList) {
        MatterList = matterList;
    }

    public String getPointLocation() {
        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointNameReName() {
        return PointNameReName;
    }

    public void setPointNameReName(String pointNameReName) {
        PointNameReName = pointNameReName;
    }

    public String getPointImage() {
        return PointImage;
    }

    public void setPointImage(String pointImage) {
        PointImage = pointImage;
    }

    public String getMalfunctionClassName() {
        return MalfunctionClassName;
    }

    public void setMalfunctionClassName(String malfunctionClassName) {
        MalfunctionClassName = malfunctionClassName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceId(String placeId) {
        PlaceId = placeId;
    }

    public String getPlaceId() {
        return PlaceId;
    }

    /**
     * The count of items; a null list is caught and gives 0.
     */
    public int getNoOfDefects() {
        try {
            return MatterList.size();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * True when any item has at least one network image. Every item's ImageList must be non-null.
     */
    public boolean isHasImage() {
        for (FulItem item : MatterList) {
            if (item.getImageList().size() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * True when any item's long-lead status is 3.
     */
    public boolean isHasLongLeadItem() {

        for (FulItem item : MatterList) {
            if (item.getLongLeadItemStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any item's long-lead status is 0.
     */
    public boolean isHasNonDefectItem() {
        for (FulItem item : MatterList) {
            if (item.getLongLeadItemStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every item is marked reported; an empty list gives true.
     */
    public boolean isReportCompledItem() {
        for (FulItem item : MatterList) {
            if (!item.isReport()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any item's long-lead status is 2.
     */
    public boolean isHasNotPassItem() {
        for (FulItem item : MatterList) {
            if (item.getLongLeadItemStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    public void setMalfunctionClassId(String malfunctionClassId) {
        MalfunctionClassId = malfunctionClassId;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    /**
     * The position name is the malfunction class name, not PointName.
     */
    @Override
    public String getPositionName() {
        return MalfunctionClassName;
    }

    public boolean isHasRemark() {
        return HasRemark;
    }

    /**
     * True when at least one item is marked as reported to the owner; an empty list gives false.
     */
    public boolean isReportOwner() {
        for (FulItem item : MatterList) {
            if (item.isReportOwner()) {
                return true;
            }
        }
        return false;
    }


}
