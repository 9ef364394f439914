/*
 * Declares the owner details shared by a locally cached form and a submitted record, so the same
 * code can read either: names, phones and emails, the authorised person, free parking, shuttle
 * bus, glass removal and attendance fields.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

/**
 * 预约收楼时填写的业主资料：保存在本地的缓存（HoaOwnerInfoCacheBean）与已提交的预约（HandoverAppointmentRecord）都提供
 */
public interface HoaOwnerInfoCacheObjInterface {

    String getOwnerName();

    String getTel1();

    String getTel2();

    String getEmail1();

    String getEmail2();

    /** 是否授权他人代收楼 */
    boolean isAuthOther();

    String getAuthName();

    String getAuthIdCard();

    String getAuthTel();

    String getAuthEmail();

    boolean isNeedFreePark();

    String getFreeParkCarNo();

    boolean isNeedShuttleBus();

    String getShuttleBusAddress();

    String getShuttleBusArrivalTime();

    long getShuttleBusPeopleCnt();

    String getComment();

    /** 搬走防盗玻璃的方式 */
    int getRemovalOfGlassesWay();

    int getHandoverFeederVehicleId();

    int getEstimatedAttendance();

    /**
     * Only the last four properties have setters; all the others are read-only through this
     * interface.
     */
    void setEstimatedAttendance(int estimatedAttendance);

    String getSigningDate();

    void setSigningDate(String signingDate);

    boolean isHasOtherUnit();

    void setHasOtherUnit(boolean hasOtherUnit);

    String getOtherUnitRemark();

    void setOtherUnitRemark(String otherUnitRemark);
}
