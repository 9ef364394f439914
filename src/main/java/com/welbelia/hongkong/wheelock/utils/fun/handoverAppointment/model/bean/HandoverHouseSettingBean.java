/*
 * Holds the handover booking settings returned by the server: which services are offered, the
 * cancel and change rules, the tip texts, and the user's existing record if there is one. All
 * fields are package-private and are only read here. Getters return the fields as stored, except
 * two: the feeder vehicle end time is parsed into a Joda-Time DateTime on each call, and isBooked
 * is derived from the record.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 收楼预约的设定（GetHandoverHouseSetting）：可提供的服务、改期与取消的规则、须知，及用户已有的预约
 */
public class HandoverHouseSettingBean implements Serializable {
    /** 已有的预约；没有时为 null */
    HandoverAppointmentRecord HandoverHouseRecord;

    boolean ProvideEmpowerOthers;      //可授權他人收樓
    boolean ProvideFreeParkingSpace;   //提供免費車位
    long FreeCarParkingSpaceQty;       //免費車位數量
    boolean ProvideFeederVehicle;      //提供接駁車
    String FeederVehicleEndTime;       //接駁車預約截止時間
    long FeederVehicleMins;            //接駁車到達前的分鐘數
    boolean ProvideGlassProtectionRS;  //提供搬走防盜玻璃

    long CancelHandoverBook;           //可否取消預約
    String CancelRule;
    long ChangeHandoverBook;           //可否更改預約
    String ChangeRule;

    String HandoverTips;
    String HandoverBookTips;
    String PersonalDPS;                //個人資料收集聲明（HTML）

    public HandoverAppointmentRecord getHandoverHouseRecord() {
        return HandoverHouseRecord;
    }

    /**
     * @return 用户已有预约时为 true
     */
    public boolean isBooked() {
        // Only tests the record for null; its status is not checked.
        return HandoverHouseRecord != null;
    }

    public boolean isProvideEmpowerOthers() {
        return ProvideEmpowerOthers;
    }

    public boolean isProvideFreeParkingSpace() {
        return ProvideFreeParkingSpace;
    }

    public long getFreeCarParkingSpaceQty() {
        return FreeCarParkingSpaceQty;
    }

    public boolean isProvideFeederVehicle() {
        return ProvideFeederVehicle;
    }

    public DateTime getFeederVehicleEndTime() {
        // A new DateTime is built on each call; Joda-Time throws IllegalArgumentException for a
        // string it cannot parse and gives the current time for null.
        return new DateTime(FeederVehicleEndTime);
    }

    public long getFeederVehicleMins() {
        return FeederVehicleMins;
    }

    public boolean isProvideGlassProtectionRS() {
        return ProvideGlassProtectionRS;
    }

    /**
     * Returned as the raw number; what each value permits is not decided in this class.
     */
    public long getCancelHandoverBook() {
        return CancelHandoverBook;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public long getChangeHandoverBook() {
        return ChangeHandoverBook;
    }

    public String getChangeRule() {
        return ChangeRule;
    }

    public String getHandoverTips() {
        return HandoverTips;
    }

    public String getHandoverBookTips() {
        return HandoverBookTips;
    }

    public String getPersonalDPS() {
        return PersonalDPS;
    }
}
