/*
 * Checked exception that carries the device name and the failure detail beside the user-facing
 * message. Handlers can use them to show which device refused access.
 */
package com.welbelia.access_acx.util.exception;

/**
 * 开门失败：用户没有这部门禁机的权限。message 为给用户的提示
 */
public class NoAccessForSpecificDeviceException extends Exception {
    private final String mDeviceName;
    private final String mFailInfo;

    public NoAccessForSpecificDeviceException(String message, String deviceName, String failInfo) {
        super(message);
        mDeviceName = deviceName;
        mFailInfo = failInfo;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getFailInfo() {
        return mFailInfo;
    }
}
