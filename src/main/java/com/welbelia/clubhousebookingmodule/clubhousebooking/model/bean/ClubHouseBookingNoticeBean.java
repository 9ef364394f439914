/*
 * Holds one HTML remark, filled either by Gson from Remark or by the constructor.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

/**
 * 设施预订须知、付款说明、退款说明
 * Remark：html 内容
 */
public class ClubHouseBookingNoticeBean {
    private String Remark;

    public ClubHouseBookingNoticeBean(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }
}
