/*
 * Carries a server status result made of ResultType, ResultMessage and several booking and matter
 * status codes, and also serves as an HoaUserInterface. Apart from getCanHandoverHouseBook, the
 * user-profile methods hold no data: getters return null, 0 or an empty array, and setters discard
 * their arguments. Code that expects a real user from this type gets no profile values back.
 */
package com.welbelia.fun.handover.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The ResultType and ResultMessage accessors satisfy BaseBuzObjDataManager.ResultType; the
 * overrides further down satisfy HoaUserInterface.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType, HoaUserInterface {
    /**
     * The status codes are plain ints with no range checks here, so their meaning depends on the
     * code that sets and reads them.
     */
    private int AddMatterStatus;
    private int DetailsAddMatterStatus;
    private int CanHandoverHouseBook;
    private boolean HandoverHouseBooked;
    private boolean IsOwner;
    private int ResultType;
    private String ResultMessage;
    private int ReportProjectStatus;

    public int getResultType() {
        return this.ResultType;
    }

    public String getResultMessage() {
        return this.ResultMessage;
    }

    public int getAddMatterStatus() {
        return this.AddMatterStatus;
    }

    public int getDetailsAddMatterStatus() {
        return DetailsAddMatterStatus;
    }

    @Override
    public int getUserType() {
        // Returns 0 whatever was passed to setUserType, because that setter stores nothing.
        return 0;
    }

    @Override
    public String getAddress8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public String getAvator() {
        return null;
    }

    @Override
    public String getBuilding() {
        return null;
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
    public String getFloor() {
        return null;
    }

    @Override
    public String getFloorPlan() {
        return null;
    }

    /**
     * A new zero-length array, not null, so a caller that loops over the permissions runs zero
     * times instead of failing on null.
     */
    @Override
    public String[] getHoaFulAppStaffPermission() {
        return new String[0];
    }

    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public String getMobilePhone() {
        return null;
    }

    @Override
    public String getNickName8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public ArrayList<HoaParkingPlaceBean> getParkingPlaceList() {
        // Unlike the permissions getter, this returns null, so callers must null-check before
        // iterating the parking list.
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getPayPassword() {
        return null;
    }

    @Override
    public String getRoleId() {
        return null;
    }

    @Override
    public String getUnit() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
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
    public String getUserToken() {
        return null;
    }

    /**
     * This setter and the ones after it ignore their arguments, so calling setUserToken and then
     * getUserToken still gives null.
     */
    @Override
    public void setAddress8LanguageMode(Locale locale, String s) {

    }

    @Override
    public void setAvator(String s) {

    }

    @Override
    public void setLastLoginTime(String s) {

    }

    @Override
    public void setMobilePhone(String s) {

    }

    @Override
    public void setNickName8LanguageMode(Locale locale, String s) {

    }

    @Override
    public void setPassword(String s) {

    }

    @Override
    public void setPayPassword(String s) {

    }

    @Override
    public void setUserId(String s) {

    }

    @Override
    public void setUserName8LanguageMode(Locale locale, String s) {

    }

    @Override
    public void setUserToken(String s) {

    }

    @Override
    public void setUserType(int i) {

    }

    /**
     * The only HoaUserInterface method backed by a field, so its value is the one the result was
     * filled with.
     */
    @Override
    public int getCanHandoverHouseBook() {
        return this.CanHandoverHouseBook;
    }


}
