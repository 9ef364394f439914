/*
 * Holds one parking space entry of an appointment record as a serializable bean: floor, space
 * number, floor plan file name, licence plate, and the file name and id of the rights record. Only
 * the plate field is annotated: the JSON key "LicensePlate" maps onto the field LicensePlateX. The
 * other fields carry no annotation, so under Gson's default naming their keys are exactly their
 * capitalised field names, and renaming any of them changes which key fills it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarParkingSpaceInfoBean implements Serializable {
    /**
     * The ids are primitive longs, so a missing key leaves them at 0 rather than null, and callers
     * cannot tell "absent" from id 0.
     */
    private long CarParkingSpaceInfoId;
    private String CarParkingFloor;             //    車位樓層
    private String SpaceNo;                     //    車位號碼
    private String CarParkingSpaceFloorPlan;    //    車位平面圖檔名
    /**
     * Without this annotation the field would only be filled by a key named "LicensePlateX". With
     * it, the field can be renamed freely without changing the wire key.
     */
    @SerializedName("LicensePlate")
    private String LicensePlateX;               //    車牌號碼
    private String CarParkSlotRightsRecordUrl;  //    車位業權檔名
    private long CarParkSlotRightsRecordId;     //    車位業權Id

    public long getCarParkingSpaceInfoId() {
        return CarParkingSpaceInfoId;
    }

    public void setCarParkingSpaceInfoId(long carParkingSpaceInfoId) {
        CarParkingSpaceInfoId = carParkingSpaceInfoId;
    }

    public String getCarParkingFloor() {
        return CarParkingFloor;
    }

    public void setCarParkingFloor(String carParkingFloor) {
        CarParkingFloor = carParkingFloor;
    }

    public String getSpaceNo() {
        return SpaceNo;
    }

    public void setSpaceNo(String spaceNo) {
        SpaceNo = spaceNo;
    }

    public String getCarParkingSpaceFloorPlan() {
        return CarParkingSpaceFloorPlan;
    }

    public void setCarParkingSpaceFloorPlan(String carParkingSpaceFloorPlan) {
        CarParkingSpaceFloorPlan = carParkingSpaceFloorPlan;
    }

    /**
     * The accessors follow the field name LicensePlateX, not the JSON key, so code looking for
     * getLicensePlate will not find it on this bean.
     */
    public String getLicensePlateX() {
        return LicensePlateX;
    }

    public void setLicensePlateX(String licensePlate) {
        LicensePlateX = licensePlate;
    }

    public String getCarParkSlotRightsRecordUrl() {
        return CarParkSlotRightsRecordUrl;
    }

    public void setCarParkSlotRightsRecordUrl(String carParkSlotRightsRecordUrl) {
        CarParkSlotRightsRecordUrl = carParkSlotRightsRecordUrl;
    }

    public long getCarParkSlotRightsRecordId() {
        return CarParkSlotRightsRecordId;
    }

    public void setCarParkSlotRightsRecordId(long carParkSlotRightsRecordId) {
        CarParkSlotRightsRecordId = carParkSlotRightsRecordId;
    }
}
