/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): the receiver base class whose
 * callbacks the app overrides. There is no push service; a run or a test delivers a push by sending this receiver
 * the broadcast that the SDK sends (actions cn.jpush.android.intent.MESSAGE_RECEIVED, NOTIFICATION_RECEIVED,
 * NOTIFICATION_OPENED, REGISTRATION with the SDK's extras), and onReceive hands it to the callback. Each default
 * callback does nothing.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra("cn.jpush.android.TITLE");
            message.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
            message.extra = intent.getStringExtra("cn.jpush.android.EXTRA");
            onMessage(context, message);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)
                || "cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
            message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                onNotifyMessageOpened(context, message);
            } else {
                onNotifyMessageArrived(context, message);
            }
        } else if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
