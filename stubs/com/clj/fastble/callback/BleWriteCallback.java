/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): write callbacks.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
