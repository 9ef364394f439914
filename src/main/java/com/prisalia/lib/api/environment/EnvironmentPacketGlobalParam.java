/*
 * Values added to the common part of every message; the field names match the message fields.
 * tokenId and userDeviceLang have getters but no setters, so nothing in this class sets them; they
 * get values only when the object is loaded from JSON.
 */
package com.prisalia.lib.api.environment;

import java.io.Serializable;

/**
 * 每个报文的 common 段都带上的参数（字段名即报文字段名）
 */
public class EnvironmentPacketGlobalParam implements Serializable {
    private String appid;
    private String deviceId;
    private String deviceType;
    private String terSystem;
    private String tokenId;
    private String userDeviceLang;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTerSystem() {
        return terSystem;
    }

    public void setTerSystem(String terSystem) {
        this.terSystem = terSystem;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserDeviceLang() {
        return userDeviceLang;
    }
}
