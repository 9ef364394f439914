/*
 * Carries the result of the malfunction-booking settings request: owner contact details, the
 * booked date, the start time and the linked FoaRecord, plus the ResultType and ResultMessage
 * status pair. The date and time arrive as strings and are turned into Joda DateTime values only
 * when read.
 */
package com.welbelia.fun.handover.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.FoaRecord;

import org.joda.time.DateTime;

public class GetMalfunctionBookSettingResultBean implements BaseBuzObjDataManager.ResultType {
    private String Building;
    private String Floor;
    private String Unit;
    private String NameOfOwner;
    private String ContactTel1;
    private String ContactTel2;
    private String ContactEmail1;
    private String ContactEmail2;
    private String BookDate;
    private String StartTime;
    private FoaRecord MalfunctionBook;
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return this.ResultType;
    }

    public String getResultMessage() {
        return this.ResultMessage;
    }

    public String getBuilding() {
        return this.Building;
    }

    public String getFloor() {
        return this.Floor;
    }

    public String getUnit() {
        return this.Unit;
    }

    public String getNameOfOwner() {
        return this.NameOfOwner;
    }

    public String getContactTel1() {
        return this.ContactTel1;
    }

    public String getContactTel2() {
        return this.ContactTel2;
    }

    public String getContactEmail1() {
        return this.ContactEmail1;
    }

    public String getContactEmail2() {
        return this.ContactEmail2;
    }

    /**
     * Parses BookDate with Joda's Object constructor on every call, so a string that is not
     * ISO-8601 throws here rather than when the bean is filled.
     */
    public DateTime getHandoverHouseDateTime() {
        return new DateTime(BookDate);
    }

    /**
     * Renders the parsed start time as 24-hour HH:mm, so a StartTime whose time part is 09:05
     * yields "09:05"; the "%1$s" format passes that text through unchanged.
     */
    public String getFoaTimeStr() {
        return String.format("%1$s", getStartDateTime().toString("HH:mm"));
    }

    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }

    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }
}
