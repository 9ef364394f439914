/*
 * Receives the results of tag, tag check, alias and mobile number operations through one eagerly
 * created instance, and only writes each result to the log. All four callbacks share one logging
 * path that differs only by the operation label.
 */
package com.welbelia.utils.thirdParty.jpushdemo;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 處理極光推送標籤 / 別名 / 手機號操作的結果: 記錄到日誌
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-CA_TagAliasHelper";
    private static final TagAliasOperatorHelper sInstance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return sInstance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        // An errorCode of 0 logs at info level as success; any other code logs at warn level. The
        // whole message is appended either way.
        if (jPushMessage.errorCode == 0) {
            Log.i(TAG, operation + " operation succeeded: " + jPushMessage);
        } else {
            Log.w(TAG, operation + " operation failed: " + jPushMessage);
        }
    }
}
