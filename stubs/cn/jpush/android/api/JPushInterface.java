/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): push is a host service that is not
 * rebuilt, so the device never registers (empty registration id). Local notifications are the device's own: they
 * are posted to (and removed from) the system's NotificationManager under their notification id, when due.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    private static final String CHANNEL_ID = "jpush_local";

    private JPushInterface() {
    }

    /** "" : this device has no JPush registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void resumePush(Context context) {
    }

    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notices", NotificationManager.IMPORTANCE_DEFAULT));
                Notification shown = new Notification.Builder(app, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getContent())
                        .build();
                shown.extras.putString("cn.jpush.android.EXTRA", notification.getExtras());
                manager.notify((int) notification.getNotificationId(), shown);
            }
        }, delay);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) notificationId);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
