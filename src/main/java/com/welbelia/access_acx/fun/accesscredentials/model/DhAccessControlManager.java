/*
 * Unlocks a nearby Bluetooth door controller. It scans with BleManager, turns the named results
 * into LEDevice objects sorted strongest signal first, then connects to the chosen device and
 * writes the stored password to one characteristic. The scan fills mScannedDevices, and unlock
 * reads that map to turn an LEDevice back into the BleDevice it came from, so a scan normally
 * comes first; click2UnLockDoorV4 skips the scan and falls back to connecting by address. unlock
 * reads the password when it is called, so setPassword has to come before it. Progress text, raw
 * log lines and user notices go out through three PublishSubjects, and each one reaches only the
 * subscribers attached when it is emitted.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import android.content.Context;

import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accessControl.model.bean.AcUserMessage;
import com.welbelia.access_acx.util.exception.MoveDeviceCloserThrowable;
import com.welbelia.access_acx.util.exception.NoAccessThrowable;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dh.bluelock.object.LEDevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 大豪（DH）蓝牙门禁机的开门：扫描附近的门禁机，按页面给的条件选出要开的一部，连接后写入该门禁机的密码。<br>
 * 过程及通信记录由 {@link #getProcessMessageObservable()}、{@link #getLogMessageObservable()} 发出，
 * 给用户的提示（如未找到设备）由 {@link #getUserMessageObservable()} 发出。
 */
public class DhAccessControlManager {

    protected final Context mContext;
    /**
     * PublishSubjects do not replay, so a message emitted before a caller subscribes to one of the
     * getters is lost to that caller.
     */
    private final PublishSubject<String> mLogSubject = PublishSubject.create();
    private final PublishSubject<String> mProcessSubject = PublishSubject.create();
    private final PublishSubject<AcUserMessage> mUserMessageSubject = PublishSubject.create();
    /** 最近一次扫描到的设备，以 MAC 地址为键 */
    private final Map<String, BleDevice> mScannedDevices = new HashMap<>();
    /**
     * unlock reads this when it is called, not when its Observable is subscribed; null is sent as
     * an empty string.
     */
    private String mPassword;

    public DhAccessControlManager(Context context) {
        mContext = context;
    }

    public Observable<String> getLogMessageObservable() {
        return mLogSubject.asObservable();
    }

    public Observable<String> getProcessMessageObservable() {
        return mProcessSubject.asObservable();
    }

    public Observable<AcUserMessage> getUserMessageObservable() {
        return mUserMessageSubject.asObservable();
    }

    /**
     * @param password 下一部要开的门禁机的密码（AccessControlBean.getModulePassword）
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * 停止扫描并断开所有连接
     */
    public void stop() {
        // Both calls go to the shared BleManager singleton, so they also stop scans and
        // connections that other code started.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * 扫描后以信号最强者优先，选出同时符合 nameRssiFilter 及 selectedFilter 的门禁机并开门；
     * 只有名称相符（信号太弱）时为 {@link MoveDeviceCloserThrowable}，什么都没有时为 {@link NoAccessThrowable}
     *
     * @param nameRssiFilter 名称及信号都相符
     * @param nameFilter     只是名称相符
     * @param selectedFilter 要开的门禁机（可在其中记下所选的门禁）
     */
    public Observable<LEDevice> click2UnLockDoorV3(Context context, final Func1<LEDevice, Boolean> nameRssiFilter,
                                                   final Func1<LEDevice, Boolean> nameFilter,
                                                   final Func1<LEDevice, Boolean> selectedFilter) {
        // scanLEDevices emits one list per subscription, so this runs once. The first pass unlocks
        // the strongest device that passes both filters. For example, with the list [A at -50, B
        // at -70], where A fails selectedFilter and B passes both, B is opened. The second pass
        // runs only when nothing matched. The fallback happens only after both passes find
        // nothing.
        return scanLEDevices().flatMap(new Func1<List<LEDevice>, Observable<LEDevice>>() {
            @Override
            public Observable<LEDevice> call(List<LEDevice> devices) {
                for (LEDevice device : devices) {
                    if (nameRssiFilter.call(device) && selectedFilter.call(device)) {
                        // Returning here ends the search; if this unlock fails, the weaker
                        // matching devices are not tried.
                        return unlock(device);
                    }
                }
                for (LEDevice device : devices) {
                    if (nameFilter.call(device)) {
                        process("門禁機信號太弱：" + device.getDeviceName());
                        // nameFilter is checked without selectedFilter, so a name match on a door
                        // other than the selected one still gives this error instead of
                        // NoAccessThrowable.
                        return Observable.error(new MoveDeviceCloserThrowable(device.getDeviceName()));
                    }
                }
                // The notice is pushed before the error is returned, so listeners on
                // getUserMessageObservable see it even if the caller drops the error.
                mUserMessageSubject.onNext(AcUserMessage.newNotFountInstance());
                process("附近沒有可開的門禁機");
                return Observable.error(new NoAccessThrowable("no access control device around"));
            }
        });
    }

    /**
     * 不再扫描，直接开已选的门禁机
     */
    public Observable<LEDevice> click2UnLockDoorV4(LEDevice device) {
        // This works only if the device address is still in mScannedDevices from an earlier scan,
        // or is a well-formed Bluetooth address for the fallback in unlock.
        return unlock(device);
    }

    /**
     * @return 一次扫描所找到的设备，信号最强的在前
     */
    protected Observable<List<LEDevice>> scanLEDevices() {
        // The scan starts on subscription, not on this call, and each new subscription starts a
        // new scan.
        return Observable.create(new Observable.OnSubscribe<List<LEDevice>>() {
            @Override
            public void call(final Subscriber<? super List<LEDevice>> subscriber) {
                process("開始掃描藍牙門禁機");
                BleManager.getInstance().scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        if (!success) {
                            // A scan that fails to start ends the Observable with an error, and no
                            // device list is emitted from this path.
                            subscriber.onError(new IllegalStateException("Bluetooth scan not started"));
                        }
                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                        log("掃描到：" + bleDevice.getName() + " " + bleDevice.getMac() + " " + bleDevice.getRssi());
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        List<LEDevice> devices = new ArrayList<>();
                        // The map is replaced only when a scan finishes, so until then unlock can
                        // still use entries from the previous scan.
                        mScannedDevices.clear();
                        for (BleDevice bleDevice : scanResultList) {
                            // Unnamed devices are left out of both the list and the map, so unlock
                            // can reach one of them only through the address fallback.
                            if (bleDevice.getName() == null) {
                                continue;
                            }
                            // If the result list held the same MAC twice, the map would keep the
                            // last entry while the list would get both.
                            mScannedDevices.put(bleDevice.getMac(), bleDevice);
                            LEDevice device = new LEDevice(bleDevice.getMac(), bleDevice.getName());
                            device.setRssi(bleDevice.getRssi());
                            devices.add(device);
                        }
                        Collections.sort(devices, new Comparator<LEDevice>() {
                            @Override
                            public int compare(LEDevice a, LEDevice b) {
                                // This sorts in descending RSSI order. For example, with a = -75
                                // and b = -40 the result is -40 - (-75) = 35, which is positive,
                                // so -40 comes first. RSSI values are small negatives, so the
                                // subtraction cannot overflow.
                                return b.getRssi() - a.getRssi();
                            }
                        });
                        process("掃描完成，共 " + devices.size() + " 部設備");
                        // One list and then completion, so downstream flatMap sees exactly one
                        // emission per scan.
                        subscriber.onNext(devices);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * 连接门禁机并写入密码；写入成功即开门成功
     */
    protected Observable<LEDevice> unlock(final LEDevice device) {
        // The password is captured now; a later setPassword does not change an Observable that is
        // already built. A null password becomes an empty byte array on the wire.
        final String password = mPassword == null ? "" : mPassword;
        device.setDevicePsw(password);
        return Observable.create(new Observable.OnSubscribe<LEDevice>() {
            @Override
            public void call(final Subscriber<? super LEDevice> subscriber) {
                // The device is looked up by address among the last finished scan's results.
                BleDevice scanned = mScannedDevices.get(device.getDeviceAddr());
                // checkBluetoothAddress comes first because BluetoothAdapter.getRemoteDevice
                // throws IllegalArgumentException for a malformed address; with a malformed
                // address, scanned stays null and the NoAccess branch below runs.
                if (scanned == null && BluetoothAdapter.checkBluetoothAddress(device.getDeviceAddr())) {
                    // 由别处的扫描选出（click2UnLockDoorV4 不再扫描）：按地址连接
                    scanned = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceAddr()), device.getRssi());
                }
                final BleDevice bleDevice = scanned;
                if (bleDevice == null) {
                    // This is the same not-found notice as in click2UnLockDoorV3, so the UI reacts
                    // the same whichever path failed.
                    mUserMessageSubject.onNext(AcUserMessage.newNotFountInstance());
                    subscriber.onError(new NoAccessThrowable("device not scanned: " + device.getDeviceName()));
                    return;
                }
                process("連接：" + device.getDeviceName());
                // The subscriber ends only from onConnectFail, from onWriteSuccess on the final
                // packet, or from onWriteFailure.
                BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        log("連接失敗：" + exception);
                        subscriber.onError(new IllegalStateException("connect fail: " + exception));
                    }

                    @Override
                    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        process("已連接，寫入開門密碼");
                        // The service UUID comes from the AccessModule instance and the
                        // characteristic UUID from its constant; the password is sent as UTF-8
                        // bytes.
                        BleManager.getInstance().write(bleDevice, AccessModule.getInstance().getUUID_SERVER(), AccessModule.UUID_WRITE,
                                password.getBytes(StandardCharsets.UTF_8), new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // This callback can run once per written packet. For
                                        // example, with total 2, the call with current 1 returns
                                        // here and the call with current 2 disconnects and emits
                                        // the device.
                                        if (current < total) return;
                                        process("開門成功：" + device.getDeviceName());
                                        // The link is released before success is emitted, so a
                                        // caller that starts another unlock right away does not
                                        // meet this connection.
                                        BleManager.getInstance().disconnect(bleDevice);
                                        subscriber.onNext(device);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        log("寫入失敗：" + exception);
                                        // After a write failure the connection is also released; a
                                        // failed connect has no connection to release.
                                        BleManager.getInstance().disconnect(bleDevice);
                                        subscriber.onError(new IllegalStateException("write fail: " + exception));
                                    }
                                });
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    }
                });
            }
        });
    }

    /**
     * Progress steps go to the process stream and raw details go to the log stream. Subclasses can
     * override these two methods to redirect either stream.
     */
    protected void process(String message) {
        mProcessSubject.onNext(message);
    }

    protected void log(String message) {
        mLogSubject.onNext(message);
    }
}
