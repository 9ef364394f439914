/*
 * Debounces clicks with one static timestamp shared by every caller and every button; only
 * accepted calls update it, so a rejected call never extends the wait.
 */
package com.welbelia.acx_acx;

/**
 * 防止连续点击
 */
public class ButtonUtils {
    private static long sLastClickTime;

    /**
     * @param intervalMillis 两次点击最少相隔的时间
     * @return 与上次调用相隔不足 intervalMillis（为连续点击）；否则记下这次的时间并返回 false
     */
    public static synchronized boolean isFastDouble(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < intervalMillis) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
