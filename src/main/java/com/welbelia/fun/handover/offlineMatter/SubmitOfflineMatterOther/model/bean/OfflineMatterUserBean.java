/*
 * Holds one user's data for submitting offline matters: the user ID and token required by
 * UserInterface, building, floor and unit, a floor-plan string with X and Y integer coordinates,
 * an add-matter status code, a house floor info ID and a local image URL. The class is
 * Serializable, so an instance can be written out and read back whole. The static getVisitor
 * builds a separate UserInfo for a visitor from the device's unique ID and does not touch any
 * instance.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import android.content.Context;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class OfflineMatterUserBean implements UserInterface, Serializable {

    /**
     * Fixed serial version: instances serialized earlier still deserialize after the class changes
     * as long as this number is kept, while altering it makes those old streams fail with
     * InvalidClassException.
     */
    static final long serialVersionUID = 4265322536910022277L;

    private String UserId;
    private String UserToken;
    private String Building;
    private String Floor;
    private String Unit;
    private String mUserChiName;
    private String mUserEngName;
    private String mUserSimChiname;
    /**
     * Integer position on the floor plan held in HandoverFloorPlan, together with
     * HandoverFloorPlanY; an unset value reads as 0.
     */
    private int HandoverFloorPlanX;
    private int HandoverFloorPlanY;
    private String HandoverFloorPlan;
    private int AddMatterStatus;

    private String HouseFloorInfoId;
    private String LocalImageUrl;

    /**
     * Returns an empty string instead of null, so callers can use the value without a null check;
     * getLocalImageUrl and getHandoverFloorPlan do the same, while getUserId, getUserToken,
     * getBuilding, getFloor and getUnit return null when unset.
     */
    public String getHouseFloorInfoId() {
        return HouseFloorInfoId == null? "" : HouseFloorInfoId;
    }

    public void setHouseFloorInfoId(String houseFloorInfoId) {
        HouseFloorInfoId = houseFloorInfoId;
    }

    public String getLocalImageUrl() {
        return LocalImageUrl == null? "" : LocalImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        LocalImageUrl = localImageUrl;
    }

    public int getAddMatterStatus() {
        return AddMatterStatus;
    }

    public void setAddMatterStatus(int addMatterStatus) {
        AddMatterStatus = addMatterStatus;
    }

    public int getHandoverFloorPlanX() {
        return HandoverFloorPlanX;
    }

    public void setHandoverFloorPlanX(int handoverFloorPlanX) {
        HandoverFloorPlanX = handoverFloorPlanX;
    }

    public int getHandoverFloorPlanY() {
        return HandoverFloorPlanY;
    }

    public void setHandoverFloorPlanY(int handoverFloorPlanY) {
        HandoverFloorPlanY = handoverFloorPlanY;
    }

    public String getHandoverFloorPlan() {
        return HandoverFloorPlan == null? "" : HandoverFloorPlan;
    }

    public void setHandoverFloorPlan(String handoverFloorPlan) {
        HandoverFloorPlan = handoverFloorPlan;
    }

    @Override
    public String getUserId() {
        return UserId;
    }

    @Override
    public String getUserToken() {
        return UserToken;
    }

    /**
     * Reads the device's unique ID through SysRes, so it needs a Context. It passes that ID, a
     * null, and the visitor label in traditional Chinese, simplified Chinese and English to the
     * UserInfo constructor.
     */
    public static UserInfo getVisitor(Context ctx) {
        String id = SysRes.getDeviceUniqueID(ctx);
        return new UserInfo(id, null, "遊客", "游客", "Visitor");
    }

    @Override
    public void setUserId(String userId) {
        UserId = userId;
    }

    @Override
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    @Override
    public String getNickName8LanguageMode(Locale mode) {
        return null;
    }

    @Override
    public void setNickName8LanguageMode(Locale mode, String nickName) {

    }

    @Override
    public String getMobilePhone() {
        return null;
    }

    @Override
    public void setMobilePhone(String mobile) {

    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void setPassword(String password) {
    }

    @Override
    public String getPayPassword() {
        return null;
    }

    @Override
    public void setPayPassword(String pass) {

    }

    @Override
    public String getAvator() {
        return null;
    }

    @Override
    public void setAvator(String avator) {

    }

    @Override
    public String getUserName8LanguageMode(Locale mode) {
        return null;
    }

    @Override
    public void setUserName8LanguageMode(Locale mode, String userName) {

    }

    @Override
    public String getAddress8LanguageMode(Locale mode) {
        return null;
    }

    @Override
    public void setAddress8LanguageMode(Locale mode, String address) {

    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public void setUserType(int userType) {

    }

    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public void setLastLoginTime(String date) {

    }

}
