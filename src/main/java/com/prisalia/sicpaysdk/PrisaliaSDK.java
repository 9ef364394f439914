package com.prisalia.sicpaysdk;

import android.content.Context;

import java.util.Locale;

/**
 * \~english
 *  <br/><br/>Prisalia SDK API to regist api environment,set up debug mode,change language
 */
public class PrisaliaSDK {

    /**\~english runtime environment :test*/
    public static final int PRISALIA_TEST_ENVIRONMENT = 0;
    /**\~english runtime environment :production*/
    public static final int PRISALIA_PRODUCT_ENVIRONMENT = 1;

    /**\~english
     * Registers the runtime environment of the SDK; call it before any other call to the SDK.
     *
     * @param applicationContext the application context
     * @param environment the environment of platform server: test{@link #PRISALIA_TEST_ENVIRONMENT} or production{@link #PRISALIA_PRODUCT_ENVIRONMENT}
     */
    public static void registerRuntimeEnvironment(Context applicationContext,int environment){
        // The appId passed on is always "PRISALIA_SDK".
        PrisaliaSDKInternal.registerRuntimeEnvironment(applicationContext, "PRISALIA_SDK", environment);
    }


    /**\~english
     * Changes the language used by the SDK
     * @param context the context
     * @param newLocale the new locale
     */
    public static void changeLanguage(Context context,Locale newLocale){
        PrisaliaSDKInternal.changeLanguage(context, newLocale);
    }

    /**\~english
     * To see if your app is currently running with the test environment
     * 判断是否为测试环境
     * @param context the context
     * @return true if not running with the production environment; false otherwise
     */
    public static boolean isTestEnvironment(Context context){
        // Stays true until registerRuntimeEnvironment has stored the production value 1.
        return PrisaliaSDKInternal.isTestEnvironment(context);
    }


    /**\~english
     * Enables or disables the SDK log
     * @param isEnableLog whether the log is enabled
     */
    public static void setPrisaliaEnableLog(Context context,boolean isEnableLog){
        PrisaliaSDKInternal.setPrisaliaEnableLog(context,isEnableLog);
    }

    /**\~english
     设置是否为海外模式
     * @param isAbroad whether the SDK runs in abroad mode
     */
    public static void setPrisaliaIsAbroad(Context context,boolean isAbroad){
        // registerRuntimeEnvironment overwrites this flag with the build setting, so any call made
        // before registering is lost.
        PrisaliaSDKInternal.setPrisaliaIsAbroad(context,isAbroad);
    }

    /**\~english
     *对话框显示加载效果的开关，默认为true,该方法可直接调用，动态设置对话框是否显示加载
     * @param isShowLoadingDialog 对话框显示加载
     */
    public static void setPrisaliaIsShowLoadingDialog(Context context, boolean isShowLoadingDialog){
        // The value is persisted in preferences and defaults to true when it has never been set.
        PrisaliaSDKInternal.setShowLoadingDialog(context, isShowLoadingDialog);
    }
}
