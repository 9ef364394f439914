/*
 * Holds the GetECard server reply as parsed by Gson, so the field names must match the JSON keys
 * exactly, capitals included. The reply fields can only be read through getters. mTimeDiff also
 * has a setter, so callers can store a value beside the reply.
 */
package com.welbelia.fun.ecard.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetECardResultBean implements BaseBuzObjDataManager.ResultType {

    private String DeviceNo;
    private String FloorNo;
    private String QRCodeId;

    /**
     * Kept as the raw string from the reply; nothing here parses it into a time.
     */
    private String CurrentServerTime;

    private String AESPassword;
    private String ResultMessage;
    private String Type;

    /**
     * Numeric keys that are missing from the reply leave these fields at 0.
     */
    private int ValidSeconds;
    private int ResultType;

    private long EffectiveDuration;
    private long mTimeDiff;

    private boolean IsECardSupportWKDLift;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getQRCodeId() {
        return QRCodeId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public long getEffectiveDuration() {
        return EffectiveDuration;
    }

    public String getAESPassword() {
        return AESPassword;
    }

    public String getType() {
        return Type;
    }

    public void setTimeDiff(long timeDiff) {
        mTimeDiff = timeDiff;
    }

    public long getTimeDiff() {
        return mTimeDiff;
    }

    public int getValidSeconds() {
        return ValidSeconds;
    }

    public boolean IsECardSupportWKDLift() {
        return IsECardSupportWKDLift;
    }
}
