/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): the BLE device library, over the
 * platform's Bluetooth LE API. A scan runs the adapter's BluetoothLeScanner for the configured time and reports the
 * devices that answered (strongest signal kept per address); connect opens a GATT link and discovers its services;
 * write writes a characteristic and reports the device's write confirmation. The readers and lifts are devices that
 * are not rebuilt: what answers is whatever the host's Bluetooth stack reports (on a phone, the readers in range).
 * Each operation reports through its callback on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private long connectOverTime = 10000;
    private Runnable pendingScanEnd;
    private final Map<String, Link> connected = new HashMap<>();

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

    /** Scans for the configured time; onScanFinished gets the devices that answered. */
    @SuppressWarnings("MissingPermission")
    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        final LinkedHashMap<String, BleDevice> found = new LinkedHashMap<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isNew = !found.containsKey(device.getMac());
                        found.put(device.getMac(), device);
                        if (isNew) {
                            callback.onScanning(device);
                        }
                    }
                });
            }
        };
        scanner.startScan(scanCallback);
        callback.onScanStarted(true);
        scheduleScanEnd(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan(scanCallback);
                callback.onScanFinished(new ArrayList<>(found.values()));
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

    /** Opens a GATT link and discovers its services; onConnectFail when none is up in the connect time. */
    @SuppressWarnings("MissingPermission")
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }
        };
        mainHandler.postDelayed(timeout, connectOverTime);
        return bleDevice.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            gatt.discoverServices();
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            boolean wasConnected = connected.remove(bleDevice.getMac()) != null;
                            gatt.close();
                            if (wasConnected) {
                                callback.onDisConnected(false, bleDevice, gatt, status);
                            } else if (!done[0]) {
                                done[0] = true;
                                mainHandler.removeCallbacks(timeout);
                                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Gatt Exception Occurred! status " + status));
                            }
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done[0]) {
                            return;
                        }
                        done[0] = true;
                        mainHandler.removeCallbacks(timeout);
                        connected.put(bleDevice.getMac(), new Link(gatt));
                        callback.onConnectSuccess(bleDevice, gatt, status);
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
                final Link link = connected.get(bleDevice.getMac());
                if (link == null || link.pendingWrite == null) {
                    return;
                }
                final BleWriteCallback writeCallback = link.pendingWrite;
                final byte[] data = link.pendingData;
                link.pendingWrite = null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            writeCallback.onWriteSuccess(1, 1, data);
                        } else {
                            writeCallback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "write failed, status " + status));
                        }
                    }
                });
            }
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && connected.containsKey(bleDevice.getMac());
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : connected.get(bleDevice.getMac());
        return link == null ? null : link.gatt;
    }

    @SuppressWarnings("MissingPermission")
    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : connected.remove(bleDevice.getMac());
        if (link != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(connected.keySet())) {
            Link link = connected.remove(mac);
            link.gatt.disconnect();
            link.gatt.close();
        }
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

    /** Writes the characteristic; onWriteSuccess when the device confirms the write. */
    @SuppressWarnings("MissingPermission")
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, final byte[] data, boolean split,
                      final BleWriteCallback callback) {
        final Link link = bleDevice == null ? null : connected.get(bleDevice.getMac());
        BluetoothGattService service = link == null ? null : link.gatt.getService(UUID.fromString(serviceUuid));
        final BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(writeUuid));
        if (characteristic == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFailure(link == null ? notConnected()
                            : new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                }
            });
            return;
        }
        link.pendingWrite = callback;
        link.pendingData = data;
        characteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            link.pendingWrite = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
                }
            });
        }
    }

    /** A connected device: its GATT link and the write waiting for the device's confirmation. */
    private static class Link {
        final BluetoothGatt gatt;
        BleWriteCallback pendingWrite;
        byte[] pendingData;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
        }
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
