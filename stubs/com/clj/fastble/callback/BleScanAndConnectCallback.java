/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): callbacks of a scan that connects to the device it finds.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    /** null when no device was found. */
    public abstract void onScanFinished(BleDevice scanResult);
}
