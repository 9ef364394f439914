/*
 * Describes one facility type: its opening times and remarks, its charge and unit, its booking
 * limits per day, its images, its contact number, and the server's current time. Times are kept as
 * raw strings. getStartTime and getEndTime return that text, with null replaced by "". The
 * DateTime getters parse the raw field again with Joda on every call, so they do not see the ""
 * substitution. Most fields have only getters, and only the start time, charge amount, charge time
 * and server time can be changed through setters.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 設施種類實體
 */
public class ChbFacilityBean implements Serializable {

    /**
     * 開放時間備註
     */
    private String OpenTimeRemark;
    /**
     * 設施開放開始時間
     */
    private String StartTime;
    /**
     * 設施開放結束時間
     */
    private String EndTime;
    /**
     * 獲取收費金額
     */
    private double ChargeAmount;

    /**
     * (SessionOrHour)
     */
    private String ChargeTime;

    /**
     * 設施種類名稱
     */
    private String FacilityName;

    /**
     * 設施種類ID
     */
    private long FacilityId;

    /**
     * 設施種類圖片
     */
    private String FacilityImage;


    /**
     * 是否需要預訂
     */
    private boolean NeedBook;

    /**
     * 一天可預訂的時數(或場數), 是執行時間結果大於預訂單位(時數或場數)
     */
    private long BookSmallerThan;

    /**
     * 一天可預訂的時數(或場數), 是執行時間結果大於等於預訂單位(時數或場數)
     */
    private long BookLargerThan;

    /**
     * 每天最多可預訂多少時數 (或場數)
     */
    private long MaxUnitPerDay;

    private boolean IsNeedClean;

    /**
     * 設施的計費的單位
     */
    private String Unit;


    /**
     * 是否需要開放時間
     */
    private boolean NeedOpenTime;

    /**
     * 設施開放的時間
     */
    private String OpenTime;

    /**
     * 需要注意的
     */
    private String ScheduleReamrk;

    /**
     * 大圖圖片
     */
    private String ImageList;

    /**
     * 聯絡電話
     */
    private String ContactTel;

    /**
     * 當前_服務器_時間
     */
    private String CurrentServerTime;


    /**
     * Returns "" instead of null, so callers can compare or concatenate without a null check.
     * getStartDateTime reads the field directly and does not use this default.
     */
    public String getStartTime() {
        return StartTime == null ? "" : StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    /**
     * Same null-to-"" rule as getStartTime. EndTime has no setter, so its value comes only from
     * how the object is built.
     */
    public String getEndTime() {
        return EndTime == null ? "" : EndTime;
    }
    
    /**
     * A plain double, so amounts like 0.1 are not exact decimals. The matching ChargeTime string
     * says whether the charge is per session or per hour.
     */
    public double getChargeAmount() {
        return ChargeAmount;
    }

    public void setChargeAmount(double chargeAmount) {
        ChargeAmount = chargeAmount;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    public void setChargeTime(String chargeTime) {
        ChargeTime = chargeTime;
    }
    
    public String getFacilityName() {
        return FacilityName;
    }

    public long getFacilityId() {
        return FacilityId;
    }

    public String getFacilityImage() {
        return FacilityImage;
    }

    public boolean isNeedBook() {
        return NeedBook;
    }

    public long getBookSmallerThan() {
        return BookSmallerThan;
    }

    public long getBookLargerThan() {
        return BookLargerThan;
    }

    public long getMaxUnitPerDay() {
        return MaxUnitPerDay;
    }

    public boolean isNeedClean() {
        return IsNeedClean;
    }

    public String getUnit() {
        return Unit;
    }

    public boolean isNeedOpenTime() {
        return NeedOpenTime;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getOpenTimeRemark() {
        return OpenTimeRemark;
    }

    public String getScheduleReamrk() {
        return ScheduleReamrk;
    }

    public String getImageList() {
        return ImageList;
    }

    public String getContactTel() {
        return ContactTel;
    }

    /**
     * Builds a new DateTime from the raw StartTime on each call. Joda accepts ISO-8601 text here
     * and throws IllegalArgumentException for a string it cannot parse, including "".
     */
    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }
    /**
     * Parses the raw EndTime under the same rules as getStartDateTime.
     */
    public DateTime getEndDateTime() {
        return new DateTime(EndTime);
    }

    /**
     * The getter returns a parsed DateTime while the setter takes a String, and the raw text
     * itself is never exposed.
     */
    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }
}
