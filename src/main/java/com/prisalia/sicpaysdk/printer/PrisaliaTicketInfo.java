/*
 * Stores printer and ticket settings. Each public getter or setter maps to a fixed key and calls
 * getParam or setParam, which read and write one JSON object saved in preferences and cached in
 * the static printConfig. Boolean options are stored as "true" or as an empty string, so a missing
 * key reads as false. The cache is loaded lazily when it is null or empty, and every change saves
 * the whole JSON string again.
 */
package com.prisalia.sicpaysdk.printer;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every print setting in one JSON string under PREINT_CONFIG_KEY in prefs, cached in the
 * static printConfig, e.g. {"PrisaliaTicketInfo_TICKET_TITLE":"Shop"}.
 */
public class PrisaliaTicketInfo {

    /**
     * Marker for an enabled flag; any other stored value, including a missing one, means disabled.
     */
    static final String AUTO_DEFUALT_TICKET = "true";
    static JSONObject printConfig;
    static final String PREINT_CONFIG_KEY = "PrisaliaTicketInfo_PREINT_CONFIG_KEY";
    static final String AUTO_PREINT_TICKET_KEY = "PrisaliaTicketInfo_AUTO_PREINT_TICKET_KEY";
    static final String DEFUALT_PREINTTYPE_KEY = "PrisaliaTicketInfo_DEFUALT_PREINTTYPE_KEY";
    static final String DEFUALT_PREINTER_MAC_KEY = "PrisaliaTicketInfo_DEFUALT_PREINTER_MAC_KEY";
    static final String DEFUALT_PREINTER_DISPLAY_NAME_KEY = "PrisaliaTicketInfo_DEFUALT_PREINTER_DISPLAY_NAME_KEY";
    static final String TICKET_TITLE = "PrisaliaTicketInfo_TICKET_TITLE";
    static final String TICKET_FOOTER = "PrisaliaTicketInfo_TICKET_FOOTER";

    public static boolean autoPrintTicket(Context context) {
        // The default is empty, so a flag that was never set compares unequal to "true" and reads
        // as false.
        return AUTO_DEFUALT_TICKET.equals(getParam(context, AUTO_PREINT_TICKET_KEY, ""));
    }

    public static void autoPrintTicket(Context context, boolean defual) {
        setParam(context, AUTO_PREINT_TICKET_KEY, defual ? AUTO_DEFUALT_TICKET : "");
    }

    public static boolean isNormal(Context context) {
        return AUTO_DEFUALT_TICKET.equals(getParam(context, DEFUALT_PREINTTYPE_KEY, ""));
    }

    public static void isNormal(Context context, boolean defual) {
        setParam(context, DEFUALT_PREINTTYPE_KEY, defual ? AUTO_DEFUALT_TICKET : "");
    }

    /**
     * Stored under DEFUALT_PREINTER_MAC_KEY, the same key getPrinterName reads.
     */
    public static void setPrinterName(Context context, String mac) {
        setParam(context, DEFUALT_PREINTER_MAC_KEY, mac);
    }

    public static String getPrinterName(Context context) {
        return getParam(context, DEFUALT_PREINTER_MAC_KEY, "");
    }
    public static void setPrinterDisplayName(Context context, String mac) {
        setParam(context, DEFUALT_PREINTER_DISPLAY_NAME_KEY, mac);
    }

    public static String getPrinteDisplayrName(Context context) {
        return getParam(context, DEFUALT_PREINTER_DISPLAY_NAME_KEY, "");
    }

    public static void setTicketTitle(Context context, String title) {
        setParam(context, TICKET_TITLE, title);
    }

    public static String getTicketTitle(Context context) {
        return getParam(context, TICKET_TITLE, "");
    }

    public static void setTicketFooter(Context context, String footer) {
        setParam(context, TICKET_FOOTER, footer);
    }

    public static String getTicketFooter(Context context) {
        return getParam(context, TICKET_FOOTER, "");
    }

    /**
     * Does nothing without a context or key, because both the preference store and the JSON lookup
     * need them.
     */
    static void setParam(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // new JSONObject("") throws JSONException, so on first use, with nothing saved yet, the
        // catch leaves an empty object.
        if (printConfig == null || printConfig.length() <= 0)
            try {
                printConfig = new JSONObject(SystemUtil.loadOptionString(context, PREINT_CONFIG_KEY, ""));
            } catch (JSONException e) {
                e.printStackTrace();
                printConfig = new JSONObject();
            }

        if (printConfig == null || printConfig.length() <= 0)
            printConfig = new JSONObject();

        // Skips saving when a non-empty stored value already equals the new one; an empty stored
        // value is always written again.
        if (printConfig.has(key)) {
            String tempValue = printConfig.optString(key);
            if (!TextUtils.isEmpty(tempValue) && tempValue.equals(value))
                return;
        }

        // A null value becomes "", so clearing a setting stores an empty string rather than
        // removing the key.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        try {
            printConfig.put(key, value);
            // Saves the whole object, so every key in the cache is persisted together with this
            // one.
            SystemUtil.savePrefs(context, PREINT_CONFIG_KEY, printConfig.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null default becomes "", so callers always get a non-null string back.
     */
    static String getParam(Context context, String key, String defult) {
        if (TextUtils.isEmpty(defult)) {
            defult = "";
        }

        if (TextUtils.isEmpty(key)) {
            return defult;
        }

        String value = "";
        // Reloads when the cache is null or has no keys. Without a context it stays an empty
        // object, so a later call that has a context tries loading again.
        if (printConfig == null || !printConfig.keys().hasNext()) {
            if (context != null) {
                try {
                    String confString = SystemUtil.loadOptionString(context, PREINT_CONFIG_KEY, "");
                    if (!TextUtils.isEmpty(confString))
                        printConfig = new JSONObject(confString);
                    else {
                        printConfig = new JSONObject();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    printConfig = new JSONObject();
                }
            } else {
                printConfig = new JSONObject();
            }
        }
        if (printConfig != null && printConfig.length() > 0) {
            if (printConfig.has(key))
                value = printConfig.optString(key);
        }


        // An empty stored value counts as unset. For example, a title saved as "" returns the
        // caller's default.
        if (TextUtils.isEmpty(value))
            value = defult;

        return value;
    }
}
