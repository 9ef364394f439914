/*
 * Holds the process-wide access credentials model and four on/off display preferences for the
 * access pages. Each preference is stored as the string "true" or "false" in one MMKV space and
 * read and written through the private getMode and setMode pair. The public getters and setters
 * only choose the key.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import com.welbelia.utils.mmkv.MMKVHelper;

/**
 * 通行证的数据：一个全进程共用的 {@link AccessCredentialsDataModel}，以及各门禁页的显示方式（存在 MMKV）
 */
public class AccessCredentialsDataManager {
    /**
     * Public, static and mutable: every caller in the process shares this one model, and
     * destroyAllCache forwards to it.
     */
    public static AccessCredentialsDataModel sAccessCredentialsDataModel = new AccessCredentialsDataModel();

    private static final String MMAPID_AccessDisplayMode = "MMAPID_AccessDisplayMode";
    /** 开门页：true 一键开门，false 选择门禁 */
    private static final String KEY_Page1Mode = "KEY_Page1Mode";
    /** 会所页：true 一键开门，false 选择门禁 */
    private static final String KEY_Page2Mode = "KEY_Page2Mode";
    /** 储物柜页：true 一键开门，false 选择门禁 */
    private static final String KEY_Page3Mode = "KEY_Page3Mode";
    /** 开门页同时有蓝牙及二维码时：true 以蓝牙页开始，false 以二维码页开始 */
    private static final String KEY_PageStart1Mode = "KEY_PageStart1Mode";

    public static void destroyAllCache() {
        sAccessCredentialsDataModel.destroyAllCache();
    }

    public static boolean isPage1Mode() {
        return getMode(KEY_Page1Mode);
    }

    public static void setPage1Mode(boolean isOneKeyMode) {
        setMode(KEY_Page1Mode, isOneKeyMode);
    }

    public static boolean isPage2Mode() {
        return getMode(KEY_Page2Mode);
    }

    public static void setPage2Mode(boolean isOneKeyMode) {
        setMode(KEY_Page2Mode, isOneKeyMode);
    }

    public static boolean isPage3Mode() {
        return getMode(KEY_Page3Mode);
    }

    public static void setPage3Mode(boolean isOneKeyMode) {
        setMode(KEY_Page3Mode, isOneKeyMode);
    }

    public static boolean isPageStart1Mode() {
        return getMode(KEY_PageStart1Mode);
    }

    public static void setPageStart1Mode(boolean isBluetoothFirst) {
        setMode(KEY_PageStart1Mode, isBluetoothFirst);
    }

    /**
     * 未设置时为 true
     */
    private static boolean getMode(String key) {
        // Passing "true" as the default makes an unset key read true. Only the exact string
        // "false" reads false, so a stored "False" or "0" also reads true.
        return !"false".equals(MMKVHelper.getObj8KeyWithoutGson(MMAPID_AccessDisplayMode, key, "true"));
    }

    private static void setMode(String key, boolean value) {
        // String.valueOf writes exactly "true" or "false", which are the two strings getMode
        // compares against.
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_AccessDisplayMode, key, String.valueOf(value));
    }
}
