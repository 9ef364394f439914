/*
 * Stand-in for the DH Bluetooth lock SDK (com.dh.bluelock; not served by any registry): a lock found by a scan,
 * with its address, advertised name (which is also its id here), signal strength and password. The locks are
 * devices that are not rebuilt.
 */
package com.dh.bluelock.object;

import android.os.Parcel;
import android.os.Parcelable;

public class LEDevice implements Parcelable {

    private final String deviceAddr;
    private final String deviceName;
    private int rssi;
    private String devicePsw;

    public LEDevice(String deviceAddr, String deviceName) {
        this.deviceAddr = deviceAddr;
        this.deviceName = deviceName;
    }

    protected LEDevice(Parcel in) {
        deviceAddr = in.readString();
        deviceName = in.readString();
        rssi = in.readInt();
        devicePsw = in.readString();
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceAddr);
        dest.writeString(deviceName);
        dest.writeInt(rssi);
        dest.writeString(devicePsw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LEDevice> CREATOR = new Creator<LEDevice>() {
        @Override
        public LEDevice createFromParcel(Parcel in) {
            return new LEDevice(in);
        }

        @Override
        public LEDevice[] newArray(int size) {
            return new LEDevice[size];
        }
    };
}
