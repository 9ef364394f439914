/*
 * Carries the state of one door-opening attempt between steps: the credential lists at successive
 * stages (original, filtered, those containing a device), the chosen credential, the devices found
 * or matched, Bluetooth availability and permission, the user, a failure message and when it
 * happened. It has no logic of its own. Every getter returns the stored reference, so lists and
 * objects are shared with whoever reads them.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import com.welbelia.Module.bean.UserInterface;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AccessCredentialsDoorArg {

    /**
     * Public as well as behind a getter and setter, so it can be changed without going through
     * setMatchedDevice.
     */
    public LEDevice mMatchedDevice;
    private AccessControlBean mScanRightAccedsassControl;


    /**
     * The list fields start as empty ArrayLists, so their getters never return null unless a
     * setter is given null.
     */
    private List<AccessCredentialsBean> mOriginalAccessCredentialsBeanList = new ArrayList<>();
    private List<AccessCredentialsBean> mFilteredAccessCredentialsBeanList = new ArrayList<>();

    private boolean isBluetoothAvailable;

    private LEDevice mScanRightDevice;


    private List<AccessCredentialsBean> mCredentialsContainsDeviceList = new ArrayList<>();


    private AccessCredentialsBean mSelectedAccessCredentials;

    /**
     * Null until setOccurrenceTime is called.
     */
    private DateTime mOccurrenceTime;

    private UserInterface mUser;
    private String mFailInfo;
    /**
     * Boxed, so it has three states: null until set, then true or false; unboxing it before it is
     * set throws NullPointerException.
     */
    private Boolean mBtPermissionOrNot;

    private List<LEDevice> mLEDeviceList = new ArrayList<>();

    public List<LEDevice> getLEDeviceList() {
        return mLEDeviceList;
    }

    public void setLEDeviceList(List<LEDevice> LEDeviceList) {
        // Keeps the caller's list itself rather than a copy, so later changes made by the caller
        // show here too.
        mLEDeviceList = LEDeviceList;
    }

    public LEDevice getMatchedDevice() {
        return mMatchedDevice;
    }

    public void setMatchedDevice(LEDevice matchedDevice) {
        mMatchedDevice = matchedDevice;
    }


    public boolean isBluetoothAvailable() {
        return isBluetoothAvailable;
    }

    public void setBluetoothAvailable(boolean bluetoothAvailable) {
        isBluetoothAvailable = bluetoothAvailable;
    }

    public AccessCredentialsBean getSelectedAccessCredentials() {
        return mSelectedAccessCredentials;
    }

    public void setSelectedAccessCredentials(AccessCredentialsBean selectedAccessCredentials) {
        mSelectedAccessCredentials = selectedAccessCredentials;
    }

    public void setFilteredAccessCredentialsBeanList(List<AccessCredentialsBean>
                                                             filteredAccessCredentialsBeanList) {
        // Replaces only the filtered list reference; the original list is untouched, so both
        // stages can be kept side by side.
        mFilteredAccessCredentialsBeanList = filteredAccessCredentialsBeanList;
    }

    public List<AccessCredentialsBean> getCredentialsContainsDeviceList() {
        return mCredentialsContainsDeviceList;
    }

    public List<AccessCredentialsBean> getFilteredAccessCredentialsBeanList() {
        return mFilteredAccessCredentialsBeanList;
    }

    public void setCredentialsContainsDeviceList(List<AccessCredentialsBean>
                                                         credentialsContainsDeviceList) {
        mCredentialsContainsDeviceList = credentialsContainsDeviceList;
    }

    public List<AccessCredentialsBean> getOriginalAccessCredentialsBeanList() {
        return mOriginalAccessCredentialsBeanList;
    }

    public void setOriginalAccessCredentialsBeanList(List<AccessCredentialsBean>
                                                             originalAccessCredentialsBeanList) {
        mOriginalAccessCredentialsBeanList = originalAccessCredentialsBeanList;
    }

    public void setBtPermissionOrNot(Boolean btPermissionOrNot) {
        mBtPermissionOrNot = btPermissionOrNot;
    }

    public Boolean getBtPermissionOrNot() {
        return mBtPermissionOrNot;
    }

    public void setUser(UserInterface user) {
        mUser = user;
    }

    public UserInterface getUser() {
        return mUser;
    }

    public void setFailInfo(String failInfo) {
        mFailInfo = failInfo;
    }

    public String getFailInfo() {
        return mFailInfo;
    }



    public DateTime getOccurrenceTime() {
        return mOccurrenceTime;
    }

    public void setOccurrenceTime(DateTime occurrenceTime) {
        mOccurrenceTime = occurrenceTime;
    }

    public AccessControlBean getScanRightAccedsassControl() {
        return mScanRightAccedsassControl;
    }

    public void setScanRightAccedsassControl(AccessControlBean
                                                     scanRightAccedsassControl) {
        mScanRightAccedsassControl = scanRightAccedsassControl;
    }

    public LEDevice getScanRightDevice() {
        return mScanRightDevice;
    }

    public void setScanRightDevice(LEDevice scanRightDevice) {
        mScanRightDevice = scanRightDevice;
    }
}
