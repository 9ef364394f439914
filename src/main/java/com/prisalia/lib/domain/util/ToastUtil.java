/*
 * Shows short or long toasts from a string or a resource id, but drops a request while the
 * previously shown toast is still assumed to be on screen, logging its text under TAG instead.
 * Each public method builds a PrisaliaToast, may switch it to LENGTH_LONG, and then calls
 * showToastOrLog. The static lastShowTimestemp and lastShowLen are shared by every call and change
 * only when a toast is actually shown, so suppressed requests never extend the blocking window.
 */
package com.prisalia.lib.domain.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

/**
 * Toast操作类
 * enhance:
 * 1.设置时间长度显示Toast时，如果之前有调用显示的Toast还没结束，则不显示并打印log。
 */
public class ToastUtil {

    static final String TAG = "PrisaliaToast";
    /**
     * Assumed on-screen lengths in seconds for short and long toasts; they only drive the
     * suppression timing and are never passed to Toast.
     */
    static float TOAST_TIME_SHORT_LEN = 2.0f;
    static float TOAST_TIME_LONG_LEN = 3.5f;
    /**
     * Epoch milliseconds of the last shown toast; the initial 0 lets the first toast through.
     */
    static long lastShowTimestemp = 0;
    static float lastShowLen = 0;

    public static final void toastAndShow(Context context, int textResId) {
        PrisaliaToast st = new PrisaliaToast(context, textResId);
        st.showToastOrLog();
    }

    public static final void longToastAndShow(Context context, int textResId) {
        PrisaliaToast st = new PrisaliaToast(context, textResId);
        st.setDuration(Toast.LENGTH_LONG);
        st.showToastOrLog();
    }

    public static final void toastAndShow(Context context, String text) {
        PrisaliaToast st = new PrisaliaToast(context, text);
        st.showToastOrLog();
    }

    public static final void longToastAndShow(Context context, String text) {
        PrisaliaToast st = new PrisaliaToast(context, text);
        st.setDuration(Toast.LENGTH_LONG);
        st.showToastOrLog();
    }

    static class PrisaliaToast {

        Toast toast;
        int textRes;
        String text;
        /**
         * Set only on the resource-id path and left null for string toasts.
         */
        Context context;
        int duration;

        public PrisaliaToast(Context context, String text) {
            toast = makeShortToast(context, text);
        }

        public PrisaliaToast(Context context, int textRes) {
            toast = makeShortToast(context, textRes);
        }

        /**
         * Keeps the duration field in step with the toast, so getShowTimeLen reserves the matching
         * window.
         */
        public void setDuration(int duration) {
            toast.setDuration(duration);
            this.duration = duration;
        }

        private Toast makeShortToast(Context context, String text) {
            toast = makeToast(context, text, Toast.LENGTH_SHORT);
            return toast;
        }

        private Toast makeToast(Context context, String text, int duration) {
            toast = Toast.makeText(context, text, duration);
            this.duration = duration;
            this.text = text;
            this.textRes = 0;
            return toast;
        }

        private Toast makeShortToast(Context context, int textRes) {
            toast = makeToast(context, textRes, Toast.LENGTH_SHORT);
            return toast;
        }

        private Toast makeToast(Context context, int textRes, int duration) {
            this.toast = Toast.makeText(context, textRes, duration);
            this.context = context;
            this.duration = duration;
            this.textRes = textRes;
            this.text = "";
            return toast;
        }

        public void showToastOrLog() {
            if (lasttimeShowFinish() == false) {
                logToastDontShow();
            } else {
                toast.show();
                updateLasttimeTimestemp();
            }
        }

        private void logToastDontShow() {
            // textRes is above 0 only for toasts built from a resource id, the single path that
            // also stores context; string toasts set it to 0.
            if (textRes > 0) {
                String t = context.getString(textRes);
                Log.i(TAG, t);
            } else {
                Log.i(TAG, text);
            }
        }

        /**
         * Blocks until lastShowTimestemp plus the stored length has passed: after a short toast
         * shown at 1000 ms, any request before 3000 ms returns false.
         */
        private boolean lasttimeShowFinish() {
            // lastShowLen is in seconds and is converted to milliseconds before being added.
            if (getCurrentTimestemp() < lastShowTimestemp + (long) (lastShowLen * 1000)) {
                return false;
            }
            return true;
        }

        private long getCurrentTimestemp() {
            Date dt = new Date();
            return dt.getTime();
        }

        private void updateLasttimeTimestemp() {
            lastShowTimestemp = getCurrentTimestemp();
            lastShowLen = getShowTimeLen();
        }

        private float getShowTimeLen() {
            // Any duration other than LENGTH_SHORT counts as long, which is 3.5 s.
            if (duration == Toast.LENGTH_SHORT) {
                return TOAST_TIME_SHORT_LEN;
            }
            return TOAST_TIME_LONG_LEN;
        }
    }
}
