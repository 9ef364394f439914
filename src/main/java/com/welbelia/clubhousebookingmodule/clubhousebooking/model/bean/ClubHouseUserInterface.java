/*
 * Adds the unit address parts to the shared user type that booking requests take.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * 会所预订所用的登录用户：带其单位（座、层、室）
 */
public interface ClubHouseUserInterface extends UserInterface {

    String getBuilding();

    String getFloor();

    String getUnit();
}
