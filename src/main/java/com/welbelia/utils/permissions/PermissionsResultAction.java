package com.welbelia.utils.permissions;

/**
 * 权限申请结果：全部获准时 onGranted；任一被拒时 onDenied（只回调一次）。
 */
public interface PermissionsResultAction {

    void onGranted();

    void onDenied(String permission);
}
