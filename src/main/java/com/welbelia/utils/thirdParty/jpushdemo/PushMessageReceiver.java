/*
 * Receives push-service callbacks and relays messages and notification taps to the app as local
 * broadcasts. Each broadcast carries a Bundle, the original push action and a start-way code. For
 * a notification button tap, onMultiActionClicked checks whether the app is running and in front,
 * and launches the activity class JpushManager supplies when it is not. It then sends the
 * broadcast at once or after one second. Other callbacks log, post a sticky EventBus event when a
 * notification arrives, store the registration id and push token, or forward tag and alias results
 * to TagAliasOperatorHelper.
 */
package com.welbelia.utils.thirdParty.jpushdemo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.thirdParty.jPush.JpushManager;
import com.welbelia.utils.thirdParty.other.model.bean.PushSetBean;
import com.welbelia.utils.thirdParty.other.model.bean.PushSwitchEnum;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private String TAG = "JIGUANG-CA_PushMessageReceiver";

    JpushManager lJpushManager = JpushManager.getInstance();
    /**
     * Controls extra logging. It starts false and is refreshed from JpushManager only in
     * onNotifyMessageOpened, so onMessage and onMultiActionClicked use whatever value was last
     * stored on this instance.
     */
    boolean     lIsDebugMode   = false;

	public static String KEY_PUSH_PLATFORM	= "KEY_PUSH_PLATFORM";
	public static String KEY_PUSH_TOKEN		= "KEY_PUSH_TOKEN";	
	/**
	 * Storage id under which onCommandResult saves the token and platform with the two keys above.
	 */
	public static String MMAP_ID_PUSH_TOKEN = "MMAP_ID_PUSH_TOKEN";
	
    /**
     * 自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        L.w(TAG, "[onMessage] " + customMessage, new Object[0]);

		// The custom message's extras and body fill the EXTRA and ALERT slots of the relayed
		// bundle, which is sent immediately with start-way 2.
		Bundle bundle = getBundle(customMessage.extra, customMessage.message);
		if (lIsDebugMode) {
			L.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.ALERT"), new Object[0]);
		}
        //发送本地广播
		sendJpushBroadcast(context, bundle, "cn.jpush.android.intent.MESSAGE_RECEIVED", 2);

    }

    /**
     * 通知的打开操作
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        L.w(TAG, "[onNotifyMessageOpened] " + message, new Object[0]);

        lIsDebugMode = lJpushManager.isDebugMode();

        //通过 getBundle 方法构造一个广播需要的Bundle,然后发送这个广播
		Bundle bundle = getBundle(message.notificationExtras, message.notificationContent);
		if (lIsDebugMode) {
			L.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.ALERT"), new Object[0]);
		}
		sendJpushBroadcast(context,bundle, "cn.jpush.android.intent.NOTIFICATION_OPENED", 2);

    }

	private void processCustomMessage(Context context, CustomMessage customMessage) {
	}


    /**
     * Multi Action的事件处理
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

        L.w(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮", new Object[0]);
        // The button's custom extra only selects which log line is written below. A null extra
        // ends the method before any broadcast or open report.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra (就是开发者在按钮中自定义的消息)来区分点击的 Button 是哪个，从而区做不同的动作。
        if (nActionExtra == null) {
            L.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null", new Object[0]);
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            L.w(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一", new Object[0]);
        } else if (nActionExtra.equals("my_extra2")) {
            L.w(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二", new Object[0]);
        } else if (nActionExtra.equals("my_extra3")) {
            L.w(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三", new Object[0]);
        } else {
            L.w(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义", new Object[0]);
        }

		// Unlike onMessage, the bundle relayed here is the raw intent extras, not one built by
		// getBundle.
		final Bundle extras = intent.getExtras();
        if (lIsDebugMode) {
			L.d(TAG, "用户点击打开了通知", new Object[0]);
			L.i(TAG, extras.toString(), new Object[0]);
        }
        final Context context_ = context;
		final Bundle bundle = extras;

		final String packagename = context.getApplicationContext().getPackageName();//包名
		// isAppInFront returns a Boolean. Null means JpushManager has no answer, and only then is
		// the running-task list scanned.
		Boolean isAppInTop = JpushManager.getInstance().isAppInFront();
		boolean isRunning;
		if(isAppInTop != null){
			isRunning = isAppInTop;
		}else{
			isRunning = checkAppRunState(context, packagename, lIsDebugMode);
		}

		// Without an activity class nothing is launched or broadcast, and the open is not
		// reported.
		Class cls = lJpushManager.getActivityClass();
		if (cls == null) {
			return;
		}
        // There are three outcomes. If the app is running with its own task on top, start-way 0 is
        // sent at once. If it is running but another package is on top, the code waits one second
        // and sends 1. If it is not running, the activity class is started in a new task and 2 is
        // sent after one second.
        if (isRunning) {
        	//如果app进程还在,且向前运行着
			if(!isApplicationBroughtToBackground(context)){
				//发送广播
				sendJpushBroadcast(context, bundle, "cn.jpush.android.intent.NOTIFICATION_OPENED", 0);
			}else{
				// new Handler() binds to the current thread's Looper, so the delayed send runs on
				// the thread that delivered this callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						//发送广播
						sendJpushBroadcast(context_, bundle, "cn.jpush.android.intent.NOTIFICATION_OPENED", 1);
					}
				},1000);
			}
        } else {
        	//应用进程已经不在，app启动未移到前台。。
			if (lIsDebugMode) {
				L.w(TAG, "程序没有启动", new Object[0]);
			}

			Intent intent_ = new Intent(context, cls);
			intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_);

			//延迟发送广播，这样广播消息就不会由于receiver还没启动而受影响了
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					//发送广播
					sendJpushBroadcast(context_, bundle, "cn.jpush.android.intent.NOTIFICATION_OPENED",2);
				}
			}, 1000);
		}
        // Reached on every path that got past the two early returns, reporting the open with the
        // message id from the extras.
        JPushInterface.reportNotificationOpened(context,extras.getString("cn.jpush.android.MSG_ID"));

    }

    /**
     * 接收到推送下来的通知
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        L.w(TAG, "[onNotifyMessageArrived] " + message, new Object[0]);
        // Sticky posting keeps the latest PUSH_count event, so subscribers that register later
        // still receive it.
        EventBus.getDefault().postSticky(new PushSetBean(PushSwitchEnum.PUSH_count));
    }

	/**
	 * 通知被清除时回调
	 */
	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
		L.w(TAG, "[onNotifyMessageDismiss] " + message, new Object[0]);
	}

    /**
     * 判断指定包名的应用是否在运行的task栈顶
     */
    public static boolean checkAppRunState(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks and returns true as soon as one has a top activity from
		// packageName. The private three-argument overload does the same scan with optional
		// logging, and it is the one onMultiActionClicked calls.
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);//获得当前运行的task
		for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
			if (packageName.equals(taskInfo.topActivity.getPackageName())) {
					return true;
			}
		}
		return false;
    }


    /**
     * 构造一个广播传递的 Bundle
     */
	private Bundle getBundle(String notificationExtras, String notificationContent) {
		Bundle bundle = new Bundle();
		bundle.putString("cn.jpush.android.EXTRA", notificationExtras);
		bundle.putString("cn.jpush.android.ALERT", notificationContent);
		return bundle;
	}

	//发送本地广播
	private void sendJpushBroadcast(Context context, Bundle bundle, String action, int startWay) {
		// LocalBroadcastManager delivers only within this process, to receivers registered for
		// this action. The start-way extra is 0 when the app is in front, 1 when it comes from the
		// background, and 2 after a launch or for the direct relays in onMessage and
		// onNotifyMessageOpened.
		Intent msgIntent = new Intent("JPUSH_INTERFACE_MESSAGE_RECEIVED_ACTION");
		msgIntent.putExtra("JPUSH_KEY_BUNDLE",bundle);
		msgIntent.putExtra("JPUSH_KEY_ACTION_TYPE",action);
		msgIntent.putExtra("JPUSH_KEY_START_WAY",startWay);
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
	}

    //注册成功
    @Override
    public void onRegister(Context context, String registrationId) {
        L.w(TAG, "[onRegister] " + registrationId, new Object[0]);
        NotifiUtils.getInstance().setRegistrationID(registrationId); 
    }

    /**
     * 连接状态
     */
    @Override
    public void onConnected(Context context, boolean connected) {
        L.w(TAG, "[onConnected] " + connected, new Object[0]);
    }

	/**
	 * 处理token
	 */
	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		L.w(TAG, "[onCommandResult] " + cmdMessage, new Object[0]);
		// Only commands whose extra holds a token are stored. The platform int is saved as text,
		// so 1 becomes "1".
		if(cmdMessage.extra.getString("token") != null){
			MMKVHelper.setObj8Key(MMAP_ID_PUSH_TOKEN, KEY_PUSH_TOKEN, cmdMessage.extra.getString("token"));
			String platform = String.valueOf(cmdMessage.extra.getInt("platform"));
			MMKVHelper.setObj8Key(MMAP_ID_PUSH_TOKEN, KEY_PUSH_PLATFORM, platform);
		}
	}

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.w(TAG, "[onTagOperatorResult] " + jPushMessage.toString(), new Object[0]);
        // Tag, alias and mobile-number results are logged, then passed unchanged to the matching
        // TagAliasOperatorHelper method.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.w(TAG, "[onCheckTagOperatorResult] " + jPushMessage.toString(), new Object[0]);
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        L.w(TAG, "[onAliasOperatorResult] " + jPushMessage.toString(), new Object[0]);
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        L.w(TAG, "[onMobileNumberOperatorResult] " + jPushMessage.toString(), new Object[0]);
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
    }

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		// Calls the base implementation first, then logs the switch state and its source.
		super.onNotificationSettingsCheck(context, isOn, source);
		L.w(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source, new Object[0]);
	}

	/**
	 * 检测app是否在前台还是退到后台
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the frontmost task. It returns true when that task's top activity belongs
		// to another package, and false when it belongs to this app or the list is empty.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断app是否在运行的task栈顶
	 * @param context
	 * @param packageName
	 * @param isDebug
     * @return true为app在运行的task栈顶，否则没有
     */
	private boolean checkAppRunState(Context context, String packageName, boolean isDebug) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Same scan as the static overload, stopping at the first task whose top activity matches.
		// With isDebug each inspected package is logged: the match as a warning and the others as
		// info.
		Iterator<ActivityManager.RunningTaskInfo> iterator = activityManager.getRunningTasks(100).iterator();//获得当前运行的task
		boolean isAppRunning = false;
		while (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo taskInfo = iterator.next();
			if (packageName.equals(taskInfo.topActivity.getPackageName())) {
				if (isDebug) {
					L.w(TAG, "" + taskInfo.topActivity.getPackageName(), new Object[0]);
				}
				isAppRunning = true;
				break;
			} else {
				if (isDebug) {
					L.i(TAG, "" + taskInfo.topActivity.getPackageName(), new Object[0]);
				}
			}
		}
		if (isDebug) {
			L.w(TAG, "checkAppRunState() - isAppRunning: " + isAppRunning, new Object[0]);
		}
		return isAppRunning;
	}
}
