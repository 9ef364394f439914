/*
 * Manages one GATT connection to a lock and publishes its state as LiveData. connect drops any
 * earlier link, then on connection discovers services, finds the write characteristic under the
 * module's service UUID and turns on notifications for it. mIsConnected turns true once the
 * characteristic is found and notification setup has finished or could not be started. It turns
 * false on disconnect or when the characteristic is missing. Every notification is posted raw, and
 * open-lock replies are also posted as a response. Callbacks arrive off the main thread, so values
 * are posted rather than set.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.support.annotation.NonNull;

import com.welbelia.access_acx.fun.AccessModule;
import com.eleyi.library.data.BaseResp;

import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

/**
 * 易来（eleyi）蓝牙锁的连接：连接结果、锁发回的原始数据，及开锁命令的结果（ack 0 成功）都以 LiveData 发给页面
 */
public class BleSdkViewModel extends AndroidViewModel {

    /** 锁的回复中的命令码：开锁 */
    private static final byte CMD_OPEN_LOCK = 0x01;

    /** 标准的通知配置描述符（Client Characteristic Configuration） */
    private static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final MutableLiveData<Boolean> mIsConnected = new MutableLiveData<>();
    private final MutableLiveData<Data> mRawResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResp> mResult = new MutableLiveData<>();
    /**
     * Both are cleared together in disconnect, and sendData needs both.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    public BleSdkViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> isConnected() {
        return mIsConnected;
    }

    public LiveData<Data> getRawResult() {
        return mRawResult;
    }

    public LiveData<BaseResp> getResult() {
        return mResult;
    }

    public void connect(BluetoothDevice device) {
        // Closing the old link first keeps one GATT client per view model.
        disconnect();
        mGatt = device.connectGatt(getApplication(), false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Discovery must finish before the characteristic can be looked up.
                    gatt.discoverServices();
                } else {
                    // Any state other than connected counts as lost: sending stops and observers
                    // see false.
                    mWriteCharacteristic = null;
                    mIsConnected.postValue(false);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattService service = gatt.getService(UUID.fromString(AccessModule.getInstance().getUUID_SERVER()));
                // The same characteristic is used both to write commands and to receive
                // notifications.
                mWriteCharacteristic = service == null ? null : service.getCharacteristic(UUID.fromString(AccessModule.UUID_WRITE));
                if (mWriteCharacteristic != null) {
                    gatt.setCharacteristicNotification(mWriteCharacteristic, true);
                    // Besides the local setCharacteristicNotification call, notifications arrive
                    // only after this descriptor on the lock is set.
                    BluetoothGattDescriptor descriptor = mWriteCharacteristic.getDescriptor(UUID_CCCD);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // If the write starts, success is reported later in onDescriptorWrite;
                        // otherwise it is reported immediately below.
                        if (gatt.writeDescriptor(descriptor)) {
                            return;
                        }
                    }
                }
                mIsConnected.postValue(mWriteCharacteristic != null);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Reports true whatever the write status, as long as the characteristic is still
                // held.
                mIsConnected.postValue(mWriteCharacteristic != null);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                mRawResult.postValue(new Data(value));
                // Byte 1 holds the command code and byte 3 the ack; a reply whose byte 1 is 0x01
                // and byte 3 is 0 posts ack 0, a success.
                if (value != null && value.length > 3 && value[1] == CMD_OPEN_LOCK) {
                    BaseResp resp = new BaseResp();
                    resp.ack = value[3];
                    mResult.postValue(resp);
                }
            }
        });
    }

    public void sendData(byte[] data) {
        // Data is dropped without notice before setup completes or after disconnect.
        if (mGatt == null || mWriteCharacteristic == null) {
            return;
        }
        mWriteCharacteristic.setValue(data);
        mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void disconnect() {
        if (mGatt != null) {
            // disconnect, then close releases the client; nulling mGatt makes a second call do
            // nothing.
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mWriteCharacteristic = null;
    }

    @Override
    protected void onCleared() {
        // Releases the link when the owning screen's view model is destroyed.
        disconnect();
    }
}
