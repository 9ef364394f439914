/*
 * Handles push-service broadcasts by their action string. Each recognised action is logged with
 * the value it carries, and a notification tap opens TestActivity with the received extras.
 * Unknown actions are only logged. Before dispatch, printBundle turns the extras into readable
 * text for the log line written on every broadcast.
 */
package com.welbelia.utils.thirdParty.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelia.utils.resource.L;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-CA_MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// All handling sits in one try block, so any exception is logged with the action as a
		// warning and swallowed instead of escaping onReceive. That includes a null extras bundle
		// reaching getString or getInt.
		try {
			Bundle bundle = intent.getExtras();
			L.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle), new Object[0]);
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				// 接收Registration
				L.i(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"), new Object[0]);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				// 接收自定义消息
				L.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"), new Object[0]);
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				// 接收通知
				L.i(TAG, "[MyReceiver] 接收到推送下来的通知", new Object[0]);
				// Bundle.getInt returns 0 when the id key is missing.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				L.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId, new Object[0]);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// 用户点击打开了通知
				L.i(TAG, "[MyReceiver] 用户点击打开了通知", new Object[0]);
				// 打开自定义的Activity
				Intent i = new Intent(context, TestActivity.class);
				if (bundle != null) {
					i.putExtras(bundle);
				}
				// NEW_TASK is required because the activity is started from a receiver's
				// non-activity context. CLEAR_TOP removes the activities above an existing
				// TestActivity in that task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The connection state is read straight from the intent, with false as the
				// default, not from the extras bundle.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				L.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected, new Object[0]);
			} else {
				L.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction(), new Object[0]);
			}
		} catch (Exception e) {
			L.w(TAG, "[MyReceiver] onReceive failed - " + intent.getAction() + ": " + e, new Object[0]);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// A null bundle yields an empty string, so the log line still prints.
		if (bundle == null) {
			return sb.toString();
		}
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// Empty or absent extra JSON is logged and skipped, adding nothing for this key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					L.i(TAG, "This message has no Extra data", new Object[0]);
					continue;
				}

				try {
					// Each top-level JSON key becomes its own line. For example, {"a":"1","b":2}
					// gives "key:cn.jpush.android.EXTRA, value: [a - 1]" and a second line ending
					// "[b - 2]". On a parse error only a warning is logged.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					L.w(TAG, "Get message extra JSON error!", new Object[0]);
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

	}
}
