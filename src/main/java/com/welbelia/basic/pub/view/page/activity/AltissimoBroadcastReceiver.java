/*
 * Turns a broadcast carrying a "json" extra and a "NotificationId" into a JPush local-notification
 * change, provided a LocalNotify record is stored in MMKV and its isNotificationId accepts the id.
 * An "Edit" operate re-posts the notification under the same id with the JSON's message and Title;
 * any other operate only cancels it.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.welbelia.basic.pub.util.LocalNotifyBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AltissimoBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("--->", "onReceive", new Object[0]);
        String jsonStr = intent.getStringExtra("json");
        // A missing extra yields 0, which then has to pass the isNotificationId check below before
        // anything is done.
        int NotificationId = intent.getIntExtra("NotificationId", 0);


        try {
            JSONObject contentJson = new JSONObject(jsonStr);
            String keyId = contentJson.optString("KeyId");
            LocalNotifyBean localNotifyBean = MMKVHelper.getObj8Key("LocalNotify", "LocalNotify", LocalNotifyBean.class);
            // With no LocalNotify record stored, the broadcast is ignored.
            if (localNotifyBean == null){
                return;
            }
            if (!localNotifyBean.isNotificationId(NotificationId)){
                return;
            }
            //不是他，正常同时收到两个广播，简单的过滤一下
            L.e("---->", "NotificationId:" + NotificationId, new Object[0]);
            String operate = contentJson.optString("operate");
            // optString returns "" for an absent key, so a payload without "operate" also takes
            // this cancel-only path, as does any value other than exactly "Edit".
            if (!"Edit".equals(operate)) {
                JPushInterface.removeLocalNotification(context, NotificationId);
                return;
            }
            //删除所有相同的
            JPushInterface.removeLocalNotification(context, NotificationId);
            String msg = contentJson.optString("message");
            String title = contentJson.optString("Title");
            JPushLocalNotification ln = new JPushLocalNotification();
            ln.setContent(msg);
            ln.setTitle(title);
            ln.setNotificationId(NotificationId);
            ln.setBroadcastTime(System.currentTimeMillis());
            Map<String, String> extraV = new HashMap<>();
            // Extras end up as JSON, e.g. action "A1" gives {"classID":"10001","msgID":"A1"}.
            extraV.put("classID", "10001");
            extraV.put("msgID", contentJson.optString("action"));
            JSONObject extra = new JSONObject(extraV);
            ln.setExtras(extra.toString());
            JPushInterface.addLocalNotification(context, ln);
        } catch (Exception e) {
            // A bad payload or a JPush failure is only printed, and the notification is left as it
            // was.
            e.printStackTrace();
        }
    }
}
