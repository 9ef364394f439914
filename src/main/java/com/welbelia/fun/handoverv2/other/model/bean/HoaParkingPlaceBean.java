/*
 * Holds one parking space tied to a user. Its four fields, including the id, are strings that can
 * only be read back through getters. The package-private fields have no setters, so values come
 * only from deserialization or same-package code.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import java.io.Serializable;

public class HoaParkingPlaceBean implements Serializable {
    /**
     * CarParkingSpaceInfoId : 3
     * CarParkingFloor : B2(Relocated)
     * SpaceNo : B9
     * CarParkingSpaceFloorPlan :
     */


    String CarParkingSpaceInfoId;
    String CarParkingFloor;
    String SpaceNo;
    String CarParkingSpaceFloorPlan;

    public String getCarParkingSpaceInfoId() {
        return CarParkingSpaceInfoId;
    }

    public String getCarParkingFloor() {
        return CarParkingFloor;
    }

    public String getSpaceNo() {
        return SpaceNo;
    }

    public String getCarParkingSpaceFloorPlan() {
        return CarParkingSpaceFloorPlan;
    }
}
