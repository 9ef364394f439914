/*
 * Stand-in for the BLE service SDK of the "Nixon" readers (com.ble.ble; not served by any registry): what the
 * BleService reports about a reader; every default does nothing.
 */
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public abstract class BleCallBack {

    public void onConnected(String address) {
    }

    public void onDisconnected(String address) {
    }

    public void onConnectTimeout(String address) {
    }

    public void onConnectionError(String address, int errorCode, int status) {
    }

    public void onServicesDiscovered(String address) {
    }

    public void onServicesUndiscovered(String address, int status) {
    }

    public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicChanged(String address, byte[] value) {
    }

    public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicRead(String address, byte[] value, int status) {
    }

    public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onDescriptorRead(String address, BluetoothGattDescriptor descriptor, int status) {
    }

    public void onDescriptorWrite(String address, BluetoothGattDescriptor descriptor, int status) {
    }

    public void onMtuChanged(String address, int mtu, int status) {
    }

    public void onNotifyStateRead(UUID serviceUuid, UUID characteristicUuid, boolean enabled) {
    }

    public void onReadRemoteRssi(String address, int rssi, int status) {
    }

    public void onRegRead(String address, String uuid, int status, int version) {
    }
}
