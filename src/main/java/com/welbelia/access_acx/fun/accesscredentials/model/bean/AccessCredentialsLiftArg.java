/*
 * Carries shared state through a multi-step Bluetooth flow: the credential lists at each filtering
 * stage, the selected credential, scanned and connected devices, maps from devices to numbers, the
 * progress of a write, a floor filter string, the user and a failure message. It holds no logic
 * beyond isWriteSuccess, which reads the progress stored by setWriteCallback. Getters return the
 * stored lists and maps themselves, so callers that modify them change this object's state.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.clj.fastble.data.BleDevice;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;

public class AccessCredentialsLiftArg {

    public LEDevice mMatchedDevice;
    private AccessControlBean mScanRightAccessControl;


    private List<AccessCredentialsBean> mOriginalAccessCredentialsBeanList = new ArrayList<>();
    private List<AccessCredentialsBean> mFilteredAccessCredentialsBeanList = new ArrayList<>();

    private boolean isBluetoothAvailable;

    private List<BluetoothDevice> mDeviceList = new ArrayList<>();

    private BluetoothDevice mConnectedBluetoothDevice;

    private BleDevice mScanRightDevice;

    /**
     * ConcurrentHashMap lets several threads put and read entries without outside locking; it
     * rejects null keys and values with NullPointerException.
     */
    private ConcurrentHashMap<BluetoothDevice, Short>
            mBluetoothDeviceMap = new ConcurrentHashMap<>();

    private ConcurrentHashMap<BleDevice, Integer>
            mBleDeviceMap = new ConcurrentHashMap<>();



    /**
     * Keyed by a String. Unlike the other two maps it has no setter, so this one instance lasts
     * for the whole life of the object.
     */
    private ConcurrentHashMap<String, BleDevice>
            mScanedBleDeviceMap = new ConcurrentHashMap<>();

    private BleDevice mBleConnectedDevice;

    private List<AccessCredentialsBean> mCredentialsContainsDeviceList = new ArrayList<>();


    private AccessCredentialsBean mSelectedAccessCredentials;

    private DateTime mOccurrenceTime;
    /**
     * mCurrent, mTotal and mHex are written together, only by setWriteCallback; both counters
     * start at 0.
     */
    private int mCurrent;
    private int mTotal;
    private  String mHex;

    private  String mFilterFloor;
    private UserInterface mUser;
    private String mFailInfo;





    public DateTime getOccurrenceTime() {
        return mOccurrenceTime;
    }

    public void setOccurrenceTime(DateTime occurrenceTime) {
        mOccurrenceTime = occurrenceTime;
    }
    public ConcurrentHashMap<BleDevice, Integer> getBleDeviceMap() {
        // Returns the live map, not a copy.
        return mBleDeviceMap;
    }

    public ConcurrentHashMap<String, BleDevice> getScanedBleDeviceMap() {
        return mScanedBleDeviceMap;
    }

    public BleDevice getBleConnectedDevice() {
        return mBleConnectedDevice;
    }

    public void setBleConnectedDevice(BleDevice bleConnectedDevice) {
        mBleConnectedDevice = bleConnectedDevice;
    }

    public void setBleDeviceMap(ConcurrentHashMap<BleDevice, Integer> bleDeviceMap) {
        // Swaps in a new map; anyone still holding the old one from getBleDeviceMap keeps updating
        // the old instance.
        mBleDeviceMap = bleDeviceMap;
    }

    public BluetoothDevice getConnectedBluetoothDevice() {
        return mConnectedBluetoothDevice;
    }

    public void setConnectedBluetoothDevice(BluetoothDevice
                                                     connectedBluetoothDevice) {
        mConnectedBluetoothDevice = connectedBluetoothDevice;
    }

    public ConcurrentHashMap<BluetoothDevice, Short> getBluetoothDeviceMap() {
        return mBluetoothDeviceMap;
    }

    public void setBluetoothDeviceMap(ConcurrentHashMap<BluetoothDevice, Short>
                                                   bluetoothDeviceMap) {
        mBluetoothDeviceMap = bluetoothDeviceMap;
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

    public List<BluetoothDevice> getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(List<BluetoothDevice> deviceList) {
        mDeviceList = deviceList;
    }
    public void setScanRightDevice(BleDevice  bleDevice) {
        mScanRightDevice = bleDevice;
    }
    public void  setScanRightAccessControl(AccessControlBean accessControlBean) {
        // Logs every call at error level with the bean's string form, including null.
        Log.e("acx:","setScanRightAccessControl:"+accessControlBean);
        mScanRightAccessControl = accessControlBean;
    }

    public BleDevice getScanRightDevice() {
        return mScanRightDevice;
    }

    public AccessControlBean getScanRightAccessControl() {
        return mScanRightAccessControl;
    }

    public LEDevice getMatchedDevice() {
        return mMatchedDevice;
    }

    public void setMatchedDevice(LEDevice matchedDevice) {
        mMatchedDevice = matchedDevice;
    }

    public void  setWriteCallback(int current, int total, String hex) {
        // Stores all three values at once, overwriting the progress from the previous call.
        mCurrent = current;
        mTotal = total;
        mHex = hex;
    }

    public boolean isWriteSuccess(){
        // True only when both counters are exactly 2. Current 1 of 2 or 2 of 3 gives false, and so
        // does the starting state of 0 of 0.
        return mCurrent==2&&mTotal==2;
    }

    public void setFilterFloor(String floor){
        // Stored unchanged and read back through getFilterFloorStr.
        mFilterFloor = floor;
    }

    public String getFilterFloorStr() {
        return mFilterFloor;
    }

    public void setUser(UserInterface user) {
        mUser = user;
    }

    public UserInterface getUser() {
        return mUser;
    }

    public String getFailInfo() {
        return mFailInfo;
    }

    public void setFailInfo(String failInfo) {
        mFailInfo = failInfo;
    }
}
