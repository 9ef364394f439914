/*
 * Serves as the central entry point of the mall module. A lazily created singleton holds the
 * context, configuration, personal center and a weak reference to the host app, and static helpers
 * let other classes reach them. The host must call init before anything reads the configuration or
 * context, since those getters return only what init stored. Page-opening calls go through an
 * EcPageStarter that is loaded by class name on first use. Deep links and push messages are parsed
 * here into those calls. Nested types carry the configuration, the payment switches and a
 * login-gated page builder.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.goShop.ecPersonalCenter.EcPersonalCenter;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 商城（Go Shop）模块：由容器 App 以 {@link EcConfiguration} 与个人中心初始化，
 * 并设置所在的容器（打开 App 页面、地图、登录页）
 */
public class ECommerce {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile ECommerce sECommerce;

    /**
     * Stored by init and used by the price-unit strings, getBuilder and uploadUnSendOrder, so
     * those calls need init to have run first.
     */
    private Context mContext;
    private EcConfiguration mConfiguration;
    private EcPersonalCenter mEcPersonalCenter;
    /**
     * Created once with the singleton and never replaced. init leaves it alone, so a user set
     * through setUser outlasts re-initialisation.
     */
    private final EcPersonalCenterModule mPersonalCenterModule = new EcPersonalCenterModule();
    private WeakReference<EcommerceContainerApp> mEcommerceContainerApp;
    private PaymentFactory mPaymentFactory;

    public static ECommerce getInstance() {
        // The unlocked check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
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
        // Each call overwrites the context, configuration and personal center together. The page
        // starter, the container reference and the user are kept.
        mContext = context;
        mConfiguration = configuration;
        mEcPersonalCenter = ecPersonalCenter;
        return this;
    }

    public static EcConfiguration getConfiguration() {
        // Returns null until init has stored a configuration, so callers such as
        // AddressDataManager must run after init.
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
     * @return 商城所用的个人中心：登录用户、登录检查与收货地址
     */
    public PersonalCenterModule getPersonalCenterModule() {
        // Returned as the interface type; it is the same object for the singleton's whole life.
        return mPersonalCenterModule;
    }

    /**
     * 登录（或换取商城令牌）后的用户
     */
    public void setUser(User user) {
        // Goes to the same module whose checkUserLogin gates EcUserActivityBuilder pages.
        mPersonalCenterModule.setUser(user);
    }

    public String getPriceUnitPositive() {
        // Both price units read string resources through mContext.
        return mContext.getString(R.string.price_unit_positive);
    }

    public String getPriceUnitNegative() {
        return mContext.getString(R.string.price_unit_negative);
    }

    /**
     * @return 连商户后台的请求建造者（之后设置请求与监听再 start）
     */
    public ServerRequest.ServerRequestBuilder getBuilder() {
        // Starts from the shared ServerRequest and points the builder at the merchant server from
        // the configuration, not at the estate server.
        return ServerRequest.getInstance().createBuilder(mContext, null)
                .setServerOption(getConfiguration().getMerchantServerOption());
    }

    /**
     * @return 容器 App 提供的付款方式；没有时（null）用商城自带的付款页面
     */
    public PaymentFactory getPaymentFactory() {
        return mPaymentFactory;
    }

    /**
     * 把页面的语言设为商城设置的语言
     */
    public void initLanguage(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        // The locale comes from EcConfiguration, not from the device setting.
        configuration.setLocale(getConfiguration().getLanguageMode());
        // updateConfiguration changes the activity's resources in place. Strings loaded after this
        // call use the mall language, while views already inflated keep their text.
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    /**
     * 记录一次打开商城
     */
    public void statistics_openApp(Activity activity) {
        StatisticsHelper.getInstance(activity).statistics(StaticsParamsFactory.getOpenApp(), "N/A");
    }

    /**
     * 进入每个商城页面时，把尚在内存中的浏览记录存入本地，待 App 转到后台时上传
     */
    public void uploadUnSendOrder() {
        AdsDataManager.getVisitRecordDataCache().saveVisitRecordsToDatabase(mContext);
    }

    public void displayECHomeInActivity(Context context) {
        // Each display method only forwards to the page starter, so whichever is called first
        // loads the starter class.
        getPageStarter().displayECHome(context);
    }

    public void displayFlashSaleInActivityV2(Context context) {
        displayFlashSaleInActivityV2(context, "");
    }

    /**
     * @param actionSource 从哪里打开（统计用），如 "GoHome"
     */
    public void displayFlashSaleInActivityV2(Context context, String actionSource) {
        getPageStarter().displayFlashSale(context, actionSource);
    }

    /**
     * 商户页面（商户的商品）
     *
     * @param type 来源：0 商品，9 其他
     */
    public void displayMerchantDetailInActivity(Context context, long merchantId, int type, String actionSource) {
        // The links and pushes handled in this class pass type 9.
        getPageStarter().displayMerchantDetail(context, merchantId, type, actionSource);
    }

    public void displayProductDetailInActivity(Context context, long productId, String actionSource) {
        getPageStarter().displayProductDetail(context, productId, actionSource);
    }

    public void dispalyMyVoucherInActivity(Context context, String actionSource) {
        getPageStarter().displayMyVoucher(context, actionSource);
    }

    public void displayFavouriteInActivity(Context context) {
        getPageStarter().displayFavourite(context);
    }

    /**
     * 商品分类页（便利店、平台优惠、香港商品、生鲜等）
     */
    public void displayProductClassInActivity(Context context, int classType, String title) {
        getPageStarter().displayProductClass(context, classType, title);
    }

    /**
     * 订单中心：本版本没有该页面，提示用户
     */
    public void displayOrderCenterInActivity(Context context, String actionSource) {
        // Both arguments are ignored and only the unavailable message is shown, as in
        // displayUnFinishOrderInActivity.
        showPageUnavailable(context);
    }

    /**
     * 待付款的订单：本版本没有该页面，提示用户
     */
    public void displayUnFinishOrderInActivity(Context context, String actionSource) {
        showPageUnavailable(context);
    }

    /**
     * 本版本没有的商城页面（购物车、订单、商品分类与查找）只提示用户
     */
    public static void showPageUnavailable(Context context) {
        // Static, so it can be called without going through getInstance.
        Toast.Short(context, R.string.ec_text_page_unavailable);
    }

    /**
     * 打开 App 页面地址 App://…/goShopEcommerce/&lt;页面&gt; 所指的商城页面
     */
    public void openGoShopModule(Activity activity, Uri uri) {
        // A missing path is compared as the empty string instead of causing a
        // NullPointerException.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.equals(AppPageUrls.GoShopEcommerce.EcHome.PATH)) {
            displayECHomeInActivity(activity);
        } else if (path.equals(AppPageUrls.GoShopEcommerce.EcFlashSale.PATH)) {
            displayFlashSaleInActivityV2(activity);
        } else if (path.equals(AppPageUrls.GoShopEcommerce.EcProductDetail.PATH)) {
            String productId = uri.getQueryParameter(AppPageUrls.GoShopEcommerce.EcProductDetail.PARAMETER_productId);
            // The id must be non-empty and all digits before Long.parseLong runs. A link with
            // productId=abc, or with no such parameter, opens nothing and shows no message.
            if (!TextUtils.isEmpty(productId) && TextUtils.isDigitsOnly(productId)) {
                // The action source is taken from the link as it is, and is null when the link
                // lacks that parameter.
                displayProductDetailInActivity(activity, Long.parseLong(productId), uri.getQueryParameter(AppPageUrls.GoShopEcommerce.EcProductDetail.PARAMETER_actionSource));
            }
        } else if (path.equals(AppPageUrls.GoShopEcommerce.EcMerchantDetail.PATH)) {
            String shopId = uri.getQueryParameter(AppPageUrls.GoShopEcommerce.EcMerchantDetail.PARAMETER_shopId);
            if (!TextUtils.isEmpty(shopId) && TextUtils.isDigitsOnly(shopId)) {
                // Merchant links open with source type 9 and the fixed action source "AppPage".
                displayMerchantDetailInActivity(activity, Long.parseLong(shopId), 9, "AppPage");
            }
        } else if (path.equals(AppPageUrls.GoShopEcommerce.EcMyVoucherList.PATH)) {
            dispalyMyVoucherInActivity(activity, uri.getQueryParameter(AppPageUrls.GoShopEcommerce.EcMyVoucherList.PARAMETER_actionSource));
        } else if (path.equals(AppPageUrls.GoShopEcommerce.EcFavouriteList.PATH)) {
            displayFavouriteInActivity(activity);
        } else {
            // Any path not matched above only shows the unavailable message.
            showPageUnavailable(activity);
        }
    }

    /**
     * 商城的推送（类别 {@link #PUSH_CLASS_PRODUCT}、{@link #PUSH_CLASS_MERCHANT}，内容为 Id）
     *
     * @return true 已由商城处理
     */
    public static boolean dealPushMessage(Context context, int msgClass, String result) {
        // Content that is empty or not all digits returns false before the class is checked,
        // leaving the message to the caller.
        if (TextUtils.isEmpty(result) || !TextUtils.isDigitsOnly(result)) {
            return false;
        }
        // For example, class 20 with "123" opens product 123 and class 21 with "123" opens
        // merchant 123 as type 9; both use source "Push" and return true. Class 5 returns false.
        switch (msgClass) {
            case PUSH_CLASS_PRODUCT:
                getInstance().displayProductDetailInActivity(context, Long.parseLong(result), "Push");
                return true;
            case PUSH_CLASS_MERCHANT:
                getInstance().displayMerchantDetailInActivity(context, Long.parseLong(result), 9, "Push");
                return true;
            default:
                return false;
        }
    }

    /**
     * These are the message classes that dealPushMessage opens; a push of any other class is left
     * to the caller.
     */
    public static final int PUSH_CLASS_PRODUCT = 20;
    public static final int PUSH_CLASS_MERCHANT = 21;

    /**
     * This name is loaded by reflection in getPageStarter, so renaming or moving that class
     * without changing this string makes every page call throw.
     */
    private static final String PAGE_STARTER_CLASS = "com.welbelia.ecommerce.function.e_commerce.EcPageStarterImpl";
    /**
     * Null until the first page call, then reused; it is guarded by getPageStarter's lock.
     */
    private EcPageStarter mPageStarter;

    /**
     * 商城页面由 {@link EcPageStarter} 打开。它的实现与页面一同放在页面的包中，按类名载入，
     * 使本类（容器 App 启动时所用）不必与全部页面一同编译
     */
    private synchronized EcPageStarter getPageStarter() {
        // synchronized, so two threads calling at the same moment load only one instance.
        if (mPageStarter == null) {
            try {
                // newInstance needs a public no-argument constructor on the implementation class.
                mPageStarter = (EcPageStarter) Class.forName(PAGE_STARTER_CLASS).newInstance();
            } catch (Exception e) {
                // Any failure, such as the class not being found, surfaces as an
                // IllegalStateException that carries the original cause.
                throw new IllegalStateException("no e-commerce pages: " + PAGE_STARTER_CLASS, e);
            }
        }
        return mPageStarter;
    }

    /**
     * 打开商城的各个页面
     */
    public interface EcPageStarter {
        void displayECHome(Context context);

        void displayFlashSale(Context context, String actionSource);

        void displayMerchantDetail(Context context, long merchantId, int type, String actionSource);

        void displayProductDetail(Context context, long productId, String actionSource);

        void displayMyVoucher(Context context, String actionSource);

        void displayFavourite(Context context);

        void displayProductClass(Context context, int classType, String title);
    }

    /**
     * 须登录的页面的建造者：{@link #display()} 先检查登录，已登录（或登录后）才打开页面
     */
    public static abstract class EcUserActivityBuilder {
        /**
         * Decides whether the login check can run; it is held for the builder's lifetime.
         */
        private final Context mContext;

        public EcUserActivityBuilder(Context context) {
            mContext = context;
        }

        public void display() {
            // checkUserLogin takes an Activity, so for any other context the page opens without a
            // login check.
            if (!(mContext instanceof Activity)) {
                displayActivity1();
                return;
            }
            // The page opens only from loginSuccess; this listener adds nothing for other
            // outcomes.
            getInstance().getPersonalCenterModule().checkUserLogin((Activity) mContext, new com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener() {
                @Override
                public void loginSuccess(User user) {
                    displayActivity1();
                }
            });
        }

        /**
         * 打开页面（已登录）
         */
        public abstract void displayActivity1();
    }

    /**
     * 货到付款与支票付款的开关
     */
    public static class CodChequeConfig {
        /**
         * These fields are public and mutable, so a caller holding the config can flip either
         * switch after it has been set.
         */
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

        /**
         * Each payment switch starts as false and changes only through its setter.
         */
        private boolean mAlipayGlobalEnable;
        /**
         * Both switches start off until setCodChequeConfig replaces this object. Passing null
         * there makes getCodChequeConfig return null.
         */
        private CodChequeConfig mCodChequeConfig = new CodChequeConfig(false, false);
        private boolean mWXHKPayEnable;
        private boolean mFusionWalletPayEnableSooPay;
        private boolean mPrisaLiaEnable;
        private boolean mFusionWalletPayEnable;
        private boolean mPayPalVisaMastercardEnable;
        private boolean mVisaMastercardPalEnable;
        /**
         * 商城页面的主题；0 为默认主题
         */
        private int mCustomActivityTheme;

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
            // The payment switches keep their defaults here; set them afterwards through the
            // setters.
            EcConfiguration configuration = new EcConfiguration();
            configuration.mEstate = estate;
            configuration.mAppMerchantId = appMerchantId;
            // The merchant server option gets its own URL and interface but reuses the estate
            // server's master secret, so estateServerOption must be non-null.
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
            // This replaces the estate without rebuilding either server option.
            mEstate = estate;
        }

        public String getAppEstateId() {
            // Reads from the estate, so this throws NullPointerException when no estate has been
            // set.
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
            // AddressDataManager sends this id with its address-list request.
            return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, 3, 2, 1);
        }

        public boolean isFromHkProject() {
            return mIsFromHkProject;
        }

        public boolean isRelease() {
            return mIsRelease;
        }

        public int getCustomActivityTheme() {
            return mCustomActivityTheme;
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
