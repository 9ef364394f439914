/*
 * Keeps one process-wide holder for the handover settings (context, server option, locale, estate
 * and owner-side flag), which the data models and request builders below read through getInstance
 * on every request. The holder is created lazily on first access. Until init runs, every getter
 * returns null and isOwnerSide returns false, so requests built earlier fail when they dereference
 * these values.
 */
package com.welbelia.fun.handoverv2;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 收楼（预验收）的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class HandoverV2Module {

    /**
     * volatile makes a thread that sees a non-null reference also see the fully constructed
     * instance.
     */
    private static volatile HandoverV2Module sHandoverV2Module;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static HandoverV2Module getInstance() {
        if (sHandoverV2Module == null) {
            synchronized (HandoverV2Module.class) {
                // Checked again under the lock because two threads can both pass the outer check.
                // Only the first to enter creates the instance.
                if (sHandoverV2Module == null) {
                    sHandoverV2Module = new HandoverV2Module();
                }
            }
        }
        return sHandoverV2Module;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
