/*
 * Checks that a broadcast to the app's receiver re-posts or removes a local notification. The
 * helper sends an intent carrying a notification id and a JSON payload, then lets it run. The test
 * first saves a LocalNotifyBean that knows key 7, then reads the notification manager's shadow
 * after each broadcast.
 */
package com.welbelia.basic.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.util.LocalNotifyBean;
import com.welbelia.basic.pub.view.page.activity.AltissimoBroadcastReceiver;
import com.welbelia.utils.mmkv.MMKVHelper;

import org.json.JSONObject;
import org.junit.Test;

/**
 * S21 re-post or remove a local notification when its broadcast comes in.
 */
public class LocalNotificationJobsTest extends JobTest {

    private void broadcast(int notificationId, JSONObject json) {
        // setClass makes the intent explicit, so it is addressed to this receiver by class.
        mApp.sendBroadcast(new Intent().setClass(mApp, AltissimoBroadcastReceiver.class)
                .putExtra("NotificationId", notificationId).putExtra("json", json.toString()));
        // Runs the queued broadcast before the caller asserts on the manager.
        idle();
    }

    /** S21: a known notification is re-posted with the edited text ("Edit"), removed otherwise; unknown ids are left alone. */
    @Test
    public void s21_repostOrRemoveLocalNotification() throws Exception {
        LocalNotifyBean known = new LocalNotifyBean();
        // The returned id is the notification id that every later broadcast for key 7 reuses.
        int id = known.AddNotificationId("7");
        MMKVHelper.setObj8Key("LocalNotify", "LocalNotify", known);
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

        broadcast(id, new JSONObject().put("KeyId", "7").put("operate", "Edit").put("Title", "Lift B")
                .put("message", "Back in service at 17:00").put("action", "App://com.welbelia.local/common/LocalReload?DataType=1&KeyId=7"));
        Notification shown = shadowOf(manager).getNotification(id);
        assertEquals("Back in service at 17:00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Key 8 was never added to the saved bean, so even an Edit should post nothing under id +
        // 1.
        broadcast(id + 1, new JSONObject().put("KeyId", "8").put("operate", "Edit").put("message", "Not ours"));
        assertNull(shadowOf(manager).getNotification(id + 1));

        // Same id and key as the first broadcast, so this removes the notification that Edit
        // posted.
        broadcast(id, new JSONObject().put("KeyId", "7").put("operate", "Delete"));
        assertNull(shadowOf(manager).getNotification(id));
    }
}
