/*
 * Holds one parking space as three strings with no setters; only the id has a getter, and the
 * floor and space number are not read through this class.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * 用户名下的一个车位
 * CarParkingSpaceInfoId : 3
 * CarParkingFloor : B2
 * SpaceNo : B9
 */
public class HoaParkingPlaceBean implements Serializable {

    String CarParkingSpaceInfoId;
    String CarParkingFloor;
    String SpaceNo;

    public String getCarParkingSpaceInfoId() {
        return CarParkingSpaceInfoId;
    }
}
