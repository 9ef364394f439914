/*
 * Keeps the merchant code, terminal and merchant key in static fields and mirrors each write into
 * preferences through SystemUtil. Getters return the value in memory; when that value is empty and
 * a context is given, they first reload all three from preferences. Calling initMerchantParams
 * with a non-null context lets the values survive a process restart; with a null context they live
 * only in memory.
 */
package com.prisalia.sicpaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.utils.SystemUtil;

/**
 * 商户参数（商户号、终端号、商户密钥），保存在内存并写入偏好设置；内存中的值为空时从偏好设置重新读取。
 */
public class MerchantParams {
    private static final String KEY_MERCHANT_CODE = "MERCHANT_KEY_MERCHANT_CODE";
    private static final String KEY_TERMINAL = "MERCHANT_KEY_TERMINAL";
    private static final String KEY_MERCHANT_KEY = "MERCHANT_KEY_MERCHANT_KEY";

    private static String MERCHANT_CODE = "";
    private static String TERMINAL = "";
    private static String MERCHANT_KEY = "";
    /** 子商户号 */
    public static String CHILD_MERCHANT_CODE = "";

    public static void initMerchantParams(Context context, String merchantCode, String terminal, String key) {
        MERCHANT_CODE = merchantCode;
        TERMINAL = terminal;
        MERCHANT_KEY = key;
        if (context != null) {
            SystemUtil.savePrefs(context, KEY_MERCHANT_CODE, merchantCode);
            SystemUtil.savePrefs(context, KEY_TERMINAL, terminal);
            SystemUtil.savePrefs(context, KEY_MERCHANT_KEY, key);
        }
    }

    public static String getMerchantCode(Context context) {
        if (TextUtils.isEmpty(MERCHANT_CODE) && context != null) {
            reloadParams(context);
        }
        return MERCHANT_CODE;
    }

    /**
     * 以商户账号登录时的商户号，即所注册的商户号
     */
    public static String getLoginMerchantCode(Context context) {
        return getMerchantCode(context);
    }

    public static String getTerminal(Context context) {
        if (TextUtils.isEmpty(TERMINAL) && context != null) {
            reloadParams(context);
        }
        return TERMINAL;
    }

    public static String getMerchantKey(Context context) {
        if (TextUtils.isEmpty(MERCHANT_KEY) && context != null) {
            reloadParams(context);
        }
        return MERCHANT_KEY;
    }

    /**
     * Only the key changes; code and terminal keep their current values in memory and in
     * preferences.
     */
    public static void setMerchantKey(Context context, String key) {
        MERCHANT_KEY = key;
        if (context != null) {
            SystemUtil.savePrefs(context, KEY_MERCHANT_KEY, key);
        }
    }

    /**
     * All three fields are replaced at once, "" when absent. For example, after
     * initMerchantParams(null, "M1", "", "K1"), getTerminal(ctx) reloads and swaps "M1" and "K1"
     * for whatever is stored.
     */
    private static void reloadParams(Context context) {
        MERCHANT_CODE = SystemUtil.loadOptionString(context, KEY_MERCHANT_CODE, "");
        TERMINAL = SystemUtil.loadOptionString(context, KEY_TERMINAL, "");
        MERCHANT_KEY = SystemUtil.loadOptionString(context, KEY_MERCHANT_KEY, "");
    }
}
