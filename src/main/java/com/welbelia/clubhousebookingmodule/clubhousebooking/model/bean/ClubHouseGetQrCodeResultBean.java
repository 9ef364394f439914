/*
 * Wraps a list of QR codes for clubhouse bookings. Each code carries its code text, a validity
 * start and end, the server's current time, and a slot for a rendered Bitmap. Gson maps the
 * QrCode, StartTime and EndTime JSON keys through @SerializedName. isExpired decides validity by
 * comparing the server time, not the device clock, with the end time, and logs the values it
 * compared.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import android.graphics.Bitmap;

import com.welbelia.utils.resource.L;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 会所预约二维码 bean
 */
public class ClubHouseGetQrCodeResultBean extends ResultBean {
        
    private ArrayList<QRCode> mQrCode;
    
    public ArrayList<QRCode> getQrCodeList() {
        // The new list is stored in the field, so items added to the returned list stay in this
        // bean.
        if (mQrCode == null) {
            mQrCode = new ArrayList<>();
        }
        return mQrCode;
    }

    public void setQrCodeList(ArrayList<QRCode> qrCodeList) {
        this.mQrCode = qrCodeList;
    }

    public static class QRCode {
        @SerializedName("QrCode")
        private String qrCode;
        private Bitmap imgView;
        @SerializedName("StartTime")
        private String startTime;
        @SerializedName("EndTime")
        private String endTime;
        /**
         * Without an annotation, Gson uses the field name itself, "CurrentServerTime", as the JSON
         * key.
         */
        private String CurrentServerTime;

        public DateTime getCurrentServerTime() {
            return new DateTime(CurrentServerTime);
        }
        public DateTime getEndDateTime() {
            return new DateTime(endTime);
        }
        public DateTime getStartDateTime() {
            return new DateTime(startTime);
        }

        public String getCurrentServerTimeStr() {
            return CurrentServerTime;
        }

        public void setCurrentServerTime(String currentServerTime) {
            CurrentServerTime = currentServerTime;
        }

        public boolean isExpired(){
            // isAfter is strict, so a code whose end time equals the server time still counts as
            // not expired.
            boolean isExpired = getCurrentServerTime()
                    .isAfter(getEndDateTime());
            
            // Logs the raw server time and end time strings next to the result, to help trace
            // expiry decisions.
            L.d("会所二维码", "getCurrentServerTimeStr()=" + getCurrentServerTimeStr() + " \n" +
                    " getEndTime() =" + getEndTime() + "\n" +
                    " isExpired=" + isExpired
            );
            return isExpired;
        }

        public Bitmap getImgView() {
            return imgView;
        }

        public void setImgView(Bitmap imgView) {
            this.imgView = imgView;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }
        
        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Formats the start with its date and time, then "-", then only the end's hours and
         * minutes. The end date is dropped, so a window that crosses midnight shows no second
         * date.
         */
        public String getTime() {
            return new DateTime(startTime)
                    .toString("yyyy-MM-dd HH:mm")
                    + "-" +
                    new DateTime(endTime)
                    .toString("HH:mm");
        }

    }
    
}
