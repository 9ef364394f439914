/*
 * Runs one configuration load or key exchange per start command on a background thread. The intent
 * extras choose the work type and origin. The service stays in the foreground while the work runs,
 * then stops the start it was called for.
 */
package com.prisalia.lib.api.front.comm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 在后台取得前置的服务配置或交换密钥（CommConfigUtil.loadCommConfig），完成后以广播通知并结束
 */
public class CommConfigService extends Service {
    private static final String CHANNEL_ID = "prisalia_comm_config";

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // On API 26 and up, a minimal-importance channel is created and the service enters the
        // foreground. startId serves as the notification id, so each start gets its own id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Payment", NotificationManager.IMPORTANCE_MIN));
            startForeground(startId, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        // A null intent gives type 0 and a null origin.
        final int commConfigType = intent == null ? 0 : intent.getIntExtra("commConfigType", 0);
        final String origin = intent == null ? null : intent.getStringExtra("commConfigOrigin");
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommConfigUtil.loadCommConfig(getApplicationContext(), commConfigType, origin);
                if (Build.VERSION.SDK_INT >= 24) {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                }
                // stopSelf(startId) stops the service only if this is the latest start, so
                // overlapping starts keep it alive until the last one finishes.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
