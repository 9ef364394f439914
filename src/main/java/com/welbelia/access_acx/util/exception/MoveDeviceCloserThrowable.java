/*
 * Extends Throwable rather than Exception, so catch (Exception) does not catch it.
 */
package com.welbelia.access_acx.util.exception;

/**
 * 开门失败：门禁机的信号太弱，需把手机移近
 */
public class MoveDeviceCloserThrowable extends Throwable {
    public MoveDeviceCloserThrowable(String message) {
        super(message);
    }
}
