/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): the BLE device library. The readers and lifts are devices
 * that are not rebuilt: the Bluetooth adapter state is read for real, but a scan finds no device, so nothing is
 * connected and nothing is written; each operation reports that through its callback on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private long connectOverTime = 10000;
    private Runnable pendingScanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    /** Scans for the configured time and finds no device. */
    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        callback.onScanStarted(true);
        scheduleScanEnd(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(new ArrayList<BleDevice>());
            }
        });
    }

    /** Scans for the configured time, finds no device and so connects to none. */
    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        callback.onScanStarted(true);
        scheduleScanEnd(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(null);
            }
        });
    }

    public void cancelScan() {
        if (pendingScanEnd != null) {
            mainHandler.removeCallbacks(pendingScanEnd);
            pendingScanEnd.run();
            pendingScanEnd = null;
        }
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            }
        }, connectOverTime);
        return null;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return false;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        return null;
    }

    public void disconnect(BleDevice bleDevice) {
    }

    public void disconnectAllDevice() {
    }

    public void destroy() {
        if (pendingScanEnd != null) {
            mainHandler.removeCallbacks(pendingScanEnd);
            pendingScanEnd = null;
        }
    }

    public void readRssi(BleDevice bleDevice, final BleRssiCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRssiFailure(notConnected());
            }
        });
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(notConnected());
            }
        });
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        write(bleDevice, serviceUuid, writeUuid, data, true, callback);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      final BleWriteCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(notConnected());
            }
        });
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!");
    }

    private void scheduleScanEnd(final Runnable end) {
        if (pendingScanEnd != null) {
            mainHandler.removeCallbacks(pendingScanEnd);
        }
        pendingScanEnd = new Runnable() {
            @Override
            public void run() {
                pendingScanEnd = null;
                end.run();
            }
        };
        mainHandler.postDelayed(pendingScanEnd, scanRuleConfig.getScanTimeOut());
    }
}
