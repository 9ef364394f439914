/*
 * Extends Throwable rather than Exception, so catch (Exception) misses it.
 */
package com.welbelia.access_acx.util.exception;

/**
 * 开门失败：附近有多于一部门禁机，需由用户选择
 */
public class ChooseDeviceManuallyThrowable extends Throwable {
    public ChooseDeviceManuallyThrowable(String message) {
        super(message);
    }
}
