/*
 * Represents one offline matter submission: version, estate and merchant IDs, building, floor and
 * unit, user ID and token, a type, an action, language and client codes, device info, a master
 * secret and a list of RQOfflineMalfunctionImageBean entries, plus a last-update time. Most string
 * getters return an empty string when unset, but getUserId returns null. Entries in the list are
 * looked up by their local ID. SubmitOfflineMatterListBean keeps many of these beans and selects
 * one by user ID and type.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SubmitOfflineMatterBean implements Serializable {
    String Version;
    String AppEstateId;
    String AppMerchantId;
    long Action;
    long MalfunctionId;
    String Building;
    String Floor;
    String Unit;
    String UserToken;
    int Type;
    String UserId;
    List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage;
    long Language;
    String MasterSecret;
    String DeviceInfo;
    long ClientType;

    public String getAppMerchantId() {
        return AppMerchantId == null ? "" : AppMerchantId;
    }

    public void setAppMerchantId(String appMerchantId) {
        AppMerchantId = appMerchantId;
    }

    public String getMasterSecret() {
        return MasterSecret == null ? "" : MasterSecret;
    }

    public void setMasterSecret(String masterSecret) {
        MasterSecret = masterSecret;
    }

    public String getDeviceInfo() {
        return DeviceInfo == null ? "" : DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getVersion() {
        return Version == null ? "" : Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getAppEstateId() {
        return AppEstateId == null ? "" : AppEstateId;
    }

    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    public long getClientType() {
        return ClientType;
    }

    public void setClientType(long clientType) {
        ClientType = clientType;
    }

    public long getLanguage() {
        return Language;
    }

    public void setLanguage(long language) {
        Language = language;
    }

    public long getAction() {
        return Action;
    }

    public void setAction(long action) {
        Action = action;
    }

    public long getMalfunctionId() {
        return MalfunctionId;
    }

    public void setMalfunctionId(long malfunctionId) {
        MalfunctionId = malfunctionId;
    }

    public String getBuilding() {
        return Building == null ? "" : Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getFloor() {
        return Floor == null ? "" : Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getUnit() {
        return Unit == null ? "" : Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    /**
     * Returns a new, unstored empty list when none is set, so additions to it are dropped; set a
     * list first to add entries.
     */
    public List<RQOfflineMalfunctionImageBean> getRQOfflineMalfunctionImage() {
        return RQOfflineMalfunctionImage == null ? new ArrayList<>() : RQOfflineMalfunctionImage;
    }

    public void setRQOfflineMalfunctionImage(List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionimage) {
        this.RQOfflineMalfunctionImage = RQOfflineMalfunctionimage;
    }

    public String getUserToken() {
        return UserToken == null ? "" : UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Scans the entries in order and returns the first whose getLocaleId equals the argument. It
     * returns null when none matches or no list is set. With duplicate local IDs, later entries
     * are never returned.
     */
    public RQOfflineMalfunctionImageBean getRQOfflineMalfunctionImage8LocalId(long malfunctionLocalId) {
        RQOfflineMalfunctionImageBean bean = null;
        for (RQOfflineMalfunctionImageBean imageBean : getRQOfflineMalfunctionImage()) {
            if (imageBean.getLocaleId() == malfunctionLocalId) {
                bean = imageBean;
                break;
            }
        }
        return bean;
    }

    /**
     * Time kept as the ISO 8601 string from Joda DateTime.toString and parsed back by
     * getLastUpdateTime.
     */
    private String mLastUpdateTime;
    /**
     * d must not be null, because toString is called on it.
     */
    public void setLastUpdateTime(DateTime d) {
        mLastUpdateTime = d.toString();
    }

    /**
     * Joda reads a null argument as the current instant, so before setLastUpdateTime is called
     * this returns the time of the call, not a stored time.
     */
    public DateTime getLastUpdateTime() {
        return new DateTime(mLastUpdateTime);
    }
}
