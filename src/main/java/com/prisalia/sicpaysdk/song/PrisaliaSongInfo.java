/*
 * Stores whether a sound plays when a payment is received. The flag is one key in a JSON string
 * saved in preferences and cached in the static songConfig. getParam and setParam follow the same
 * steps as in the ticket settings. The flag reads as enabled by default, because
 * autoPlayReceiveSucc passes "true" as the fallback.
 */
package com.prisalia.sicpaysdk.song;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same storage scheme as PrisaliaTicketInfo, with its own JSON string under SONG_CONFIG_KEY and its
 * own static cache songConfig.
 */
public class PrisaliaSongInfo {

    static final String AUTO_PLAY = "true";
    static JSONObject songConfig;
    static final String SONG_CONFIG_KEY = "PrisaliaSongInfo_SONG_CONFIG_KEY";
    static final String AUTO_PLAY_RECEIVE_SUCC_KEY = "PrisaliaSongInfo_AUTO_PLAY_RECEIVE_SUCC_KEY";

    public static boolean autoPlayReceiveSucc(Context context) {
        // getParam returns the "true" default when the key is missing or stored empty, so this
        // reads as true in both cases.
        return AUTO_PLAY.equals(getParam(context, AUTO_PLAY_RECEIVE_SUCC_KEY, AUTO_PLAY));
    }

    public static void autoPrintTicket(Context context, boolean play) {
        // Stores "true" when play is set, otherwise an empty string.
        setParam(context, AUTO_PLAY_RECEIVE_SUCC_KEY, play?AUTO_PLAY:"");
    }

    /**
     * Returns early without a context or key, since both the preference store and the JSON lookup
     * need them.
     */
    static void setParam(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // An empty or unparseable saved string makes the JSONObject constructor throw, and the
        // catch falls back to an empty object.
        if (songConfig == null || songConfig.length() <= 0)
            try {
                songConfig = new JSONObject(SystemUtil.loadOptionString(context, SONG_CONFIG_KEY, ""));
            } catch (JSONException e) {
                e.printStackTrace();
                songConfig = new JSONObject();
            }

        if (songConfig == null || songConfig.length() <= 0)
            songConfig = new JSONObject();

        // Avoids saving again when the same non-empty value is already stored.
        if (songConfig.has(key)) {
            String tempValue = songConfig.optString(key);
            if (!TextUtils.isEmpty(tempValue) && tempValue.equals(value))
                return;
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        try {
            // Writes the whole cached object back under SONG_CONFIG_KEY.
            songConfig.put(key, value);
            SystemUtil.savePrefs(context, SONG_CONFIG_KEY, songConfig.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises a null default to "", and an empty key returns the default without touching the
     * cache.
     */
    static String getParam(Context context, String key, String defult) {
        if (TextUtils.isEmpty(defult)) {
            defult = "";
        }

        if (TextUtils.isEmpty(key)) {
            return defult;
        }

        String value = "";
        // Loads from preferences only when the cache is null or has no keys; without a context it
        // becomes an empty object and is retried on a later call.
        if (songConfig == null || !songConfig.keys().hasNext()) {
            if (context != null) {
                try {
                    String confString = SystemUtil.loadOptionString(context, SONG_CONFIG_KEY, "");
                    if (!TextUtils.isEmpty(confString))
                        songConfig = new JSONObject(confString);
                    else {
                        songConfig = new JSONObject();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    songConfig = new JSONObject();
                }
            } else {
                songConfig = new JSONObject();
            }
        }
        if (songConfig != null && songConfig.length() > 0) {
            if (songConfig.has(key))
                value = songConfig.optString(key);
        }


        // An empty stored value falls back to the default.
        if (TextUtils.isEmpty(value))
            value = defult;

        return value;
    }
}
