/*
 * Extends the base user contract with what handover booking needs: the unit address parts, two
 * emails, a floor plan link, booking eligibility, parking spaces, a role id and staff permissions.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.util.ArrayList;

/**
 * 收楼预约所需的用户信息：单位、联络方式、车位与收楼权限
 */
public interface HoaUserInterface extends UserInterface {

    String getUserName();

    String getBuilding();

    String getFloor();

    String getUnit();

    String getEmail();

    String getEmail2();

    /**
     * @return 单位平面图的网址
     */
    String getFloorPlan();

    /**
     * @return 1 收楼预约未开放，2 可以预约，3 单位不可预约
     */
    int getCanHandoverHouseBook();

    ArrayList<HoaParkingPlaceBean> getParkingPlaceList();

    String getRoleId();

    /**
     * @return 收楼/执修的职员权限（角色 id），业主为 {"-1"}
     */
    String[] getHoaFulAppStaffPermission();
}
