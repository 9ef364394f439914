/*
 * Gives the course class module access to app-wide settings. Each getter reads MMKVHelper or
 * BaseAppConfiguration on every call instead of keeping a copy, so a change of estate, language or
 * server option is seen on the next call. destroyAllCache clears the process-wide course class
 * data.
 */
package com.welbelia.fun.interestclass.courseclass;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 兴趣班课程类别模块：Context、后台参数、语言、小区及业主端标志，每次调用时从 MMKVHelper / BaseAppConfiguration 读取
 */
public class CourseClassModule {
    private static CourseClassModule sCourseClassModule;

    /**
     * Created on first use; the second null check inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static CourseClassModule getInstance() {
        if (sCourseClassModule == null) {
            synchronized (CourseClassModule.class) {
                if (sCourseClassModule == null) {
                    sCourseClassModule = new CourseClassModule();
                }
            }
        }
        return sCourseClassModule;
    }

    public void destroyAllCache() {
        // Clears the shared CourseClassDataModel rather than replacing it.
        CourseClassDataManager.destroyAllCache();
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
