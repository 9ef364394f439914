/*
 * Keeps one manager per process that forwards pushes arriving as local broadcasts to registered
 * listeners, and tracks whether any activity is visible. init stores the application context and
 * activity class, then on its first call registers an activity counter and the local receiver.
 * Until then no push is forwarded, and isAppInFront returns null. Each broadcast goes through
 * dispatch, which picks the notification-opened list or the other list by its action extra.
 * stopOrResumeJpush toggles a flag that dispatch checks first, and the tag and alias setters only
 * store and log the value.
 */
package com.welbelia.utils.thirdParty.jPush;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 極光推送管理.
 * <p>接收 PushMessageReceiver 以本地廣播轉發的推送: 點開通知 (NOTIFICATION_OPENED) 交給 ReceiveListener,
 * 其他推送 (自定義消息等) 交給 OtherActionListener; 推送暫停時不轉發.</p>
 * <p>同時記錄應用是否在前台, 以及推送用的別名和標籤.</p>
 */
public class JpushManager {

    private static final String TAG = "JIGUANG-CA_JpushManager";
    /**
     * dispatch reads the action type, start way and bundle under these keys, so they must match
     * whatever sends the local broadcast.
     */
    private static final String ACTION_LOCAL_MESSAGE = "JPUSH_INTERFACE_MESSAGE_RECEIVED_ACTION";
    private static final String KEY_BUNDLE = "JPUSH_KEY_BUNDLE";
    private static final String KEY_ACTION_TYPE = "JPUSH_KEY_ACTION_TYPE";
    private static final String KEY_START_WAY = "JPUSH_KEY_START_WAY";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile JpushManager sInstance;

    private Context mContext;
    private Class mActivityClass;
    private boolean mDebugMode = false;
    /**
     * While true, dispatch drops every broadcast.
     */
    private boolean mPushStopped = false;
    private TagAlia mTagAlia;
    /** 已啟動 (可見) 的 Activity 數; init 之前為 -1, 表示未知 */
    private int mStartedActivityCount = -1;
    /**
     * Listeners for opened notifications; mOtherActionListeners receives every other action,
     * including a null action type.
     */
    private final List<JpushMessageReceiveListener> mReceiveListeners = new ArrayList<>();
    private final List<JpushMessageReceiveListener> mOtherActionListeners = new ArrayList<>();

    public static JpushManager getInstance() {
        if (sInstance == null) {
            synchronized (JpushManager.class) {
                if (sInstance == null) {
                    sInstance = new JpushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 推送消息監聽
     */
    public interface JpushMessageReceiveListener {
        /**
         * @param action  推送類型, 如 cn.jpush.android.intent.MESSAGE_RECEIVED
         * @param status  應用狀態: 0 在前台, 1 在後台, 2 未啟動
         * @param extras  推送附帶的 JSON
         * @param message 推送內容
         */
        void OnReceiveJpushMessage(String action, int status, String extras, String message);
    }

    /**
     * 推送別名和標籤
     */
    public static class TagAlia {
        private final String mAlias;
        private final String[] mTags;

        public TagAlia(String alias, String[] tags) {
            mAlias = alias;
            mTags = tags;
        }

        @Override
        public String toString() {
            return "alias=" + mAlias + ", tags=" + Arrays.toString(mTags);
        }
    }

    /**
     * @param activityClass 應用未啟動時點開通知要打開的頁面
     */
    public void init(Context context, Class activityClass) {
        Context previous = mContext;
        // Stores the application context when there is one, so the manager doesn't hold an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mActivityClass = activityClass;
        // 同一應用再次 init (如登出後) 時已在計數和接收, 不再重複登記
        if (mContext == previous) {
            return;
        }
        // Counting starts at 0 only for an Application context, and activities started before init
        // are not counted. With any other context the count stays -1, and isAppInFront returns
        // null.
        if (mContext instanceof Application) {
            mStartedActivityCount = 0;
            ((Application) mContext).registerActivityLifecycleCallbacks(new ActivityCounter());
        }
        // LocalBroadcastManager delivers on the main thread, so dispatch runs there alongside the
        // activity counter.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(intent);
            }
        }, new IntentFilter(ACTION_LOCAL_MESSAGE));
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public Class getActivityClass() {
        return mActivityClass;
    }

    /**
     * @return 應用是否在前台; 未初始化時為 null
     */
    public Boolean isAppInFront() {
        // Example: -1 gives null, 0 gives false, 2 gives true.
        if (mStartedActivityCount < 0) {
            return null;
        }
        return mStartedActivityCount > 0;
    }

    /**
     * @param open true 恢復推送, false 暫停推送 (暫停時收到的推送不再轉發)
     */
    public void stopOrResumeJpush(boolean open) {
        // Pausing only sets the flag; resuming also calls resumePush, and only once init has set a
        // context.
        mPushStopped = !open;
        if (open && mContext != null) {
            JPushInterface.resumePush(mContext);
        }
    }

    public void setTagsAndAlias(TagAlia tagAlia) {
        mTagAlia = tagAlia;
        if (mDebugMode) {
            Log.d(TAG, "setTagsAndAlias: " + tagAlia);
        }
    }

    public void deleteTagsAndAlias() {
        mTagAlia = null;
        if (mDebugMode) {
            Log.d(TAG, "deleteTagsAndAlias");
        }
    }

    public void addReceiveListener(JpushMessageReceiveListener listener) {
        mReceiveListeners.add(listener);
    }

    public void clearReceiveListener() {
        mReceiveListeners.clear();
    }

    public void addOtherActionListener(JpushMessageReceiveListener listener) {
        mOtherActionListeners.add(listener);
    }

    public void clearOtherActionListener() {
        mOtherActionListeners.clear();
    }

    private void dispatch(Intent intent) {
        if (mPushStopped) {
            return;
        }
        String action = intent.getStringExtra(KEY_ACTION_TYPE);
        // A missing start way reads as 0, which the listener contract calls foreground.
        int startWay = intent.getIntExtra(KEY_START_WAY, 0);
        Bundle bundle = intent.getBundleExtra(KEY_BUNDLE);
        // A missing bundle gives null extras and message, and listeners are still called.
        String extras = bundle == null ? null : bundle.getString("cn.jpush.android.EXTRA");
        String message = bundle == null ? null : bundle.getString("cn.jpush.android.ALERT");
        if (mDebugMode) {
            Log.d(TAG, "dispatch " + action + " startWay=" + startWay + " extras=" + extras);
        }
        // Only the exact notification-opened action goes to mReceiveListeners.
        List<JpushMessageReceiveListener> listeners = ACTION_NOTIFICATION_OPENED.equals(action)
                ? mReceiveListeners : mOtherActionListeners;
        // Iterates over a copy, so a listener may add or clear listeners in its callback without a
        // ConcurrentModificationException.
        for (JpushMessageReceiveListener listener : new ArrayList<>(listeners)) {
            listener.OnReceiveJpushMessage(action, startWay, extras, message);
        }
    }

    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at zero because a stop for an activity started before init has no matching
            // start; for example, count 0 followed by a stop stays 0.
            mStartedActivityCount = Math.max(0, mStartedActivityCount - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
