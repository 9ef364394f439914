/*
 * Holds one report row as a date, start and end times, and booked and arrived counts; the class
 * declares no accessors.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * 收楼预约报表（GetHandoverHouseBookedReport）的一行：某天某时段的预约人数
 */
public class HoaReportListBean implements Serializable {
    String HandoverHouseDate;
    String StartTime;
    String EndTime;
    long BookedQuantity;
    long ArrivedQuantity;
}
