/*
 * Holds one floor plan record as a pageable business object: its ids, a name, an image reference
 * with X and Y values, and paging counters. The PageBuzObj accessors reuse the server-time string
 * as the start tag and the floor plan id as the id string. A path to a local image copy can be
 * attached later through setLocalImageUrl.
 */
package com.welbelia.basic.fun.floorplan.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class FloorPlanBean implements PageBuzObj,
        FloorPlanObjInter {
    public final static String ID_LOCAL_ADDITION = "0";

    /**
     * Returns a bean with every field at its default, meaning null strings and zero ints; no id is
     * assigned here.
     */
    public static FloorPlanBean newAdditionInstance() {
        return new FloorPlanBean();
    }

    private int mPagination;
    private int mRowNumber;
    /**
     * Read by both getCurrentServerTime and getStartTag; no constructor or setter here assigns it,
     * so beans built by these constructors leave it null.
     */
    private String CurrentServerTime;
    private String Name;
    private String HandoverFloorPlan;
    private int HandoverFloorPlanX;
    private int HandoverFloorPlanY;
    private String HouseFloorInfoId;
    private String FloorPlanId;

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getFloorPlanId() {
        return FloorPlanId;
    }

    /**
     * Path of a local copy of the floor plan image. The detail presenter skips downloading when
     * this is non-empty and fills it after copying a downloaded file.
     */
    private String LocalImageUrl;

    @Override
    public String getHandoverFloorPlan() {
        return HandoverFloorPlan;
    }

    @Override
    public int getHandoverFloorPlanX() {
        return HandoverFloorPlanX;
    }

    @Override
    public int getHandoverFloorPlanY() {
        return HandoverFloorPlanY;
    }

    @Override
    public String getHouseFloorInfoId() {
        return HouseFloorInfoId;
    }

    public FloorPlanBean() {
    }

    /**
     * Full constructor for a placed floor plan; Name, CurrentServerTime and LocalImageUrl stay
     * null.
     */
    public FloorPlanBean(String floorPlanId, String handoverFloorPlan, int handoverFloorPlanX, int handoverFloorPlanY, String houseFloorInfoId) {
        FloorPlanId = floorPlanId;
        HandoverFloorPlan = handoverFloorPlan;
        HandoverFloorPlanX = handoverFloorPlanX;
        HandoverFloorPlanY = handoverFloorPlanY;
        HouseFloorInfoId = houseFloorInfoId;
    }

    /**
     * Name-only constructor used by the list presenter's default creator; the image fields stay
     * null and X and Y stay zero.
     */
    public FloorPlanBean(String floorPlanId, String name) {
        FloorPlanId = floorPlanId;
        Name = name;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int mPagination) {
        this.mPagination = mPagination;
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
     * The paging start tag is the server time string, so it is null unless CurrentServerTime was
     * populated.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return FloorPlanId;
    }

    public String getLocalImageUrl() {
        return LocalImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        LocalImageUrl = localImageUrl;
    }
}
