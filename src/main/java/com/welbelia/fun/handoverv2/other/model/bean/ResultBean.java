/*
 * Serves as a shared server reply. It carries a result code and message plus status values such as
 * AddMatterStatus, DetailsAddMatterStatus and CanHandoverHouseBook. It also implements
 * HoaUserInterface so it can be passed where a user object is expected. Apart from
 * getCanHandoverHouseBook, every interface getter returns a fixed value: null, 0 or an empty
 * array. Every interface setter ignores its argument. Code holding this as a HoaUserInterface
 * therefore sees an empty profile that cannot be filled in.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.util.ArrayList;
import java.util.Locale;

public class ResultBean implements BaseBuzObjDataManager.ResultType, HoaUserInterface {

    /**
     * ResultType : 1
     * ResultMessage :
     * AddMatterStatus : 1
     * DetailsAddMatterStatus : 1
     */

    private int ResultType;
    private String ResultMessage;
    private int AddMatterStatus;
    private int DetailsAddMatterStatus;
    private int ReportProjectStatus;
    /**
     * ResultType : 1
     * ResultMessage :
     * HandoverHouseBooked : true
     */

    private boolean HandoverHouseBooked;
    private int CanHandoverHouseBook;
    /**
     * ResultType : 1
     * ResultMessage :
     * IsOwner : true
     */

    private boolean IsOwner;


    /**
     * Together with getResultMessage, this implements BaseBuzObjDataManager.ResultType.
     */
    public int getResultType() {
        return ResultType;
    }


    public String getResultMessage() {
        return ResultMessage;
    }


    public int getAddMatterStatus() {
        return AddMatterStatus;
    }


    public int getDetailsAddMatterStatus() {
        return DetailsAddMatterStatus;
    }


    /**
     * The only HoaUserInterface member here that returns data from the reply.
     */
    @Override
    public int getCanHandoverHouseBook() {
        return CanHandoverHouseBook;
    }

    @Override
    public String getUserId() {
        return null;
    }

    /**
     * Discards the value, so getUserId still returns null afterwards.
     */
    @Override
    public void setUserId(String userId) {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserName8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public void setUserName8LanguageMode(Locale locale, String userName) {

    }

    @Override
    public String getNickName8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public void setNickName8LanguageMode(Locale locale, String nickName) {

    }

    /**
     * The address parts return null here, unlike the fields of the same name in
     * GetMalfunctionBookSettingResultBean.
     */
    @Override
    public String getBuilding() {
        return null;
    }

    @Override
    public String getFloor() {
        return null;
    }

    @Override
    public String getUnit() {
        return null;
    }

    @Override
    public String getAddress8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public void setAddress8LanguageMode(Locale locale, String address) {

    }

    @Override
    public String getUserToken() {
        return null;
    }

    @Override
    public void setUserToken(String userToken) {

    }

    @Override
    public String getAvator() {
        return null;
    }

    @Override
    public void setAvator(String avator) {

    }

    @Override
    public String getFloorPlan() {
        return null;
    }

    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {

    }

    @Override
    public String getRoleId() {
        return null;
    }

    /**
     * Returns a new empty array on each call, so permission checks find no entries instead of
     * getting null.
     */
    @Override
    public String[] getHoaFulAppStaffPermission() {
        return new String[0];
    }

    /**
     * Returns null, not an empty list, so callers that iterate must check for null first.
     */
    @Override
    public ArrayList<HoaParkingPlaceBean> getParkingPlaceList() {
        return null;
    }



    @Override
    public String getMobilePhone() {
        return null;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {

    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getEmail2() {
        return null;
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
    public void setPayPassword(String payPassword) {

    }

    /**
     * Always reports user type 0, and setUserType does not change it.
     */
    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public void setUserType(int type) {

    }
}
