package com.welbelia.access_acx.util.interfaces;

/**
 * 以蓝牙开门、需要定位权限的页面
 */
public interface RxLocationPermissionsInterface {
}
