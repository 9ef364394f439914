/*
 * Caches the owner details entered for a handover appointment. It extends LitePal's DataSupport,
 * so instances can be saved to and queried from the local database as rows whose columns follow
 * the field names. It implements the same HoaOwnerInfoCacheObjInterface as
 * HandoverAppointmentRecord, so callers can read owner info from either source. The three yes/no
 * flags are stored as "0"/"1" strings and converted at the accessors: the setters write only "1"
 * or "0", and the getters return true only for "1". The other fields are plain stored values.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.litepal.crud.DataSupport;

/**
 * 交房資料小計暫存
 */
public class HoaOwnerInfoCacheBean extends DataSupport implements HoaOwnerInfoCacheObjInterface {
    String mOwnerName;
    String mTel1;
    String mTel2;
    String mEmail1;
    String mEmail2;
    /**
     * Written only through setAuthOther. Kept as a string and converted back by isAuthOther.
     */
    String mIsAuthOther;        // "0"/"1"
    String mAuthName;
    String mAuthIdCard;
    String mAuthTel;
    String mAuthEmail;
    String mIsNeedFreePark;     // "0"/"1"
    String mFreeParkCarNo;
    String mIsNeedShuttleBus;   // "0"/"1"
    String mShuttleBusAddress;
    String mShuttleBusArrivalTime;
    /**
     * The only numeric shuttle field. Its default of 0 is indistinguishable from an explicit zero.
     */
    long mShuttleBusPeopleCnt;
    String mComment;
    /**
     * Column names follow field names, so renaming this field or HandoverFeederVehicleId changes
     * the stored column, and previously saved values are no longer read into it.
     */
    private int ProvideGlassProtectionRS;//搬走防盜玻璃的方式
    private int HandoverFeederVehicleId;    //要搭接駁車的時段ID
    int EstimatedAttendance;        //    預計出席人數
    String SigningDate;
    boolean HasOtherUnit;
    String OtherUnitRemark;
    @Override
    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String mOwnerName) {
        this.mOwnerName = mOwnerName;
    }

    @Override
    public String getTel1() {
        return mTel1;
    }

    public void setTel1(String mTel1) {
        this.mTel1 = mTel1;
    }

    @Override
    public String getTel2() {
        return mTel2;
    }

    public void setTel2(String mTel2) {
        this.mTel2 = mTel2;
    }

    @Override
    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String mEmail1) {
        this.mEmail1 = mEmail1;
    }

    @Override
    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String mEmail2) {
        this.mEmail2 = mEmail2;
    }

    /**
     * Traced: null gives false, "0" gives false, "1" gives true, and any other text such as "true"
     * also gives false. A row saved before the flag was set reads as not authorised.
     */
    @Override
    public boolean isAuthOther() {
        if (null == mIsAuthOther)
            return false;

        if ("0".equals(mIsAuthOther))
            return false;

        if ("1".equals(mIsAuthOther))
            return true;

        return false;
    }

    /**
     * Writes only "1" or "0", so a value saved through this setter always reads back the same.
     */
    public void setAuthOther(boolean isAuthOther) {
        if (isAuthOther)
            mIsAuthOther = "1";
        else
            mIsAuthOther = "0";
    }

    @Override
    public String getAuthName() {
        return mAuthName;
    }

    public void setAuthName(String authName) {
        this.mAuthName = authName;
    }

    @Override
    public String getAuthIdCard() {
        return mAuthIdCard;
    }

    public void setAuthIdCard(String authIdCard) {
        this.mAuthIdCard = authIdCard;
    }

    @Override
    public String getAuthTel() {
        return mAuthTel;
    }

    public void setAuthTel(String authTel) {
        this.mAuthTel = authTel;
    }

    @Override
    public String getAuthEmail() {
        return mAuthEmail;
    }

    public void setAuthEmail(String authEmail) {
        mAuthEmail = authEmail;
    }

    /**
     * Same conversion as isAuthOther: true only for the exact string "1".
     */
    @Override
    public boolean isNeedFreePark() {
        if (null == mIsNeedFreePark)
            return false;

        if ("0".equals(mIsNeedFreePark))
            return false;

        if ("1".equals(mIsNeedFreePark))
            return true;

        return false;
    }

    /**
     * Writes only "1" or "0".
     */
    public void setNeedFreePark(boolean isNeedFreePark) {
        if (isNeedFreePark)
            mIsNeedFreePark = "1";
        else
            mIsNeedFreePark = "0";
    }

    @Override
    public String getFreeParkCarNo() {
        return mFreeParkCarNo;
    }

    public void setFreeParkCarNo(String freeParkCarNo) {
        this.mFreeParkCarNo = freeParkCarNo;
    }

    /**
     * True only when the stored string is exactly "1"; null or any other text reads as false.
     */
    @Override
    public boolean isNeedShuttleBus() {
        if (null == mIsNeedShuttleBus)
            return false;

        if ("0".equals(mIsNeedShuttleBus))
            return false;

        if ("1".equals(mIsNeedShuttleBus))
            return true;

        return false;
    }

    /**
     * Writes only "1" or "0".
     */
    public void setNeedShuttleBus(boolean isNeedShuttleBus) {
        if (isNeedShuttleBus)
            mIsNeedShuttleBus = "1";
        else
            mIsNeedShuttleBus = "0";
    }

    @Override
    public String getShuttleBusAddress() {
        return mShuttleBusAddress;
    }

    public void setShuttleBusAddress(String shuttleBusAddress) {
        this.mShuttleBusAddress = shuttleBusAddress;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return mShuttleBusArrivalTime;
    }

    public void setShuttleBusArrivalTime(String shuttleBusArrivalTime) {
        this.mShuttleBusArrivalTime = shuttleBusArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        return mShuttleBusPeopleCnt;
    }

    public void setShuttleBusPeopleCnt(long shuttleBusPeopleCnt) {
        this.mShuttleBusPeopleCnt = shuttleBusPeopleCnt;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    @Override
    public int getRemovalOfGlassesWay() {
        return ProvideGlassProtectionRS;
    }

    /**
     * The setter name matches the interface getter, not the field ProvideGlassProtectionRS.
     * Searching by field name misses it.
     */
    public void setRemovalOfGlassesWay(int removalOfGlassesWay) {
        this.ProvideGlassProtectionRS = removalOfGlassesWay;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setHandoverFeederVehicleId(int handoverFeederVehicleId) {
        this.HandoverFeederVehicleId = handoverFeederVehicleId;
    }

    @Override
    public int getHandoverFeederVehicleId() {
        return HandoverFeederVehicleId;
    }

    @Override
    public int getEstimatedAttendance() {
        return EstimatedAttendance;
    }

    @Override
    public void setEstimatedAttendance(int estimatedAttendance) {
        EstimatedAttendance = estimatedAttendance;
    }

    @Override
    public String getSigningDate() {
        return SigningDate;
    }

    @Override
    public void setSigningDate(String signingDate) {
        SigningDate = signingDate;
    }

    @Override
    public boolean isHasOtherUnit() {
        return HasOtherUnit;
    }

    @Override
    public void setHasOtherUnit(boolean hasOtherUnit) {
        HasOtherUnit = hasOtherUnit;
    }

    @Override
    public String getOtherUnitRemark() {
        return OtherUnitRemark;
    }

    @Override
    public void setOtherUnitRemark(String otherUnitRemark) {
        OtherUnitRemark = otherUnitRemark;
    }
}
