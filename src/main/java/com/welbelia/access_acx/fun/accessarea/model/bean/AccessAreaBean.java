/*
 * Carries one access area between the server, paging lists and Android components: an id, name,
 * number, description, lift-control and anti-passback flags, and a list of AccessControlBean
 * entries. The PageBuzObj methods give the paging code a row number, a page number, the id string
 * and, as the start tag, the server time the bean came with. Parcelable support writes the fields
 * in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.welbelia.access_acx.fun.accessarea.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;

import java.util.ArrayList;

public class AccessAreaBean implements PageBuzObj, Parcelable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_AccessArea";

    private String AccessAreaId;
    private String Name;
    /**
     * Row and page numbers are set only through setRowNumber and setPagination or the Parcel
     * constructor; neither public constructor fills them.
     */
    private int mRowNumber;
    private int mPagination;

    private String Desc;
    private String AccessAreaNo;
    private boolean IsLiftControl;
    private ArrayList<AccessControlBean> AccessControlList;
    private boolean IsAntiPassback;

    /**
     * No setter exists here; apart from the Parcel constructor nothing in this class assigns it,
     * and getStartTag returns it unchanged.
     */
    private String CurrentServerTime;

    public boolean isLiftControl() {
        return IsLiftControl;
    }

    public void setLiftControl(boolean liftControl) {
        IsLiftControl = liftControl;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getAccessAreaNo() {
        return AccessAreaNo;
    }

    public void setAccessAreaNo(String accessAreaNo) {
        AccessAreaNo = accessAreaNo;
    }

    public boolean isAntiPassback() {
        return IsAntiPassback;
    }

    public void setAntiPassback(boolean antiPassback) {
        IsAntiPassback = antiPassback;
    }

    public ArrayList<AccessControlBean> getAccessControlList() {
        return AccessControlList;
    }

    public AccessAreaBean() {
    }

    public void setAccessControlList(ArrayList<AccessControlBean> accessControlList) {
        AccessControlList = accessControlList;
    }

    public AccessAreaBean(String accessAreaId, String name) {
        AccessAreaId = accessAreaId;
        Name = name;
    }

    /**
     * Returns a bean with every field at its default: null strings and list, false flags, zero row
     * and page.
     */
    public static AccessAreaBean newAdditionInstance() {
        return new AccessAreaBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getAccessAreaId() {
        return AccessAreaId;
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
     * The start tag is the server time string, not the id, so it is null unless CurrentServerTime
     * was filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return AccessAreaId;
    }


    public static final Creator<AccessAreaBean> CREATOR = new Creator<AccessAreaBean>() {
        @Override
        public AccessAreaBean createFromParcel(Parcel in) {
            return new AccessAreaBean(in);
        }

        @Override
        public AccessAreaBean[] newArray(int size) {
            return new AccessAreaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flagsAttachments) {
        dest.writeString(this.AccessAreaId);
        dest.writeString(this.Name);
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.Desc);
        dest.writeString(this.AccessAreaNo);
        // Booleans are written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.IsLiftControl ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.AccessControlList);
        dest.writeByte(this.IsAntiPassback ? (byte) 1 : (byte) 0);
        dest.writeString(this.CurrentServerTime);
    }

    protected AccessAreaBean(Parcel in) {
        this.AccessAreaId = in.readString();
        this.Name = in.readString();
        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.Desc = in.readString();
        this.AccessAreaNo = in.readString();
        this.IsLiftControl = in.readByte() != 0;
        // createTypedArrayList rebuilds the entries with AccessControlBean.CREATOR to pair with
        // writeTypedList above, and a null list written there comes back as null.
        this.AccessControlList = in.createTypedArrayList(AccessControlBean.CREATOR);
        this.IsAntiPassback = in.readByte() != 0;
        this.CurrentServerTime = in.readString();
    }

}
