/*
 * Holds the visit booking attached to a defect order, with unit, owner contacts, date and start
 * and end times all kept as strings. getFoaTimeStr builds one display string from three separate
 * parses of BookDate, StartTime and EndTime.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 执修单的上门跟进预约（MalfunctionBook）：单位、业主联络方式与预约时段；没有预约时 MalfunctionBookId 为 "0"
 */
public class FoaRecord implements Serializable {

    String MalfunctionBookId;
    String Building;
    String Floor;
    String Unit;
    String BookDate;
    String StartTime;
    String EndTime;
    String NameOfOwner;
    String ContactTel1;
    String ContactTel2;
    String ContactEmail1;
    String ContactEmail2;

    public String getMalfunctionBookId() {
        return MalfunctionBookId;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    /**
     * @return 预约的日期
     */
    public DateTime getHandoverHouseDateTime() {
        // Parses BookDate again on each call; getFoaTimeStr uses only its date part.
        return new DateTime(BookDate);
    }

    /**
     * @return 预约的日期与时段，如 "2024-05-01 10:00-11:00"
     */
    public String getFoaTimeStr() {
        // The day comes from BookDate and the hours from StartTime and EndTime. If any of the
        // three strings fails to parse, the whole call throws rather than returning a partial
        // text.
        return String.format("%1$s %2$s-%3$s",
                getHandoverHouseDateTime().toString("yyyy-MM-dd"),
                new DateTime(StartTime).toString("HH:mm"),
                new DateTime(EndTime).toString("HH:mm"));
    }
}
