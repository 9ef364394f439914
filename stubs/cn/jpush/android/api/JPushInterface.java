/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): push is a host service that is not
 * rebuilt, so the device never registers (empty registration id) and local notifications are not scheduled.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    private JPushInterface() {
    }

    /** "" : this device has no JPush registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void resumePush(Context context) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
    }

    public static void removeLocalNotification(Context context, long notificationId) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
