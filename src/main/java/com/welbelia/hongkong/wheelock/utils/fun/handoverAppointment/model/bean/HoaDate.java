/*
 * Wraps one bookable day as a date string and the number of places left.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 可预约收楼的一天（GetHandoverHouseDateList 的 HandoverHouseDateList 项）
 */
public class HoaDate implements Serializable {
    String HandoverHouseDate; //交房日期
    long CanBookQuantity; //當天還可再被預約的人數

    public DateTime getHandoverHouseDateTime() {
        // Parsed with Joda-Time on every call, so each call returns a new DateTime.
        return new DateTime(HandoverHouseDate);
    }

    /**
     * @return 当天还有名额
     */
    public boolean isCanBook() {
        return CanBookQuantity > 0;
    }

    /**
     * 超过 99 显示 "99+"
     */
    public String getCanBookQuantityStr() {
        // For example, 100 gives "99+", 99 gives "99" and 0 gives "0".
        return 99 < CanBookQuantity ? "99+" : CanBookQuantity + "";
    }
}
