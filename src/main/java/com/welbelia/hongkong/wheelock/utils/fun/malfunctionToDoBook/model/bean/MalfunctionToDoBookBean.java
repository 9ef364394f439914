/*
 * Holds one booking record for a repair to-do as plain string fields and offers only getters, two
 * of which join several fields into display text. The detail page shows the record. The list
 * presenter reads its server time to pin later page requests to the same moment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

/**
 * 执修待办的上门预约记录：工单编号、待办（STaskId）、单位、预约时段与状态；
 * 延期回电（CallMalfunctionDelayBack）为业主要求延后回复时的说明，可为空
 */
public class MalfunctionToDoBookBean {

    String WorkOrderCode;
    String STaskId;
    String Building;
    String Floor;
    String Unit;
    String BookDate;
    String StartTime;
    String EndTime;
    String State;
    String StateName;
    String Remark;
    String CallMalfunctionDelayBack;
    /**
     * Server time sent with the record. The list presenter keeps the value from the first item of
     * page one and sends it with each later page request.
     */
    String CurrentServerTime;

    public String getWorkOrderCode() {
        return WorkOrderCode;
    }

    public String getSTaskId() {
        return STaskId;
    }

    /**
     * 座数、楼层与单位，缺少的部分不显示
     */
    public String getUnitName() {
        // Joins the non-empty parts with single spaces and skips null or empty ones. For example,
        // Building "A", Floor null and Unit "3" give "A 3", and all three missing give an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{Building, Floor, Unit}) {
            if (s != null && !s.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 预约日期与时段，如 "2024-05-01 10:00-12:00"
     */
    public String getBookTime() {
        // Null parts become empty, but the space and the dash always stay, so with all three null
        // the result is " -".
        return (BookDate != null ? BookDate : "") + " "
                + (StartTime != null ? StartTime : "") + "-" + (EndTime != null ? EndTime : "");
    }

    public String getState() {
        return State;
    }

    public String getStateName() {
        return StateName;
    }

    public String getRemark() {
        return Remark;
    }

    public String getCallMalfunctionDelayBack() {
        return CallMalfunctionDelayBack;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
