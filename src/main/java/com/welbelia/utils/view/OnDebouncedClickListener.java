/*
 * Filters clicks by time: onClick passes a click to onDebouncedClick only if the interval has
 * passed since the last click that was passed on.
 */
package com.welbelia.utils.view;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

/**
 * 防連擊的點擊監聽: 在間隔時間內的重複點擊會被忽略, 只有第一次點擊會調用 {@link #onDebouncedClick(View)}.
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {

    private static final String TAG = "OnDebouncedClick";
    private static final long DEFAULT_INTERVAL = 500L;

    private final long mInterval;
    /**
     * 0 means no click yet; elapsedRealtime is monotonic, so wall-clock changes do not affect the
     * gap.
     */
    private long mLastClickTime;

    public OnDebouncedClickListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 兩次有效點擊之間的最短間隔 (毫秒)
     */
    public OnDebouncedClickListener(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave the time unchanged; with 500 ms, clicks at 1000, 1300 and 1600 ms
        // fire at 1000 and 1600.
        if (mLastClickTime != 0 && now - mLastClickTime < mInterval) {
            return;
        }
        mLastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);

    /**
     * 在 LogCat 中顯示調用者 (onDebouncedClick 的實現) 的代碼位置.
     */
    public void showMethodPathInLogCat() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            // Index 0 is this method, so index 1 is whatever called it.
            StackTraceElement caller = stack[1];
            Log.d(TAG, caller.getClassName() + "." + caller.getMethodName()
                    + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
        }
    }
}
