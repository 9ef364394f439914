/*
 * Stand-in for the Facebook SDK (a sign-in / analytics service that is not rebuilt): the app only initialises it.
 * Nothing is sent.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
