/*
 * Holds the SDK's shared string constants and the merchant code, terminal and key, kept both in
 * static fields and in preferences through SystemUtil. Setters write memory first and persist only
 * when a Context is given. Getters return the memory value, but when it is empty and a Context is
 * available they reload all three values from preferences. Values set without a Context therefore
 * last only for the process, and a later reload can overwrite them with the stored ones.
 */
package com.prisalia.sicpaysdk;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.utils.SystemUtil;

public class PrisaliaSDKConstants {
    public static final String MERCHANT_KEY_MERCHANT_CODE = "MERCHANT_KEY_MERCHANT_CODE_SDK";
    public static final String MERCHANT_KEY_TERMINAL = "MERCHANT_KEY_TERMINAL_SDK";
    public static final String MERCHANT_KEY_MERCHANT_KEY = "MERCHANT_KEY_MERCHANT_KEY_SDK";
    public static final String PRISALIA_SDK_SHOW_AD = "showAD";
    public static final String PRISALIA_SDK_KEY_SHOW_AD="PRISALIA_SDK_KEY_SHOW_AD";
    public static final String PRISALIA_SDK_AD_REQ_TYPE_CHECK="0";
    public static final String PRISALIA_SDK_AD_REQ_TYPE_QRY="1";

    public static final String PRISALIA_SDK_AD_STATUS_Y="Y";
    public static final String PRISALIA_SDK_AD_STATUS_N="N";

    /**
     * 1-商户端;2-对账中心端;3-SDK;4统计分析端
     */
    public static final String PRISALIA_SDK_AD_LOCATION_SDK="3";

    /**
     * These in-memory copies start empty, and an empty value is what makes a getter fall back to
     * preferences.
     */
    private static String MERCHANT_CODE = "";
    private static String MERCHANT_KEY = "";
    private static String TERMINAL = "";
    /**
     * This value is public and mutable, and nothing here persists or reloads it, so it is lost
     * when the process ends.
     */
    public static String CHILD_MERCHANT_CODE = "";

    /**
     * 初始化参数
     *
     * @param context
     * @param merchant_code
     * @param terminal
     * @param key
     */
    public static void initMerchantParams(Context context, String merchant_code, String terminal, String key) {
        MERCHANT_CODE = merchant_code;
        TERMINAL = terminal;
        MERCHANT_KEY = key;
        // With a null context only memory changes, so the values are gone after a restart.
        if (context != null) {
            SystemUtil.savePrefs(context, MERCHANT_KEY_MERCHANT_CODE, merchant_code);
            SystemUtil.savePrefs(context, MERCHANT_KEY_TERMINAL, terminal);
            SystemUtil.savePrefs(context, MERCHANT_KEY_MERCHANT_KEY, key);
        }
    }

    /**
     * 获取商户号
     *
     * @param context
     * @return
     */
    public static String getMerchantCode(Context context) {
        // Any one empty field reloads all three fields. For example, after setTerminal(null, "T2")
        // with "T1" stored, a call to getMerchantCode that finds the code empty resets the
        // terminal to "T1".
        if (TextUtils.isEmpty(MERCHANT_CODE) && context != null) {
            relaodParams(context);
        }
        return MERCHANT_CODE;
    }

    /**
     * 获取商户密钥
     *
     * @param context
     * @return
     */
    public static String getMerchantKey(Context context) {
        if (TextUtils.isEmpty(MERCHANT_KEY) && context != null) {
            relaodParams(context);
        }
        return MERCHANT_KEY;
    }

    public static String getTerminal(Context context) {
        if (TextUtils.isEmpty(TERMINAL) && context != null) {
            relaodParams(context);
        }
        return TERMINAL;
    }

    public static void setMerchantCode(Context context, String merchantCode) {
        MERCHANT_CODE = merchantCode;
        if (context != null) {
            SystemUtil.savePrefs(context, MERCHANT_KEY_MERCHANT_CODE, merchantCode);
        }
    }

    public static void setMerchantKey(Context context, String key) {
        MERCHANT_KEY = key;
        if (context != null) {
            SystemUtil.savePrefs(context, MERCHANT_KEY_MERCHANT_KEY, key);
        }
    }

    public static void setTerminal(Context context, String terminal) {
        TERMINAL = terminal;
        if (context != null) {
            SystemUtil.savePrefs(context, MERCHANT_KEY_TERMINAL, terminal);
        }
    }

    private static void relaodParams(Context context) {
        if (context != null) {
            // Missing entries default to "", so the getters keep re-reading preferences on every
            // call until a non-empty value is saved.
            MERCHANT_CODE = SystemUtil.loadOptionString(context, MERCHANT_KEY_MERCHANT_CODE, "");
            TERMINAL = SystemUtil.loadOptionString(context, MERCHANT_KEY_TERMINAL, "");
            MERCHANT_KEY = SystemUtil.loadOptionString(context, MERCHANT_KEY_MERCHANT_KEY, "");
        }
    }

    public static void registerMerchantCode(Context context, String merchantCode, String terminal) {
        // This persists an empty key, so each later getMerchantKey call with a Context reloads
        // from preferences and still returns "".
        initMerchantParams(context, merchantCode, terminal, "");
    }

}
