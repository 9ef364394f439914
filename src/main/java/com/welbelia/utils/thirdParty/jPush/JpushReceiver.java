/*
 * Holds helpers for handling push messages. printBundle turns a Bundle into newline-separated
 * "key:…, value:…" text. It reads the notification id as an int and the connection change as a
 * boolean, and expands the extra JSON into one line per field. The checkAppRunState overloads and
 * isApplicationBroughtToBackground use ActivityManager.getRunningTasks to check whether a package
 * owns the top activity of a running task. The instance overload differs from the static one only
 * in logging when isLogin is true.
 */
package com.welbelia.utils.thirdParty.jPush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelia.utils.resource.L;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver {

	private static final String TAG = "JIGUANG-CA_JpushReceiver";

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra is logged and skipped, so it adds no line to the
				// output.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					L.i(TAG, "This message has no Extra data", new Object[0]);
					continue;
				}

				try {
					JSONObject extraJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = extraJson.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						// E.g. an extra of {"id":"7"} appends "\nkey:cn.jpush.android.EXTRA,
						// value: [id - 7]".
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + extraJson.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// The JSONObject constructor throws before the loop starts, so a malformed
					// extra adds no lines at all.
					L.w(TAG, "Get message extra JSON error!", new Object[0]);
				}

			} else {
				// Any exception from reading this value is swallowed, so one unreadable entry does
				// not stop the remaining keys from being printed.
				try {
					if (!TextUtils.isEmpty(key)) {
						sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
					}
				} catch (Exception e) {
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 检测应用运行状态
	 * 
	 * @param context
	 * @param packageName 检测的应用包名
	 */
	private boolean checkAppRunState(Context context, final String packageName, boolean isLogin) {
		boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得运行任务的RunningTaskInfo
		List<ActivityManager.RunningTaskInfo> appTaskInfos = activityManager.getRunningTasks(100);

		// Checks the top activity of each of up to 100 running tasks, not only the foremost task,
		// so a match in a background task also counts.
		for (ActivityManager.RunningTaskInfo appProcessInfo : appTaskInfos) {
			if (packageName.equals(appProcessInfo.topActivity.getPackageName())) {
				isAppRunning = true;
				// isLogin only controls logging: the matching package is logged at warn level and
				// the packages passed over at info level.
				if (isLogin) {
					L.w(TAG, "" + appProcessInfo.topActivity.getPackageName(), new Object[0]);
				}
				break;
			} else {
				if (isLogin) {
					L.i(TAG, "" + appProcessInfo.topActivity.getPackageName(), new Object[0]);
				}
			}
		}
		if (isLogin) {
			L.w(TAG, "checkAppRunState() - isAppRunning: " + isAppRunning, new Object[0]);
		}
		return isAppRunning;
	}

	/***
	 * @param context
	 * @param packname
	 * @return 运行任务中是否有栈顶为该包名的应用
	 */
	public static boolean checkAppRunState(Context context, String packname) {
		boolean isTopActivity = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
			if (packname.equals(appProcess.topActivity.getPackageName())) {
				isTopActivity = true;
				break;
			}
		}
		return isTopActivity;
	}

	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first returned task is checked; an empty list gives false, and true means that
		// task's top activity belongs to another package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
