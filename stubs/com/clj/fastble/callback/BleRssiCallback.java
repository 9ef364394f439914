/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): signal strength callbacks.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleRssiCallback {

    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
