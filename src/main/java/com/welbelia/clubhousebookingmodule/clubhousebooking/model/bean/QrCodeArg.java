/*
 * Carries the details needed for one QR code or booking: a QR code or booking id, the use window,
 * and the server's current time. The two constructors fill different subsets, and the fields they
 * skip stay null. The string getters for the id and code return "" whenever SysRes.isNotNAstring
 * rejects the stored value. isExpired compares the server time with the use end time, parsing both
 * again with Joda on each call.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

public class QrCodeArg {

        private String BookId;
        private String QrCode;
        private String UseEndTime;
        private String UseStartTime;
        private String CurrentServerTime;

    /**
     * QR-code form: BookId and UseStartTime are left null.
     */
    public QrCodeArg(String qrCode, String useEndTime, String currentServerTime) {
        QrCode = qrCode;
        UseEndTime = useEndTime;
        CurrentServerTime = currentServerTime;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null".
        return "QrCodeArg{" +
                "BookId='" + BookId + '\'' +
                ", QrCode='" + QrCode + '\'' +
                ", UseEndTime='" + UseEndTime + '\'' +
                ", UseStartTime='" + UseStartTime + '\'' +
                ", CurrentServerTime='" + CurrentServerTime + '\'' +
                '}';
    }

    /**
     * Booking form: QrCode is left null.
     */
    public QrCodeArg(String bookId, String useStartTime, String useEndTime, String currentServerTime) {
        BookId = bookId;
        UseStartTime = useStartTime;
        UseEndTime = useEndTime;
        CurrentServerTime = currentServerTime;
    }

    public String getBookId() {
        // Returns "" whenever SysRes.isNotNAstring rejects BookId, so callers always get a
        // non-null string here.
        return SysRes.isNotNAstring(BookId) ? BookId : "";
    }

    public DateTime getUseStartTime() {
            return new DateTime(UseStartTime);
    }

    public String getUseStartTimeStr() {
        return UseStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        UseStartTime = useStartTime;
    }

    public boolean isExpired(){
        // The comparison is strict, so the code is not expired at exactly the use end time. Both
        // times must be text that Joda can parse.
        return getCurrentServerTime().isAfter(getUseEndTime());
    }

    public String getQrCode() {
        return SysRes.isNotNAstring(QrCode) ? QrCode : "";
    }

    public String getUseEndTimeStr() {
        return UseEndTime;
    }

    public String getCurrentServerTimeStr() {
        return CurrentServerTime;
    }

    public DateTime getUseEndTime() {
        return new DateTime(UseEndTime);
    }

    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }
}
