/*
 * Process-wide singleton holding the context and personal-center configuration passed to init.
 * getContext returns null until init has run, and each init call replaces both values. getInstance
 * uses double-checked locking on a volatile field.
 */
package com.welbelia.fun.goShop.ecPersonalCenter;

import android.content.Context;

/**
 * 商城的个人中心（收货地址、订单等）的配置，由容器 App 在启动时设置，并交给 ECommerce
 */
public class EcPersonalCenter {

    private static volatile EcPersonalCenter sEcPersonalCenter;

    private Context mContext;
    private PcConfiguration mPcConfiguration;

    public static EcPersonalCenter getInstance() {
        if (sEcPersonalCenter == null) {
            synchronized (EcPersonalCenter.class) {
                if (sEcPersonalCenter == null) {
                    sEcPersonalCenter = new EcPersonalCenter();
                }
            }
        }
        return sEcPersonalCenter;
    }

    public void init(Context context, PcConfiguration pcConfiguration) {
        mContext = context;
        mPcConfiguration = pcConfiguration;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 商城个人中心的设置（现用默认设置）
     */
    public static class PcConfiguration {
    }
}
