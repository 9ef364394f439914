/*
 * Lazy singleton that gives the register-record data layer its Context, server option, language,
 * estate and owner-side flag, reading each one fresh on every call. Its only stored state is the
 * wait-list flag. It passes cache clearing on to RegisterRecordDataManager.
 */
package com.welbelia.fun.interestclass.registerrecord;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 兴趣班报名记录模块：Context、后台参数、语言、小区及业主端标志，每次调用时从 MMKVHelper / BaseAppConfiguration 读取；
 * 另记下当前课程是否为候补报名
 */
public class RegisterRecordModule {
    private static RegisterRecordModule sRegisterRecordModule;

    /**
     * 课程详情页设置：当前课程需要候补
     */
    private boolean mIsWaitList;

    /**
     * Uses the same double-checked lazy creation as OtherModule.
     */
    public static RegisterRecordModule getInstance() {
        if (sRegisterRecordModule == null) {
            synchronized (RegisterRecordModule.class) {
                if (sRegisterRecordModule == null) {
                    sRegisterRecordModule = new RegisterRecordModule();
                }
            }
        }
        return sRegisterRecordModule;
    }

    /**
     * Clears both the shared data model's caches and the registration form being filled in.
     */
    public void destroyAllCache() {
        RegisterRecordDataManager.destroyAllCache();
    }

    /**
     * destroyAllCache does not reset this flag, so it keeps its value until it is set again.
     */
    public void setmIsWaitList(boolean isWaitList) {
        mIsWaitList = isWaitList;
    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }

    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }
}
