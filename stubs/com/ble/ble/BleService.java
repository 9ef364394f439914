/*
 * Stand-in for the BLE service SDK of the "Nixon" readers (com.ble.ble; not served by any registry): a bound
 * Android Service that connects to readers by address and sends them data. The readers are devices that are not
 * rebuilt: no reader is ever reached, so every address stays disconnected and nothing is sent.
 */
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BleService extends Service {

    public class LocalBinder extends Binder {
        public BleService getService(BleCallBack callBack) {
            BleService.this.callBack = callBack;
            return BleService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BleCallBack callBack;
    private boolean decode;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setDecode(boolean decode) {
        this.decode = decode;
    }

    /** false: no Bluetooth reader link can be set up. */
    public boolean initialize() {
        return false;
    }

    /** false: the reader at this address is not reached. */
    public boolean connect(String address, boolean autoConnect) {
        return false;
    }

    public void disconnect(String address) {
    }

    /** A BluetoothProfile state; always STATE_DISCONNECTED. */
    public int getConnectionState(String address) {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        return null;
    }

    /** false: nothing is sent to a reader that is not connected. */
    public boolean send(String address, byte[] data, boolean encode) {
        return false;
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                                 boolean enable) {
        return false;
    }
}
