/*
 * Process-wide entry to the points mall: a lazily created singleton holding a Context set by init,
 * plus a static shortcut that starts PointsMallActivity.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;

/**
 * 积分商城的入口
 */
public class PointsMall {

    private static PointsMall sPointsMall;

    private Context mContext;

    public static synchronized PointsMall getInstance() {
        if (sPointsMall == null) {
            sPointsMall = new PointsMall();
        }
        return sPointsMall;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Returns null until init has been called.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * @param type      {@link PointsMallActivity#POINTSMALL_TYPE} 等
     * @param voucherId 代金券（或用户代金券）Id；积分商城首页为 0
     */
    public static void gotoActivity(Context context, int type, int voucherId) {
        // Delegates directly; the singleton's state is not used.
        PointsMallActivity.start(context, type, voucherId);
    }
}
