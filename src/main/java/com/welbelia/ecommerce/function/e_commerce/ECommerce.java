package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.fun.goShop.ecPersonalCenter.EcPersonalCenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 商城（Go Shop）模块：由容器 App 以 {@link EcConfiguration} 与个人中心初始化，
 * 并设置所在的容器（打开 App 页面、地图、登录页）
 */
public class ECommerce {

    private static volatile ECommerce sECommerce;

    private Context mContext;
    private EcConfiguration mConfiguration;
    private EcPersonalCenter mEcPersonalCenter;
    private WeakReference<EcommerceContainerApp> mEcommerceContainerApp;

    public static ECommerce getInstance() {
        if (sECommerce == null) {
            synchronized (ECommerce.class) {
                if (sECommerce == null) {
                    sECommerce = new ECommerce();
                }
            }
        }
        return sECommerce;
    }

    /**
     * 由容器 App 在启动及切换小区后调用
     */
    public ECommerce init(Context context, EcConfiguration configuration, EcPersonalCenter ecPersonalCenter) {
        mContext = context;
        mConfiguration = configuration;
        mEcPersonalCenter = ecPersonalCenter;
        return this;
    }

    public static EcConfiguration getConfiguration() {
        return getInstance().mConfiguration;
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    /**
     * 只以弱引用保存容器，不延长其生命
     */
    public ECommerce setEcommerceContainerApp(EcommerceContainerApp ecommerceContainerApp) {
        mEcommerceContainerApp = new WeakReference<>(ecommerceContainerApp);
        return this;
    }

    /**
     * @return 所在的容器；未设置或已回收时为 null
     */
    public EcommerceContainerApp getEcommerceContainerApp() {
        return mEcommerceContainerApp == null ? null : mEcommerceContainerApp.get();
    }

    /**
     * 货到付款与支票付款的开关
     */
    public static class CodChequeConfig {
        public boolean mIsEnable;
        public boolean mIsChequeEnable;

        public CodChequeConfig(boolean isEnable, boolean isChequeEnable) {
            mIsEnable = isEnable;
            mIsChequeEnable = isChequeEnable;
        }
    }

    /**
     * 商城的设置：小区、商户后台、语言与各付款方式的开关
     */
    public static class EcConfiguration {
        private AppMerchantEstateInterface mEstate;
        private String mAppMerchantId;
        private ServerOption mMerchantServerOption;
        private ServerOption mEstateServerOption;
        private Locale mLanguageMode;
        private boolean mIsFromHkProject;
        private String mPayPalClientId;
        private boolean mIsRelease;

        private boolean mAlipayGlobalEnable;
        private CodChequeConfig mCodChequeConfig = new CodChequeConfig(false, false);
        private boolean mWXHKPayEnable;
        private boolean mFusionWalletPayEnableSooPay;
        private boolean mPrisaLiaEnable;
        private boolean mFusionWalletPayEnable;
        private boolean mPayPalVisaMastercardEnable;
        private boolean mVisaMastercardPalEnable;

        /**
         * @param merchantWebserviceUrl   商户后台地址
         * @param merchantRemoteInterface 商户后台接口名
         * @param estateServerOption      小区后台
         * @param isFromHkProject         是否香港项目（以 AppEstateId 识别小区）
         */
        public static EcConfiguration newWanxiaInstance(AppMerchantEstateInterface estate, String appMerchantId,
                                                        String merchantWebserviceUrl, String merchantRemoteInterface,
                                                        ServerOption estateServerOption, Locale languageMode,
                                                        boolean isFromHkProject, String payPalClientId, boolean isRelease) {
            EcConfiguration configuration = new EcConfiguration();
            configuration.mEstate = estate;
            configuration.mAppMerchantId = appMerchantId;
            configuration.mMerchantServerOption = new ServerOption(merchantWebserviceUrl, merchantRemoteInterface,
                    estateServerOption.getMasterSecret());
            configuration.mEstateServerOption = estateServerOption;
            configuration.mLanguageMode = languageMode;
            configuration.mIsFromHkProject = isFromHkProject;
            configuration.mPayPalClientId = payPalClientId;
            configuration.mIsRelease = isRelease;
            return configuration;
        }

        public AppMerchantEstateInterface getEstate() {
            return mEstate;
        }

        public void setEstate(AppMerchantEstateInterface estate) {
            mEstate = estate;
        }

        public String getAppEstateId() {
            return mEstate.getAppEstateId();
        }

        public String getAppMerchantId() {
            return mAppMerchantId;
        }

        public ServerOption getMerchantServerOption() {
            return mMerchantServerOption;
        }

        public ServerOption getEstateServerOption() {
            return mEstateServerOption;
        }

        public Locale getLanguageMode() {
            return mLanguageMode;
        }

        /**
         * @return 简体 3，繁体 2，英文 1
         */
        public int getLanguageId() {
            return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, 3, 2, 1);
        }

        public boolean isFromHkProject() {
            return mIsFromHkProject;
        }

        public boolean isRelease() {
            return mIsRelease;
        }

        public void setAlipayGlobalEnable(boolean alipayGlobalEnable) {
            mAlipayGlobalEnable = alipayGlobalEnable;
        }

        public void setCodChequeConfig(CodChequeConfig codChequeConfig) {
            mCodChequeConfig = codChequeConfig;
        }

        public CodChequeConfig getCodChequeConfig() {
            return mCodChequeConfig;
        }

        public void setWXHKPayEnable(boolean WXHKPayEnable) {
            mWXHKPayEnable = WXHKPayEnable;
        }

        public void setmFusionWalletPayEnableSooPay(boolean fusionWalletPayEnableSooPay) {
            mFusionWalletPayEnableSooPay = fusionWalletPayEnableSooPay;
        }

        public void setPrisaLiaEnable(boolean prisaLiaEnable) {
            mPrisaLiaEnable = prisaLiaEnable;
        }

        public void setmFusionWalletPayEnable(boolean fusionWalletPayEnable) {
            mFusionWalletPayEnable = fusionWalletPayEnable;
        }

        public void setmPayPalVisaMastercardEnable(boolean payPalVisaMastercardEnable) {
            mPayPalVisaMastercardEnable = payPalVisaMastercardEnable;
        }

        public void setmVisaMastercardPalEnable(boolean visaMastercardPalEnable) {
            mVisaMastercardPalEnable = visaMastercardPalEnable;
        }
    }
}
