/*
 * Parcelable value holding a name, a MAC string, a JSON string and an int function code, so it can
 * be passed between Android components. Fields are written and read back in one fixed order.
 * getName and getMac return an empty string when SysRes.isNotNAstring rejects the stored value.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.utils.resource.SysRes;

public class AccessACXBean implements Parcelable {

    public static final int UP = 1;
    public static final int DOWN = 2;

    private String name;
    private String mMac;
    private String json;
    private int function;
    public String getJson() {
        return json;
    }
    public void setJson(String json) {
        this.json = json;
    }
    public AccessACXBean(String name, String mac,String json,int function) {
        this.name = name;
        this.function = function;
        mMac = mac;
        this.json = json;
    }
    public int getFunction(){
        return  this.function;
    }


    /**
     * Must read in exactly the order writeToParcel writes: name, MAC, JSON, then function; any
     * other order would assign values to the wrong fields.
     */
    protected AccessACXBean(Parcel in) {
        name = in.readString();
        mMac = in.readString();
        json = in.readString();
        function = in.readInt();
    }

    /**
     * Rebuilds beans from a parcel through the protected constructor and supplies typed arrays.
     */
    public static final Creator<AccessACXBean> CREATOR = new Creator<AccessACXBean>() {
        @Override
        public AccessACXBean createFromParcel(Parcel in) {
            return new AccessACXBean(in);
        }

        @Override
        public AccessACXBean[] newArray(int size) {
            return new AccessACXBean[size];
        }
    };

    public String getName() {
        // Returns "" rather than the stored name when SysRes.isNotNAstring rejects it.
        return SysRes.isNotNAstring(name)?name:"";
    }

    public String getMac() {
        return SysRes.isNotNAstring(mMac)?mMac:"";
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mMac);
        dest.writeString(json);
        dest.writeInt(function);
    }
}
