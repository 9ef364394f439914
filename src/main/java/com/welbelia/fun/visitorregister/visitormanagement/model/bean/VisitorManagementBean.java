/*
 * Holds one frequent-visitor entry and passes it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. The paging
 * fields mPagination and mRowNumber are left out of both. Through PageBuzObj, getIdStr and
 * getStartTag give the paged list code the entry id and CurrentServerTime.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.Arrays;
import java.util.List;

/**
 * 一位常用访客：姓名、电话、证件（1 香港身份证，分为两部分；2 其它证件）、车牌、同行人数及到访地点
 */
public class VisitorManagementBean implements PageBuzObj, Parcelable {
    private String VisitorManagementId;
    private String UserName;
    private String TelPhone;
    private String IDType;
    private String IDNumber;
    /**
     * IDNumber1 and IDNumber2 hold the two parts of a split number, while the edit request sends
     * only IDNumber.
     */
    private String IDNumber1;
    private String IDNumber2;
    private String LicensePlate;
    private String ColleagueNum;
    /**
     * ArrivalPlace is the only int field. It is written with writeInt and read with readInt at the
     * same position.
     */
    private int ArrivalPlace;
    /**
     * Server time of the entry, returned by getStartTag for paging.
     */
    private String CurrentServerTime;
    /**
     * Transient and not parceled, so after createFromParcel both are 0 until set again.
     */
    private transient int mPagination;
    private transient int mRowNumber;

    public VisitorManagementBean() {
    }

    /**
     * The read order must match writeToParcel exactly. A new field has to go in at the same
     * position in both methods, or every later field shifts.
     */
    protected VisitorManagementBean(Parcel in) {
        VisitorManagementId = in.readString();
        UserName = in.readString();
        TelPhone = in.readString();
        IDType = in.readString();
        IDNumber = in.readString();
        IDNumber1 = in.readString();
        IDNumber2 = in.readString();
        LicensePlate = in.readString();
        ColleagueNum = in.readString();
        ArrivalPlace = in.readInt();
        CurrentServerTime = in.readString();
    }

    public String getVisitorManagementId() {
        return VisitorManagementId;
    }

    public void setVisitorManagementId(String visitorManagementId) {
        VisitorManagementId = visitorManagementId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String telPhone) {
        TelPhone = telPhone;
    }

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    /**
     * @return 香港身份证号码的前部（字母及数字）
     */
    public String getIDNumber1() {
        return IDNumber1;
    }

    public void setIDNumber1(String IDNumber1) {
        this.IDNumber1 = IDNumber1;
    }

    /**
     * @return 香港身份证号码的后部
     */
    public String getIDNumber2() {
        return IDNumber2;
    }

    public void setIDNumber2(String IDNumber2) {
        this.IDNumber2 = IDNumber2;
    }

    /**
     * @return 证件号码的两部分：[前部, 后部]
     */
    public List<String> getIDNumbers() {
        // Returns a fixed-size two-element list; either element may be null, and add or remove
        // throws.
        return Arrays.asList(IDNumber1, IDNumber2);
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }

    public String getColleagueNum() {
        return ColleagueNum;
    }

    public void setColleagueNum(String colleagueNum) {
        ColleagueNum = colleagueNum;
    }

    public int getArrivalPlace() {
        return ArrivalPlace;
    }

    public void setArrivalPlace(int arrivalPlace) {
        ArrivalPlace = arrivalPlace;
    }

    @Override
    public String getIdStr() {
        return VisitorManagementId;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VisitorManagementId);
        dest.writeString(UserName);
        dest.writeString(TelPhone);
        dest.writeString(IDType);
        dest.writeString(IDNumber);
        dest.writeString(IDNumber1);
        dest.writeString(IDNumber2);
        dest.writeString(LicensePlate);
        dest.writeString(ColleagueNum);
        dest.writeInt(ArrivalPlace);
        dest.writeString(CurrentServerTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<VisitorManagementBean> CREATOR = new Creator<VisitorManagementBean>() {
        @Override
        public VisitorManagementBean createFromParcel(Parcel in) {
            return new VisitorManagementBean(in);
        }

        @Override
        public VisitorManagementBean[] newArray(int size) {
            return new VisitorManagementBean[size];
        }
    };
}
