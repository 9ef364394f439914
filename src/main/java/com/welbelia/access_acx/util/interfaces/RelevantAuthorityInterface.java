/*
 * Implemented by pages that can prompt the user to turn on location.
 */
package com.welbelia.access_acx.util.interfaces;

/**
 * 开门所需的相关权限：定位服务未开启时提示用户去设置
 */
public interface RelevantAuthorityInterface {
    void showSettingLocationUi();
}
