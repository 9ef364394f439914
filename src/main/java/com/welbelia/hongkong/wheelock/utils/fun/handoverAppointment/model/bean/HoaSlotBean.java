/*
 * Describes one bookable handover time slot with its capacity counts and the shuttle options
 * offered for it. Times are kept as strings and parsed into a new Joda DateTime on each call, so
 * the getters return fresh objects and a null time becomes the current instant. The nested shuttle
 * bean pairs data fields with two UI selection values: a people count defaulting to 1 and a
 * dropdown position.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

//交房的時段, 可選預約
public class HoaSlotBean implements Serializable {
    String HandoverHouseId; //交房編號
    String HandoverHouseDate; //交房日期
    String StartTime; // 交房起始時間
    String EndTime; // 交房結束時間
    /**
     * The three counts are stored as given and never recomputed from each other. Booking
     * availability and its display read CanBookQuantity alone.
     */
    long LimitQuantity; // 容納人數
    long BookedQuantity; //已經被預約的人數
    long CanBookQuantity; //還可再被預約的人數
    private ArrayList<HandoverFeederVehicleBean> HandoverFeederVehicle;//交房預約接駁車信息

    /**
     * @param handoverHouseId    交房編號
     * @param handoverHouseDate  交房日期
     * @param startTime          交房起始時間
     * @param endTime            交房結束時間
     * @param limitQuantity      容納人數
     * @param bookedQuantity     已經被預約的人數
     * @param canBookQuantity    還可再被預約的人數
     */
    public HoaSlotBean(String handoverHouseId, String handoverHouseDate, String startTime, String endTime, long limitQuantity, long bookedQuantity, long canBookQuantity) {
        HandoverHouseId = handoverHouseId;
        HandoverHouseDate = handoverHouseDate;
        StartTime = startTime;
        EndTime = endTime;
        LimitQuantity = limitQuantity;
        BookedQuantity = bookedQuantity;
        CanBookQuantity = canBookQuantity;
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    /**
     * Formats both ends as hours and minutes, e.g. start 10:00 and end 11:30 give "10:00 - 11:30",
     * in the device's default zone.
     */
    public String getStartEndTimePeriod()
    {
        DateTime dt1 = new DateTime(StartTime);
        DateTime dt2 = new DateTime(EndTime);
        String str = dt1.toString("HH:mm")
                + " - "
                + dt2.toString("HH:mm");
        return str;
    }

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public long getLimitQuantity() {
        return LimitQuantity;
    }

    public long getBookedQuantity() {
        return BookedQuantity;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    /**
     * Caps the label at two digits: 100 gives "99+", 99 gives "99", 0 gives "0". A negative count
     * such as -1 is shown as "-1".
     */
    public String getCanBookQuantityStr() {
        String str;
        if (99 < CanBookQuantity)
            str = "99+";
        else
            str = CanBookQuantity + "";
        return str;
    }

    /**
     * @return 測試用的實例
     */
    public static HoaSlotBean newTestInstance() {
        // All three time strings are the same instant, so getStartEndTimePeriod shows one time
        // twice, and the can-book count of 802 displays as "99+".
        String now = DateTime.now().toString();
        return new HoaSlotBean("45", now, now, now, 3, 2, 802);
    }

    /**
     * Zero or a negative count means the slot cannot be booked.
     */
    public boolean isCanBook()
    {
        return CanBookQuantity > 0;
    }

    /**
     * When the list was never set, a new empty list is returned on each call, so items added to it
     * are not kept. Otherwise the stored list itself is returned, and changes to it alter this
     * bean.
     */
    public ArrayList<HandoverFeederVehicleBean> getHandoverFeederVehicle() {
        if(HandoverFeederVehicle == null){
            return new ArrayList<>();
        }
        return HandoverFeederVehicle;
    }

    /**
     * One shuttle option for the slot: id, lead time, stop, waiting time and capacity from the
     * data, plus two values set from the UI before submission.
     */
    public static class HandoverFeederVehicleBean implements Serializable {
        private int HandoverFeederVehicleId;
        private int FeederVehicleMins;                  //接駁車比交房時間提前的分鐘數
        private String Add;                             //接駁車上落車地點
        private int WaitingTime;                        //接駁車預計時間
        /**
         * Reads the JSON key "LimitQuantity" into LimitQuantityX; the accessors follow the field
         * name.
         */
        @SerializedName("LimitQuantity")
        private int LimitQuantityX;                     // 容納人數
        /**
         * Starts at 1, and Gson keeps that value when the key is absent, since it builds this
         * class through its no-argument constructor.
         */
        private long mShuttleBusPeopleCntStr = 1;       //人数
        private int mShuttleBusPeoplePosition ;         //接駁車人数下拉框位置

        public int getHandoverFeederVehicleId() {
            return HandoverFeederVehicleId;
        }

        public void setHandoverFeederVehicleId(int handoverFeederVehicleId) {
            HandoverFeederVehicleId = handoverFeederVehicleId;
        }

        public String getAdd() {
            return Add;
        }

        public void setAdd(String add) {
            Add = add;
        }

        public int getFeederVehicleMins() {
            return FeederVehicleMins;
        }

        public void setFeederVehicleMins(int feederVehicleMins) {
            FeederVehicleMins = feederVehicleMins;
        }

        public int getWaitingTime() {
            return WaitingTime;
        }

        public void setWaitingTime(int waitingTime) {
            WaitingTime = waitingTime;
        }

        public int getLimitQuantityX() {
            return LimitQuantityX;
        }

        public void setLimitQuantityX(int limitQuantity) {
            LimitQuantityX = limitQuantity;
        }

        //根據交房時間算接駁車到達時間
        public String getShuttleBusArriveTimeStr(DateTime dateTime) {
            // Shuttle arrival is the handover time minus FeederVehicleMins. For example, 10:00
            // with 30 gives 09:30, returned as a full ISO string such as
            // "2020-08-25T09:30:00.000+08:00". A null argument throws.
            DateTime newDateTime = dateTime.minusMinutes(getFeederVehicleMins());
            return newDateTime.toString();
        }

        //提交的人数
        public long getShuttleBusPeopleCntStr() {
            return mShuttleBusPeopleCntStr;
        }
        public void setShuttleBusPeopleCntStr(long shuttleBusPeopleCntStr) {
            mShuttleBusPeopleCntStr = shuttleBusPeopleCntStr;
        }

        //下拉框位置
        public int getShuttleBusPeoplePosition() {
            return mShuttleBusPeoplePosition;
        }
        public void setShuttleBusPeoplePosition(int shuttleBusPeoplePosition) {
            mShuttleBusPeoplePosition = shuttleBusPeoplePosition;
        }
    }
}
