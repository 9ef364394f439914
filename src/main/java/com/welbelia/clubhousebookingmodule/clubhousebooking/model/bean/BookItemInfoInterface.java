/*
 * Read-only view of one booked session. AvailableBookSessionBean implements it, so booking results
 * and local selections share this view.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

/**
 * 一条预订（时段）的信息，用于写入日历等
 */
public interface BookItemInfoInterface {
    long getBookId();

    String getFacilityEngName();

    String getFacilityChiName();

    String getFacilitySimChiName();

    String getUseStartTime();

    String getUseEndTime();

    int getStatus();
}
