/*
 * Opens the dialer prefilled with a number, which the user must confirm before it is called.
 */
package com.welbelia.utils.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话相关。
 */
public class PhoneHelper {

    /**
     * 打开拨号界面并填入号码，由用户确认拨出。
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
