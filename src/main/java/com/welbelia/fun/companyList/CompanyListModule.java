/*
 * Holds one shared set of settings for the company-list code: context, backend server option,
 * locale, estate and an owner-side flag. getInstance lazily creates the single instance with
 * double-checked locking. Each init call replaces all five values at once. The getters return
 * whatever the last init stored, and null before any init, so callers such as the request builders
 * must run after init.
 */
package com.welbelia.fun.companyList;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 公司名录的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class CompanyListModule {

    /**
     * Volatile so the double-checked locking below never hands another thread a reference to a
     * half-built instance.
     */
    private static volatile CompanyListModule sCompanyListModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static CompanyListModule getInstance() {
        if (sCompanyListModule == null) {
            synchronized (CompanyListModule.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (sCompanyListModule == null) {
                    sCompanyListModule = new CompanyListModule();
                }
            }
        }
        return sCompanyListModule;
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

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }
}
