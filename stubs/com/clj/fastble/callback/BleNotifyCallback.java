/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): notification callbacks.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
