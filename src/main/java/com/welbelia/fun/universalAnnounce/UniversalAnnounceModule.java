/*
 * Keeps the universal announce settings, including an AnnounceConfigurator, in one process-wide
 * instance. Only the server option and the configurator have getters here, and both are null until
 * init runs.
 */
package com.welbelia.fun.universalAnnounce;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 通用公告的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class UniversalAnnounceModule {

    private static volatile UniversalAnnounceModule sUniversalAnnounceModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private Locale mLanguageMode;
    private AnnounceConfigurator mConfigurator;

    public static UniversalAnnounceModule getInstance() {
        if (sUniversalAnnounceModule == null) {
            // Double-checked locking with the volatile field: the lock is taken only while the
            // instance is still null, and the inner check keeps two racing threads from creating
            // two instances.
            synchronized (UniversalAnnounceModule.class) {
                if (sUniversalAnnounceModule == null) {
                    sUniversalAnnounceModule = new UniversalAnnounceModule();
                }
            }
        }
        return sUniversalAnnounceModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, Locale languageMode, AnnounceConfigurator configurator) {
        // Every field is overwritten, so a null argument clears the earlier value.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mConfigurator = configurator;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AnnounceConfigurator getConfigurator() {
        return mConfigurator;
    }
}
