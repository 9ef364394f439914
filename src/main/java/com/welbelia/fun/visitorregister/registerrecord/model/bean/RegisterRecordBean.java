/*
 * Holds one visitor registration as received from the server and turns its raw time strings into
 * display text. Time fields stay as strings and are parsed with Joda's DateTime only when a getter
 * is called, so a bad time value fails when it is read, not when it is loaded. It also carries the
 * paging position set by the list cache, and nests the visitors registered under it.
 */
package com.welbelia.fun.visitorregister.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次访客登记：到访时间、二维码及各访客
 */
public class RegisterRecordBean implements PageBuzObj, Serializable {
    private String KeyId;
    private String UserName;
    /**
     * Raw time strings; format parses each one with Joda's DateTime string constructor, so they
     * must be in a form that constructor accepts.
     */
    private String VisitorStartTime;
    private String VisitorEndTime;
    private String AddTime;
    private String QRCodeStr;
    private String QRCodeWebURL;
    private String CurrentServerTime;
    private ArrayList<VisitorItem> VisitorItem;
    /**
     * Transient, so Java serialization skips these; they are filled through setPagination and
     * setRowNumber, not from the record's data.
     */
    private transient int mPagination;
    private transient int mRowNumber;

    public String getKeyId() {
        return KeyId;
    }

    /**
     * @return 登记人
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @return 到访时间，如 "2019-05-01 10:00~2019-05-01 18:00"
     */
    public String getVisitorStart_EndTime() {
        // Each end goes through format, so a null end becomes an empty string: with only an end
        // time the result is "~2019-05-01 18:00".
        return format(VisitorStartTime) + "~" + format(VisitorEndTime);
    }

    public DateTime getVisitorEndTime() {
        return new DateTime(VisitorEndTime);
    }

    public String getAddTime() {
        return format(AddTime);
    }

    public String getQRCodeStr() {
        return QRCodeStr;
    }

    public String getQRCodeWebURL() {
        return QRCodeWebURL;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<VisitorItem> getVisitorItem() {
        // A null list is returned as a fresh empty list, so callers can iterate without a null
        // check; adding to that empty list does not change the record.
        return VisitorItem == null ? new ArrayList<VisitorItem>() : VisitorItem;
    }

    private static String format(String time) {
        // Null gives an empty string; otherwise, for example, "2019-05-01T10:00:00" is parsed and
        // printed as "2019-05-01 10:00", dropping the seconds.
        return time == null ? "" : new DateTime(time).toString("yyyy-MM-dd HH:mm");
    }

    @Override
    public String getIdStr() {
        // The record's KeyId also serves as its identity for the paging interface.
        return KeyId;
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * 一位访客
     */
    public static class VisitorItem implements Serializable {
        private String UserName;
        private int IDType;
        private String IDNumber;
        private String TelPhone;
        private String LicensePlate;
        private String ColleagueNum;
        private String CarParkSlotRightsRecordUrl;

        public String getUserName() {
            return UserName;
        }

        /**
         * @return 1 香港身份证，2 其它证件
         */
        public int getIDType() {
            return IDType;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public String getLicensePlate() {
            return LicensePlate;
        }

        /**
         * @return 同行人数
         */
        public String getColleagueNum() {
            return ColleagueNum;
        }

        /**
         * @return 车位使用权记录的网址
         */
        public String getCarParkSlotRightsRecordUrl() {
            return CarParkSlotRightsRecordUrl;
        }
    }
}
