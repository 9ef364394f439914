/*
 * Holds one booking record as plain fields and exposes them through getters, parsing its stored
 * time strings into Joda DateTime values anew on every call. The three formatting methods take the
 * date from BookDate and the hours and minutes from StartTime and EndTime to build display
 * strings. Paging position and row number are the only values that setters change. Together with
 * getStartTag and getIdStr, they let the record act as a PageBuzObj keyed by MalfunctionBookId.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

import org.joda.time.DateTime;

public class FoaRecord implements PageBuzObj,Serializable {

    /**
     * Codes 1 to 3 that match the values noted beside BookType; the BOOK_STATUS_* codes below
     * match those noted beside Status.
     */
    public static final long BOOK_TYPE_1_APP=1L;
    public static final long BOOK_TYPE_2_BACKEND=2L;
    public static final long BOOK_TYPE_3_TEL=3L;

    public static final long BOOK_STATUS_1_CANCEL=1L;
    public static final long BOOK_STATUS_2_BOOK_SUCC=2L;
    public static final long BOOK_STATUS_3_HO_COMPLETE=3L;
    public FoaRecord() {
    }

    /**
     * Returned by getStartTag as this record's paging tag; no method in this class assigns it.
     */
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    /**
     * Fills only the owner and contact fields; every other field keeps its default of null, 0 or
     * 0L.
     */
    public FoaRecord(String nameOfOwner, String contactTel1, String contactTel2, String contactEmail1, String contactEmail2) {
        NameOfOwner = nameOfOwner;
        ContactTel1 = contactTel1;
        ContactTel2 = contactTel2;
        ContactEmail1 = contactEmail1;
        ContactEmail2 = contactEmail2;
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

    public String getResidentCard() {
        return ResidentCard;
    }

    public String getMalfunctionBookId() {
        return MalfunctionBookId;
    }



    String Building;
    String Floor;
    String Unit;
    String ResidentCard;
    String MalfunctionBookId;

    String MalfunctionId;

    public String getMalfunctionBookDateId() {
        return MalfunctionBookDateId;
    }

    String MalfunctionBookDateId;

    String BookDate;

    public String getBookDate() {
        return BookDate;
    }
    /**
     * Parses BookDate on each call, so the text must be in a form that Joda's DateTime(Object)
     * constructor accepts; an unparseable string throws IllegalArgumentException.
     */
    public DateTime getHandoverHouseDateTime(){return  new DateTime(BookDate);}


    String StartTime;
    String BookTime;
    private int AreaType;

    public int getAreaType() {
        return AreaType;
    }


    /**
     * Works like getHandoverHouseDateTime but reads StartTime; the formatters below use only its
     * hour and minute.
     */
    public DateTime getStartDateTime(){return  new DateTime(StartTime);}

    public String getEndTime() {
        return EndTime;
    }

    public DateTime getEndDateTime(){return  new DateTime(EndTime);}

    String EndTime;
    long BookType;  // 1,2,3
    long Status;   // 1,2,3

    String NameOfOwner;
    String ContactTel1;
    String ContactTel2;
    String ContactEmail1;
    String ContactEmail2;

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * Returns BookTime parsed, unlike getStartTime, which returns the raw text.
     */
    public DateTime getBookTime() {
        return new DateTime(BookTime);
    }

    public long getBookType() {
        return BookType;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    public long getStatus() {
        return Status;
    }

    /**
     * The local named handoverHouseDateTime holds the parsed StartTime, not BookDate. The date
     * comes from BookDate and the two times from StartTime and EndTime, so a start on another day
     * still shows BookDate's day. For a start at 09:30 and an end at 11:00, the result is BookDate
     * as yyyy-MM-dd, a space, then 09:30-11:00.
     */
    public String getFoaDateTimeStr()
    {

        DateTime handoverHouseDateTime = getStartDateTime();
        String dateTimePattern = "%1$s %2$s-%3$s";
        String timePattern=  "HH:mm";
        String datePattern=  "yyyy-MM-dd";
        String dateTimeStr=  String.format(dateTimePattern,
                getHandoverHouseDateTime().toString(datePattern),
                handoverHouseDateTime.toString(timePattern),
                getEndDateTime().toString(timePattern));

        return  dateTimeStr;
    }
    public String getFoaDateStr()
    {
        DateTime handoverHouseDateTime = getHandoverHouseDateTime();
        String dateTimePattern =  "yyyy-MM-dd";
        String foaDateStr=  handoverHouseDateTime.toString(dateTimePattern);
        return  foaDateStr;
    }

    /**
     * Gives the same time range as the tail of getFoaDateTimeStr, without the date, e.g.
     * 09:30-11:00.
     */
    public String getFoaTimeStr() {
        String dateTimePattern = "%1$s-%2$s";
        String timePattern=  "HH:mm";
        String foaTime=  String.format(dateTimePattern,
                getStartDateTime().toString(timePattern),
                getEndDateTime().toString(timePattern));

        return foaTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }


    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * Uses the server time string carried in the record as the paging start tag.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionBookId;
    }

    /**
     * Same literal as PreDefectBean.ID_LOCAL_ADDITION, so the two constants compare equal.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_PreDefect";

}
