/*
 * Sets up and opens the Hong Kong merchant pages. A Builder gathers estate, user, UI factory,
 * chosen category, registration id and options into one MerchantConfiguration. create makes that
 * configuration current, stores the new module as the static instance and returns it.
 * displayAsActivity then opens the merchant start activity through ARouter. Each create replaces
 * the module that getInstance returns.
 */
package com.welbelia.MerchantModule;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 香港旧版商户模块：由容器 App 以 {@link Builder} 设置小区、用户、外观与后台，
 * 之后以 Activity 打开商户列表或商户详情
 */
public class MerchantHkModule {

    /**
     * Set only by Builder.create and replaced by each later create.
     */
    private static MerchantHkModule sMerchantHkModule;

    private final Context mContext;
    private final MerchantConfiguration mConfiguration;

    private MerchantHkModule(Context context, MerchantConfiguration configuration) {
        mContext = context;
        mConfiguration = configuration;
    }

    /**
     * @return 最近一次 create 的模块；未建立时为 null
     */
    public static MerchantHkModule getInstance() {
        return sMerchantHkModule;
    }

    public MerchantConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * @param index 打开商户列表时选中的分类（小区商户分类中的位置）
     */
    public void setShowIndex(int index) {
        // Writes into the configuration this module holds, the same object that create made
        // current.
        mConfiguration.setShowIndex(index);
    }

    /**
     * 打开商户列表（经路由打开 MerchantStartActivity）
     */
    public void displayAsActivity() {
        // Navigates with the stored context and adds the merchant page name as an extra under
        // RouterManger.ROUTER_PAGE_NAME.
        ARouter.getInstance().build(RouterManger.MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity)
                .withString(RouterManger.ROUTER_PAGE_NAME, RouterManger.MerchantModuleAppPage.Merchant.PAGE_NAME)
                .navigation(mContext);
    }

    public static class Builder {
        private final Context mContext;
        private final MerchantConfiguration mConfiguration;

        /**
         * @param showIndex      打开商户列表时选中的分类
         * @param registrationID 推送的注册 Id，推广链接带上它
         */
        public Builder(Context context, Estate estate, UserInfo user, MerchantUiFactory uiFactory, int showIndex, String registrationID) {
            mContext = context;
            // The configuration is built once here. Each setter below changes it in place and
            // returns this same builder, so calls can be chained before create.
            mConfiguration = new MerchantConfiguration(estate, user, uiFactory, showIndex, registrationID);
        }

        public Builder enableLog() {
            mConfiguration.setLogEnabled(true);
            return this;
        }

        /**
         * 连测试后台
         */
        public Builder setDebugMode() {
            // Without this call, the release flag keeps whatever value MerchantConfiguration gives
            // it by default.
            mConfiguration.setIfRelease(false);
            return this;
        }

        public Builder setTextSize(float textSize) {
            mConfiguration.setTextSize(textSize);
            return this;
        }

        public Builder setCurrentLanguageMode(Locale languageMode) {
            mConfiguration.setCurrentLanguageMode(languageMode);
            return this;
        }

        public Builder setServerOption(ServerOption serverOption) {
            mConfiguration.setServerOption(serverOption);
            return this;
        }

        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            mConfiguration.setDisplayImageOptions(displayImageOptions);
            return this;
        }

        /**
         * 建立模块并使其设置成为当前设置
         */
        public MerchantHkModule create() {
            // The configuration is made current first, and then the module is built around the
            // same object.
            MerchantConfiguration.setInstance(mConfiguration);
            sMerchantHkModule = new MerchantHkModule(mContext, mConfiguration);
            return sMerchantHkModule;
        }

        /**
         * 建立模块并打开商户列表
         */
        public void displayAsActivity() {
            // Each call builds a new module, which replaces the static instance, before opening
            // the list.
            create().displayAsActivity();
        }
    }
}
