/*
 * Adds to the property bean the number of bookings a unit can still make for one facility on the
 * day.
 */
package com.welbelia.clubhousebookingmodule.other.model.bean;

import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;

/**
 * 可预订某设施的单位，带该单位当天的剩余预订数量
 */
public class ClubPropertyBean extends MyPropertyBean {
    private long FacilityBookSurplusQty;

    public long getFacilityBookSurplusQty() {
        return FacilityBookSurplusQty;
    }
}
