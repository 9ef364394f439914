/*
 * Provides one shared object that supplies the values the HTTP layer puts into request headers,
 * plus grouped boolean settings stored in MMKV. init records the context, server options, estate
 * and owner flag. Most getters read from BaseAppConfiguration or MMKVHelper; getEstate alone
 * prefers the estate passed to init and falls back to MMKV when that is null. The nested Settings
 * classes are static, and each stores one flag under its own key in a single shared MMKV space.
 */
package com.quaneza.acxvirtualcard.http;

import android.content.Context;

import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * <p>description：【Http 模块的配置】
 * 1.提供请求 header 需要的相关参数
 */
public class HttpModule {

    /**
     * Set by init and read by none of the getters below.
     */
    private boolean mIsOwnerSide;
    /**
     * When init has not set this, or set it to null, getEstate falls back to the copy in MMKV.
     */
    private AppMerchantEstateInterface mEstate;
    private Context mContext;
    private ServerOption mBgServerOption; //网络请求后台参数
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static HttpModule sHttpModule;

    /**
     * 单例模式实现
     *
     * @return HttpModule
     */
    public static HttpModule getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (sHttpModule == null) {
            synchronized (HttpModule.class) {
                if (sHttpModule == null) {
                    sHttpModule = new HttpModule();
                }
            }
        }
        return sHttpModule;
    }

    /**
     * 初始化数据
     *
     * @param context             app context
     * @param serverHttpServerOption 后台参数
     */
    public void init(Context context, ServerOption serverHttpServerOption, AppMerchantEstateInterface mEstate, boolean mIsOwnerSide) {
        // Each call overwrites all four stored values; it may run again later with new values.
        mContext = context;
        mBgServerOption = serverHttpServerOption;
        this.mEstate = mEstate;
        this.mIsOwnerSide = mIsOwnerSide;
    }

    /**
     * 清空所有的数据缓存
     */
    public void destroyAllCache() {
        // The clearing is done entirely in HttpDataManager; this method only forwards the call.
        HttpDataManager.destroyAllCache();
    }

    /**
     * 获取 context
     *
     * @return context
     */
    public Context getContext() {
        // Returns the context held by BaseAppConfiguration, so it does not depend on init having
        // run.
        return BaseAppConfiguration.getContext();
    }

    /**
     * 获取后台 options
     *
     * @return ServerOption
     */
    public ServerOption getBgServerOption() {
        // Reads the server options stored in MMKV, not the ones given to init.
        return MMKVHelper.getBgServerOption();
    }


    public AppMerchantEstateInterface getEstate() {
        // The value passed to init takes priority; MMKV is only consulted when that value is null.
        if (mEstate != null) {
            return mEstate;
        } else {
            return MMKVHelper.getAppMerchantEstate();
        }
    }

    public boolean isOwnerSide() {
        // The flag comes from MMKV, not from the value passed to init.
        return MMKVHelper.getIsOwnerSide();
    }

    public Locale getLanguageMode() {
        // The locale comes from the BaseAppConfiguration instance.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }
    //===================================HttpModule对外提供的参数设置START===================================

    /**
     * <p>description：
     * 用于设置模块配置的参数对象（对外公开）
     * 1. 模块开发者或调用者，通过修改以下初始化参数调整模块的行为
     */
    public static class Settings {

        /**
         * Every flag in the nested classes lives in this one MMKV space, so their keys must all
         * differ.
         */
        public static final String MMAPID_GLOBAL_SETTINGS = "MMAPID_GLOBAL_SETTINGS_HttpModule";

        /**
         * Each nested class pairs one key constant with a setter and a getter for one boolean
         * flag.
         */
        public static class Common {
            //******************************【设置项区域 开始】******************************

            public static final String SETTINGS_KEY_Common_ConfigArg1 = "SETTINGS_KEY_Common_ConfigArg1";

            //设置相关的参数
            public static void init_Common_ConfigArg1(boolean exampleArg) {
                // Stores the flag under this class's key in the shared settings space.
                MMKVHelper.setObj8Key(
                        MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_Common_ConfigArg1, exampleArg);
            }

            //获取相关的设置参数
            public static boolean getCommonConfigArg1() {
                // Reads the flag back as a Boolean from the same space and key. Boolean.class and
                // the string "false" are passed as the last two arguments.
                return MMKVHelper.getObj8Key(MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_Common_ConfigArg1,
                        Boolean.class, "false");
            }

            //******************************【设置项区域 结束】******************************


        }

        /**
         * Same pattern as Common, with its own key for this flag.
         */
        public static class HttpMultiList {

            public static final String SETTINGS_KEY_HttpMultiList_ConfigArg2 = "SETTINGS_KEY_HttpMultiList_ConfigArg2";

            //设置相关的参数
            public static void init_HttpMultiList_ConfigArg2(boolean exampleArg) {
                MMKVHelper.setObj8Key(
                        MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpMultiList_ConfigArg2, exampleArg);
            }

            //获取相关的设置参数
            public static boolean getHttpMultiListConfigArg2() {
                return MMKVHelper.getObj8Key(MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpMultiList_ConfigArg2,
                        Boolean.class, "false");
            }
        }

        /**
         * Same pattern, with its own key for this flag.
         */
        public static class HttpDetail {

            public static final String SETTINGS_KEY_HttpDetail_ConfigArg3 = "SETTINGS_KEY_HttpDetail_ConfigArg3";

            //设置相关的参数
            public static void init_HttpDetail_ConfigArg3(boolean exampleArg) {
                MMKVHelper.setObj8Key(
                        MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpDetail_ConfigArg3, exampleArg);
            }

            //获取相关的设置参数
            public static boolean getHttpDetailConfigArg3() {
                return MMKVHelper.getObj8Key(MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpDetail_ConfigArg3,
                        Boolean.class, "false");
            }

        }

        /**
         * Same pattern, with its own key for this flag; a new flag needs a new unique key constant
         * in the same way.
         */
        public static class HttpCreator {

            public static final String SETTINGS_KEY_HttpCreator_ConfigArg4 = "SETTINGS_KEY_HttpCreator_ConfigArg4";

            //设置相关的参数
            public static void init_HttpCreator_ConfigArg4(boolean exampleArg) {
                MMKVHelper.setObj8Key(
                        MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpCreator_ConfigArg4, exampleArg);
            }

            //获取相关的设置参数
            public static boolean getHttpCreatorConfigArg4() {
                return MMKVHelper.getObj8Key(MMAPID_GLOBAL_SETTINGS, SETTINGS_KEY_HttpCreator_ConfigArg4,
                        Boolean.class, "false");
            }
        }


    }

    //===================================HttpModule对外提供的参数设置END===================================
}
