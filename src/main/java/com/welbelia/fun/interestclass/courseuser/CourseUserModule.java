/*
 * Gives the course user code one shared access point to the app context, server options, language,
 * estate and owner-side flag, each delegated to shared helpers. It also offers a way to drop the
 * course user data cache.
 */
package com.welbelia.fun.interestclass.courseuser;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 课程常用报名人模块：Context、后台参数、语言、小区及业主端标志，每次调用时从 MMKVHelper / BaseAppConfiguration 读取
 */
public class CourseUserModule {
    private static CourseUserModule sCourseUserModule;

    /**
     * Lazy singleton: the first caller creates the instance, and the second null check inside the
     * synchronized block stops two threads from each creating one.
     */
    public static CourseUserModule getInstance() {
        if (sCourseUserModule == null) {
            synchronized (CourseUserModule.class) {
                if (sCourseUserModule == null) {
                    sCourseUserModule = new CourseUserModule();
                }
            }
        }
        return sCourseUserModule;
    }

    /**
     * Clears the caches of the shared CourseUserDataModel, including its paging cache.
     */
    public void destroyAllCache() {
        CourseUserDataManager.destroyAllCache();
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
