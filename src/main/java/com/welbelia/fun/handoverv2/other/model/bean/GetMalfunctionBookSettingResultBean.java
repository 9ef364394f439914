/*
 * Carries the server's reply for a malfunction booking setting: the result code and message, the
 * unit address, owner contact fields, the booked date and start time as raw strings, and a nested
 * FoaRecord. Callers only read it through getters. The DateTime getters parse the stored strings
 * with Joda-Time on every call and cache nothing, so a malformed date only fails when that getter
 * runs. getFoaTimeStr builds on getStartDateTime.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;

import org.joda.time.DateTime;

public class GetMalfunctionBookSettingResultBean implements BaseBuzObjDataManager.ResultType {
    /**
     * ResultType : 1
     * ResultMessage :
     * Building : 1
     * Floor : A2
     * Unit : A
     * NameOfOwner :
     * ContactTel1 :
     * ContactTel2 :
     * ContactEmail1 :
     * ContactEmail2 :
     * BookDate : 2021-08-02
     * StartTime : 2021-08-02T13:20:06+00:00
     * MalfunctionBook : {"MalfunctionBookId":1,"HouseFloorInfoId":1,"ReportMalfunctionOwnerId":28,"DefectImg":"","StartTime":"2021-08-02T13:20:06+00:00","BookTime":"2021-08-02T13:20:06+00:00","BookDate":"2021-08-02","Status":1,"Building":"1","Floor":"A2","Unit":"A"}
     */

    private int ResultType;
    /**
     * Together with ResultType, this message satisfies BaseBuzObjDataManager.ResultType.
     */
    private String ResultMessage;
    private String Building;
    private String Floor;
    private String Unit;
    private String NameOfOwner;
    private String ContactTel1;
    private String ContactTel2;
    private String ContactEmail1;
    private String ContactEmail2;
    private String BookDate;
    /**
     * Holds a full timestamp with offset, such as 2021-08-02T13:20:06+00:00, whereas BookDate
     * holds only a date.
     */
    private String StartTime;
    /**
     * MalfunctionBookId : 1
     * HouseFloorInfoId : 1
     * ReportMalfunctionOwnerId : 28
     * DefectImg :
     * StartTime : 2021-08-02T13:20:06+00:00
     * BookTime : 2021-08-02T13:20:06+00:00
     * BookDate : 2021-08-02
     * Status : 1
     * Building : 1
     * Floor : A2
     * Unit : A
     */

    private FoaRecord MalfunctionBook;


    public int getResultType() {
        return ResultType;
    }


    public String getResultMessage() {
        return ResultMessage;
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
     * Parses the date-only BookDate, so "2021-08-02" becomes the start of that day in the JVM's
     * default time zone.
     */
    public DateTime getHandoverHouseDateTime() {

        return new DateTime(BookDate);
    }


    /**
     * 获取预约交楼表单的开始时间
     *
     * @return 交楼表单开始时间
     */
    public String getFoaTimeStr() {

        // The "%1$s" format passes the string through unchanged. The hour comes from the
        // DateTime's zone, which is the default zone, so "13:20:06+00:00" gives "13:20" under UTC
        // and "21:20" under UTC+8.
        return String.format("%1$s", getStartDateTime().toString("HH:mm"));
    }

    /**
     * Builds a new DateTime from StartTime on each call; nothing is stored.
     */
    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }

    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }
}
