/*
 * Boots the app process: it sets up skinning, storage, networking, push, analytics and crash
 * reporting, then configures each feature module with one shared server option, locale and current
 * estate read from AppConfiguration. The static getContext() reads a weak reference that is
 * assigned at the start of onCreate, so everything in init() and initModuleConfig() depends on
 * that assignment coming first. Login state is held in two stores, AppConfiguration and MMKV, and
 * init() copies it in whichever direction is needed. A lifecycle counter detects when the app
 * moves to the background and starts a visit-record upload, while static helpers finish activities
 * from the shared activity list to go back or close the app.
 */
package com.welbelia.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.MerchantModule.MerchantContainerAppView;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.basic.fun.floorplan.FloorPlanModule;
import com.welbelia.basic.fun.locationSelection.LocationSelectionModule;
import com.welbelia.basic.fun.locationImage.LocationImageModule;
import com.welbelia.fun.handoverv2.prehandoverpoint.PrehandoverPointModule;
import com.welbelia.basic.fun.login.UserModule;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.myproperty.MyPropertyModule;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.basic.fun.settinginfo.SettingInfoModule;
import com.welbelia.basic.fun.skin.loader.CaSkinPrefixBuildInLoader;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.do_visit.save_upload.model.VisitRecordDataManager;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.fun.area.AreaModule;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.ecardv2.ECardModule;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.givingGift.GivingGiftModule;
import com.welbelia.fun.goShop.ecPersonalCenter.EcPersonalCenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.SubmitOfflineMatterOtherModule;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.fun.interestclass.InterestClassModule;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.LoyaltyProgramCicCoinModule;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.pay.other.OtherModule;
import com.welbelia.pay.prisalia.sicprepay.SicPrePayModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.pdfViewer.PdfViewerHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.thirdParty.jPush.JpushManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.changeskin.SkinManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.litepal.LitePalApplication;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

/**
 * Serves as the process Application and also as the container that the e-commerce and merchant
 * modules call back into for login, maps, push pages, server options and the selected estate; the
 * init helpers register this instance with those modules through getContext().
 */
public class AppApplication extends AppBaseApplication implements EcommerceContainerApp, MerchantContainerAppView {

    /**
     * Log tag shared by the lifecycle callbacks and the visit-record upload logs.
     */
    private static String TAG = "统计上传";
    private static AppApplication sApplication;
    /**
     * Weak handle to this instance that getContext() dereferences; it is null until onCreate
     * assigns it, so every static init helper must run after that.
     */
    private static WeakReference<AppApplication> sContext;
    private Context mContext;
    /**
     * Sent unchanged with each visit-record upload; this class only reads it, so an upload carries
     * whatever value it holds at that moment, including null.
     */
    public static String mResolution;
    /**
     * Filled in by initModuleConfig from ServerUtil and kept public static so it can be read after
     * startup.
     */
    public static ServerOption lBgServerOptionIot;

    /**
     * Subscription of the most recent visit-record upload; the upload callbacks compare against it
     * so that only the latest upload clears it.
     */
    private static Subscription mUploadVisitRecordSubscription;

    /**
     * Number of activities started but not yet stopped; it rises in onActivityStarted and falls in
     * onActivityStopped, and a fall to 0 marks the move to the background.
     */
    public int mActivityCnt = 0;


    public AppApplication() {
    }

    @Override
    public void onCreate() {
        // The weak self-reference is assigned right after the base setup and before init(),
        // because init() and every module setup reach this instance through getContext().
        super.onCreate();
        //=========== 皮肤 begin ===============
        AppApplication.sContext = new WeakReference<>(this);
        // Registers two drawable names for tinting by the built-in prefix skin loader; the loader
        // object is not kept.
        new CaSkinPrefixBuildInLoader()
                .addTintDrawableResId("inbox_msg_red_point")
                .addTintDrawableResId("main_shape_circle");
        // Adds inflaters for material, ConstraintLayout and CardView widgets so those views follow
        // the skin, tints the status bar but not window backgrounds, and loads the skin named
        // "gv", the same name SkinManager switches to in init().
        SkinCompatManager.withoutActivity(this)
                .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new SkinCardViewInflater())
                .setSkinStatusBarColorEnable(true)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin("gv", Integer.MAX_VALUE);
        // Accent color used for selector drawables that are built from color strings.
        CaSkinPrefixBuildInLoader.setColorStrSelectorDrawableColorAccent("#5B74A5");
        //=========== 皮肤 end ===============
        init();
        // Background detection is hooked after init(), so an upload can only start once
        // ServerUtil.initServerRequest() and the rest of the setup have run.
        initUploadVisitRecord(AppApplication.getContext());
        //bugly集成
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so the startup code can load classes
        // from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Fixed startup order: routing, AppConfiguration, MMKV flags and user, server requests, image
     * and PDF helpers, Facebook, LitePal, skin, activity results, Umeng, the feature modules, and
     * Hawk last.
     */
    public static void init() {

        // Routing is set up before any module below is configured.
        ARouter.init(AppApplication.getContext());

        // Creates the AppConfiguration singleton; every AppConfiguration.getInstance() call after
        // this depends on it.
        new AppConfiguration.Builder()
                .create(AppApplication.getContext());
        //--------------初始化super中的各种对象begin-------------------------
        MMKVHelper.initObjs4IsOwnerSide(true);

        // Caches the current JPush registration ID in MMKV; it can be empty if the device is not
        // registered yet.
        MMKVHelper.initObjs4JPushRegistrationID(JPushInterface.getRegistrationID(AppApplication.getContext()));
        // Keeps the two login stores in step: when AppConfiguration holds a user, that user is
        // written to MMKV as JSON; when it throws UserNotLoginException, a user saved in MMKV is
        // restored into AppConfiguration instead.
        try {
            AppConfiguration appConfiguration = AppConfiguration.getInstance();
            UserBean userBean = appConfiguration.getUserLoginBean();
            if (userBean != null) {
                MMKVHelper.initObjs4UserBean(new Gson().toJson(appConfiguration.getUserLoginBean()));
            }
        } catch (UserNotLoginException e) {
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            if (userBean != null) {
                // Besides saving the user, the restore records that user id as not on first login,
                // turns the first warning off and sets the estate-shown tag, with a commitSave()
                // after each step.
                AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
                AppConfiguration.getInstance().saveNoFirstLogin(userBean.getUserId());
                AppConfiguration.getInstance().setFirstWarning(false).setEstateShowedTag().commitSave();
            }
        }
        // Runs before initModuleConfig, which reads all its server options from ServerUtil.
        ServerUtil.initServerRequest();
        PdfViewerHelper.init(getContext());
        //Image Loader
        ImageBuilder.initImageBuilder(AppApplication.getContext());
        // Default placeholder drawable for images loaded through ImageBuilder.
        ImageBuilder.setGlobalDefaultImgRes(R.drawable.loading_bg_cn_1_1);

        // Universal Image Loader is set up separately from ImageBuilder; see initImageLoader for
        // its limits.
        initImageLoader(AppApplication.getContext());
        FacebookSdk.sdkInitialize(getContext());
        //------------- fb end -------------
        LitePalApplication.initialize(AppApplication.getContext());
        // A second skin library, switched to the same "gv" skin that SkinCompatManager loaded in
        // onCreate.
        SkinManager.getInstance().init(AppApplication.getContext());
        SkinManager.getInstance().changeSkin("gv");
        //---------注册第三方-----------
        RxActivityResult.register(AppApplication.getContext());
        initUmeng(AppApplication.getContext());
        // Modules are configured only after the shared services above are ready.
        initModuleConfig();
        // Hawk is backed by SQLite storage here and is initialized last, after the modules.
        Hawk.init(AppApplication.getContext())
                .setStorage(HawkBuilder.newSqliteStorage(AppApplication.getContext()))
                .build();
    }

    /**
     * 初始化各模块配置
     */
    public static void initModuleConfig() {
        //--------------初始化UserInterface ---------------------
        AppConfiguration appConfiguration = AppConfiguration.getInstance();

        //------region -----初始化ServerOption------------------
        ServerOption option = ServerUtil.getBgServerOption();
        // The IoT option goes into a static field, while the background option stays a local that
        // is passed to each module call below.
        lBgServerOptionIot = ServerUtil.getBgServerOptionIot();
        //-------end region -----初始化ServerOption------------------

        //---------------初始化language------------

        Locale language = appConfiguration.getLanguageMode();

        //------------------ 初始化Estate ---------------------
        EstateBean estateBean = AppConfiguration.getInstance().getCurrentSelectedEstate();

        // JPush setup runs in this order: wrapper init with MainActivity as the target class, a
        // heartbeat_interval of 30 in the JCore SDK config, debug mode off, then resumePush so a
        // push service that was stopped earlier starts again before the device is registered.
        JpushManager.getInstance().init(getContext(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("heartbeat_interval", 30);//设置心跳时间
        JCoreManager.setSDKConfigs(getContext(), bundle);
        JpushManager.getInstance().setDebugMode(false);
        JPushInterface.resumePush(getContext());
        //jpush注册设备
        AppJpushManager.registerJpushManager();
        Log.e("jiguang_registrationID", ":" + JPushInterface.getRegistrationID(getContext()));
        //------region -----初始化PcHK------------------
        initHkUtilsModule(appConfiguration, option, language, estateBean);
        //-----------Ecommerce模块begin---------------------
        initEcommerce();
        FulModule.getInstance().init(getContext(), option, language, estateBean, true);

        // Most modules follow the same pattern, init(context, option, [language,] estateBean,
        // flag), using values read once at the top of this method, so all of them start with the
        // same server, locale and estate.
        InboxMsgModule.getInstance().init(getContext(), option, language, estateBean, true);
        HoaModule.getInstance().init(getContext(), option, estateBean, true);
        FulModule.getInstance().init(getContext(), option, estateBean, true);
        //-------------------------------------------
        MyPropertyModule.getInstance().init(getContext(), option, estateBean, true);
        AccessControlModule.getInstance().init(getContext(), option, estateBean, true);
        AccessModule.getInstance().init(getContext(), option, estateBean, true, true);
        AccessModule.getInstance().setAESPassword("AES_PASSWORD_16B");
        AccessModule.getInstance().setShowLogView(false);
        AccessCredentialsModule.getInstance().setAppMerchantId("YOUR_APP_MERCHANT_ID");
        MalfunctionModule.getInstance().init(getContext(), option, estateBean, true);
        MalfunctionModule.getInstance().setJsonType(true);
        InterestClassModule.getInstance().init(getContext(), option, estateBean, true, true);
        InterestClassModule.getInstance().setMultiProperty(false);
        SettingInfoModule.getInstance().init(getContext(), option, estateBean, true);
        ECardModule.getInstance().init(getContext(), option, estateBean, true);
        // This init returns a configurator that is then told to enable certificate submission,
        // license plates and the colleague count.
        RegisterRecordModule.getInstance().init(getContext(), ServerUtil.getBgServerOption(), estateBean, true)
                .setSubmitCertificateInformation(true)
                .setShowLicensePlate(true)
                .setShowColleagueNum(true);
        CbMerchantModule.getInstance().init(getContext(), option, language, estateBean, true);
        CbNewsModule.getInstance().init(getContext(), option, language, estateBean, true);
        ActivityRegisterModule.getInstance().init(getContext(), option, language, true);
        AreaModule.getInstance().init(getContext(), option, estateBean, true);
        // The user is passed to these two modules only when someone is logged in; otherwise the
        // exception is swallowed and neither module gets a user.
        try {
            UserBean user = appConfiguration.getUserLoginBean();
            ActivityRegisterModule.getInstance().setUser(user);
            AccessCredentialsModule.getInstance().setUser(user);
        } catch (UserNotLoginException e) {
        }
        CircleUtilsModule.getInstance().init(getContext(), option, language);
        //---------------EasyMeeting-----------------
        EmModule.getInstance().init(getContext(), option, language);
        CompanyListModule.getInstance().init(getContext(), option, language, estateBean, true);
        ReportRepairModule.getInstance().init(getContext(), option, language,estateBean,true);

        UserModule.getInstance().init(getContext(), option,language,estateBean,true);

        QrCodeModule.getInstance().init(getContext(), option,language,estateBean,true);


        GoShopBackground.newServerOptionInstance(true);
        // The weather module takes the merchant id string where the others take a ServerOption.
        WeatherModule.getInstance().init(getContext(), "YOUR_APP_MERCHANT_ID", language, estateBean, true, true);
        LeaseModule.getInstance().init(getContext(), ServerUtil.getBgServerOption(), estateBean, true);
        HandoverV2Module.getInstance().init(getContext(), option, language, estateBean, true);
        // Fully qualified names tell apart same-named classes: this OtherModule is a different
        // class from the pay OtherModule imported above, and the two WorkTrayIssueModule calls
        // below come from the handoverv2 and handover packages.
        com.welbelia.fun.handoverv2.other.OtherModule.getInstance().init(getContext(), option, estateBean, true);
        com.welbelia.fun.handoverv2.defect.PreDefectModule.getInstance().init(getContext(), option, language);
        FloorPlanModule.getInstance().init(getContext(), option, estateBean, true);
        LocationSelectionModule.getInstance().init(getContext(), option, estateBean, true);
        LocationImageModule.getInstance().init(getContext(), option, language, estateBean, true);
        // Unlike the modules around it, UnitInfoModule gets false as its last argument.
        com.welbelia.basic.fun.unitInfo.UnitInfoModule.getInstance().init(getContext(), option, language, estateBean, false);
        PrehandoverPointModule.getInstance().init(getContext(), option, estateBean, true);
        com.welbelia.fun.handoverv2.workTrayIssue.WorkTrayIssueModule.getInstance().init(getContext(), option, estateBean, language, true);
        com.welbelia.fun.handover.workTrayIssue.WorkTrayIssueModule.getInstance().init(getContext(), option, estateBean, language, true);
        GivingGiftModule.getInstance().init("4");

        //积分项目
        LoyaltyProgramCicCoinModule.getInstance().setAppPageContainerApp(getContext());

        //投诉模块
        SubmitOfflineMatterOtherModule.getInstance().init(getContext(), option, estateBean, true);
    }

    /**
     * Passes the build type from getGlobalBuildType (fixed at 0 here) and three candidate Boolean
     * values to ServerOptionConstants.getObj8BuildType, so the answer can change only if that
     * build type changes.
     */
    @Override
    public boolean isRelease() {
        return ServerOptionConstants.getObj8BuildType(getGlobalBuildType(), Boolean.TRUE, Boolean.FALSE, Boolean.FALSE);
    }

    /**
     * Reads the logged-in user once; with nobody logged in, user stays null and isVictor false,
     * and those values go to the inbox, announcement and clubhouse modules below.
     */
    private static void initHkUtilsModule(AppConfiguration appConfiguration, ServerOption option, Locale language, EstateBean estateBean) {
        UserBean user = null;
        boolean isVictor = false;
        try {
            user = appConfiguration.getUserLoginBean();
            isVictor = user.isVisitor();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        // Each HkUtilsModule class gets its own callback. On every call it builds that module's
        // UserHK type from the current AppConfiguration login, rethrowing UserNotLoginException
        // with a fixed message. It also saves any user JSON string the module hands back through
        // setUserLoginBeanStr and commitSave.
        com.welbelia.basic.HkUtilsModule.PcHKCallBack pcHKCallBack = new com.welbelia.basic.HkUtilsModule.PcHKCallBack() {
            @Override
            public UserHK getUserHK() throws UserNotLoginException {
                UserHK lUserHK;
                try {
                    lUserHK = UserBean.newUserHKInstance(AppConfiguration.getInstance().getUserLoginBean());
                } catch (UserNotLoginException e) {
                    throw new UserNotLoginException("用户未登入");
                }
                return lUserHK;
            }

            @Override
            public void setUserJsonStr(String str) {
                AppConfiguration.getInstance().setUserLoginBeanStr(str).commitSave();
            }
        };
        com.welbelia.basic.HkUtilsModule.getInstance().init(getContext(), option, "YOUR_APP_MERCHANT_ID", estateBean, language, pcHKCallBack, true);
        com.welbelia.hkUtils.HkUtilsModule.PcHKCallBack pc_hk_callback = new com.welbelia.hkUtils.HkUtilsModule.PcHKCallBack() {
            @Override
            public com.welbelia.hkUtils.pc_hk.model.bean.UserHK getUserHK() throws UserNotLoginException {
                com.welbelia.hkUtils.pc_hk.model.bean.UserHK lUserHK;
                try {
                    lUserHK = UserBean.newUserHKInstanceVj(AppConfiguration.getInstance().getUserLoginBean());
                } catch (UserNotLoginException e) {
                    throw new UserNotLoginException("用户未登入");
                }
                return lUserHK;
            }

            @Override
            public void setUserJsonStr(String str) {
                AppConfiguration.getInstance().setUserLoginBeanStr(str).commitSave();
            }

        };
        com.welbelia.hkUtils.HkUtilsModule.getInstance().init(AppApplication.getContext(), option, "YOUR_APP_MERCHANT_ID", estateBean, language, pc_hk_callback, true);

        ServerOption merchantServerOption = ServerUtil.getMerchantServerOption();
        // The inbox gets both the background and the merchant server option, plus the estate code
        // in its old format.
        InboxMvpModule.getInstance().init(getContext(), option, merchantServerOption, estateBean.getEstateCode4Old(), user, isVictor, language);
        AnnounceMvpModule.getInstance().init(getContext(),
                option, merchantServerOption,
                estateBean, user, isVictor, language, SysRes.getDeviceInfo(getContext()),
                2);
        ClubHouseMvpModule.getInstance().init(getContext(), option,
                estateBean, user, language,
                2,
                true,
                true,
                true);
        // Among the clubhouse payment switches, only charge-method display and counter payment are
        // on; online payment and each wallet option are off.
        ClubHouseMvpModule.getInstance()
                .setShowChargeMethod(true)
                .setOpenPayment(false)
                .setAliPayHKEnable(false)
                .setSicDLEnable(false)//默认设置不显示
                .setSicHKEnable(false)//默认设置不显示
                .setWXHKEnable(false)//默认设置不显示
                .setPaypalEnable(false)//默认设置不显示
                .setEnableCounterPayment(true);
        ClubHouseMvpModule.getInstance().setEnableCancelAfterPayment(false);
        ClubHouseMvpModule.getInstance().setEnableSeviceCharge(false);
        ClubHouseMvpModule.getInstance().setSelectedBookingTime(true).setUseResultMessageFormBackend(true);
        com.welbelia.clubhousebookingmodule.billpayment.ChbPaymentModule.getInstance().init(getContext(), option, estateBean, true);
        // 初始化谷歌分析工具
        LifeModule.setGoogleAnalyticsView(getContext());

        //merchant
        MerchantMvpModule.getInstance().init(AppApplication.getContext(),
                ServerUtil.getMerchantServerOption(), null,
                estateBean, null, language,
                null, true, 1, "YOUR_APP_MERCHANT_ID");
        // The merchant module is set up with the merchant server option and null for the user and
        // other optional arguments, then this application is registered as its analytics view and
        // container view.
        MerchantMvpModule.setGoogleAnalyticsView(getContext());
        MerchantMvpModule.getInstance().setContainerAppView(getContext());

        // The announcement options are built first because UniversalAnnounceModule.init takes the
        // finished configurator.
        AnnounceConfigurator lConfigurator = new AnnounceConfigurator.Builder()
                .setItemListConfig(false, false, true)
                .setPdfDetailConfig(false, true, true, true)
                .setTwoStageOrThree(false)
                .create();
        UniversalAnnounceModule.getInstance().init(AppApplication.getContext(), option, estateBean, language, lConfigurator);
        FeedbackModule.getInstance().init(AppApplication.getContext(), option, language, estateBean, true);
    }

    /**
     * Returns this instance through the weak reference; sContext is null until onCreate assigns
     * it, so a call made before that throws NullPointerException.
     */
    public static AppApplication getContext() {
        return sContext.get();

    }

    @Override
    public void startAppPage(String uuid) {
        // Opens the push-message page for the given id using the application context, not an
        // activity.
        AppPushMsgActivity.start(AppApplication.this.getApplicationContext(), uuid);
    }

    /**
     * 打开地图
     *
     * @param context  上下文
     * @param location 位置
     * @param lng      经度
     * @param lat      纬度
     * @param project  项目名
     */
    @Override
    public void openMap(Activity context, String location, double lng,
                        double lat, String project) {
        // This method receives longitude before latitude, but MapActivity.start takes latitude
        // first, so the two are swapped when passed on.
        MapActivity.start(context, lat, lng, location, project);
    }

    /**
     * Emits the stored login at once when it exists. Otherwise it opens LoginActivity and maps its
     * result: RESULT_OK reads the login from AppConfiguration again, then emits it and completes,
     * or errors if there is still no login. Any other result code errors with a
     * UserNotLoginException that has an empty message.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction(CaBaseActivity activity) {
        try {
            return Observable.just(AppConfiguration.getInstance().getUserLoginBean());
        } catch (UserNotLoginException e) {
            return LoginActivity.start(activity)
                    .flatMap(new Func1<Result<CaBaseActivity>, Observable<UserInterface>>() {
                        @Override
                        public Observable<UserInterface> call(final Result<CaBaseActivity> appBaseActivityResult) {

                            return Observable.create(new Observable.OnSubscribe<UserInterface>() {
                                @Override
                                public void call(Subscriber<? super UserInterface> subscriber) {
                                    // A cancelled or otherwise non-OK login ends the stream with
                                    // onError, so subscribers must handle the error to deal with a
                                    // declined login.
                                    if (appBaseActivityResult.resultCode() != Activity.RESULT_OK) {
                                        subscriber.onError(new UserNotLoginException(""));
                                    } else {
                                        try {
                                            subscriber.onNext(AppConfiguration.getInstance().getUserLoginBean());
                                            subscriber.onCompleted();
                                        } catch (UserNotLoginException e) {
                                            subscriber.onError(e);
                                        }

                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Same background option that initModuleConfig passes to the modules.
     */
    @Override
    public ServerOption getBgServerOption() {
        return ServerUtil.getBgServerOption();
    }

    @Override
    public AppMerchantEstateInterface getAppMerchantEstate() {
        return ServerUtil.getDefaultSelectedEstate();
    }

    @Override
    protected int getGlobalBuildType() {
        // Build type read by isRelease; always 0 in this app.
        return 0;
    }

    @Override
    protected boolean isAddCaSkinPrefixBuildInLoader2SkinCompatManager() {
        return true;
    }

    /**
     * 配置ImageLoder
     *
     * @param context context
     */
    private static void initImageLoader(Context context) {
        // Image loader limits: worker threads at priority NORM_PRIORITY - 2 = 3, one decoded size
        // per image in memory, disk cache files named by MD5, a disk cache of 200 * 1024 * 1024 =
        // 209,715,200 bytes, and a weak memory cache. LIFO order loads the most recently requested
        // images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(200 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static void initEcommerce() {
        // The personal center is created first because the ECommerce.init call at the end takes
        // its instance.
        EcPersonalCenter.PcConfiguration pcConfiguration = new EcPersonalCenter.PcConfiguration();
        EcPersonalCenter.getInstance().init(AppApplication.getContext(), pcConfiguration);
        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        Locale locale = appConfiguration.getLanguageMode();
        EcPersonalCenter ecPersonalCenter = EcPersonalCenter.getInstance();
        String payPalClientId = ServerUtil.PAY_PAL_CLIENT_ID;
        EstateBean estateBean = appConfiguration.getCurrentSelectedEstate();
        SicPrePayModule.getInstance().init(getContext(), ServerUtil.getGoShopServerOption(), estateBean, true, true);
        // The shop configuration holds the current estate, the merchant id, the shop service
        // endpoint and interface name, the background option, the locale and the PayPal client id.
        ECommerce.EcConfiguration ecConfiguration = com.welbelia.ecommerce.function.e_commerce.ECommerce.EcConfiguration

                .newWanxiaInstance(estateBean, "YOUR_APP_MERCHANT_ID",
                        "https://shop-secure.example/MerchantService.svc",
                        "IMerchantService",
                        ServerUtil.getBgServerOption(),
                        locale,
                        true,
                        payPalClientId,
                        true);
        // Payment switches: Alipay global, the COD/cheque config (true, false), fusion wallet with
        // SooPay, the PrisaLia flag and Visa/Mastercard are on; WeChat HK and the PayPal
        // Visa/Mastercard route are off.
        ecConfiguration.setAlipayGlobalEnable(true);
        ecConfiguration.setCodChequeConfig(new ECommerce.CodChequeConfig(true, false));
        ecConfiguration.setWXHKPayEnable(false);
        ecConfiguration.setmFusionWalletPayEnableSooPay(true);
        ecConfiguration.setPrisaLiaEnable(true);
        ecConfiguration.setmFusionWalletPayEnable(true);
        ecConfiguration.setmPayPalVisaMastercardEnable(false);
        ecConfiguration.setmVisaMastercardPalEnable(true);
        // HTTPS shop option built through ServerOptionConstants, not through this file's
        // GoShopBackground, and shared by the two module calls that follow.
        ServerOption goShopHttpsOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(true);
        EstateBean currentEstateBean = AppConfiguration.getInstance().getCurrentSelectedEstate();
        OtherModule.getInstance().init(AppApplication.getContext(), goShopHttpsOption, currentEstateBean, true);
        SicPrePayModule.getInstance().init(AppApplication.getContext(), goShopHttpsOption, currentEstateBean, true, true);
        // ECommerce is initialized last, with the configuration and personal center built above,
        // and registers this application as its container.
        ECommerce
                .getInstance()
                .init(AppApplication.getContext(),
                        ecConfiguration,
                        ecPersonalCenter)
                .setEcommerceContainerApp(getContext());

    }


    /**
     * 加入以下2个方法 用于上传访问记录
     */
    private void initUploadVisitRecord(final Context applicationContext) {

        // Only the started and stopped callbacks do any work; together they count the visible
        // activities.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.v(TAG, activity + "onActivityStarted");
                // A count of 0 before the increment means this is the first started activity, so
                // the app has come to the foreground.
                if (mActivityCnt == 0) {
                    Log.v(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }

                ++mActivityCnt;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v(TAG, activity + "onActivityStopped");
                // The count drops before the check, so reaching 0 means the last started activity
                // has stopped; the upload then uses the context captured when these callbacks were
                // registered.
                --mActivityCnt;
                if (mActivityCnt == 0) {
                    Log.v(TAG, "<<<<<<<<<<<<<<<<<<<切到后台  lifecycle");
                    uploadVisitRecord(applicationContext);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 上传访问记录
     */
    public static void uploadVisitRecord(Context context) {

        // Cached visit records are first saved from the ads cache into the database, then the
        // upload starts with this device id, the model, mResolution and the GoShop server option.
        String deviceId = SysRes.getDeviceUniqueID(context);
        String deviceModel = Build.MODEL;
        AdsDataManager.getVisitRecordDataCache().saveVisitRecordsToDatabase(context);//保存数据库
        // The one-element array lets the anonymous callbacks read the subscription that is
        // assigned only after subscribe() returns, which a final local variable could not do.
        final Subscription[] lSubscription = new Subscription[1];
        lSubscription[0] = mUploadVisitRecordSubscription = VisitRecordDataManager.uploadVisitRecord(context, "YOUR_APP_MERCHANT_ID", deviceId, deviceModel, mResolution, ServerUtil.getGoShopServerOption())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Log.i(TAG, "upload success result: " + s);
                        // Clears only when this upload is still the latest one in the static
                        // field, so an older upload finishing after a newer one began does not
                        // unsubscribe the newer one.
                        if (lSubscription[0] == mUploadVisitRecordSubscription) {
                            clearUploadVisitRecordSubscription();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i(TAG, "upload fail result: " + throwable.getMessage());
                        if (lSubscription[0] == mUploadVisitRecordSubscription) {
                            clearUploadVisitRecordSubscription();
                        }
                    }
                });
    }

    private static void clearUploadVisitRecordSubscription() {
        // Unsubscribes only if not already unsubscribed; the field still points to the finished
        // subscription afterwards.
        if (mUploadVisitRecordSubscription != null && !mUploadVisitRecordSubscription.isUnsubscribed()) {
            mUploadVisitRecordSubscription.unsubscribe();
        }
    }

    /**
     * Walks from the newest entry and finishes each one until it reaches MainActivity, which stays
     * open along with everything below it; if no MainActivity is found, every entry is finished.
     * Null entries are skipped.
     */
    public static void back2MainActivity() {
        for (int i = AppBaseApplication.sActivityWeakReferenceList.size() - 1; i >= 0; i--) {
            Activity activity = AppBaseApplication.sActivityWeakReferenceList.get(i);
            if (activity instanceof MainActivity) {
                break;
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Size of the shared activity list, counting every entry it holds.
     */
    public static int getActivityCount() {
        return AppBaseApplication.sActivityWeakReferenceList.size();
    }

    /**
     * Finishes at most the two newest activities, stopping early at MainActivity; index 0 is never
     * finished. With 5 entries, back2Index is 2 and entries 4 and 3 are finished; with 2 entries
     * it is clamped to 0 and only entry 1 is finished.
     */
    public static void back2Page() {
        int nowIndex = AppBaseApplication.sActivityWeakReferenceList.size();
        int back2Index = nowIndex - 3;
        if (back2Index < 0) {
            back2Index = 0;
        }
        for (int i = nowIndex - 1; i > back2Index; i--) {
            Activity activity = AppBaseApplication.sActivityWeakReferenceList.get(i);
            if (activity instanceof MainActivity) {
                break;
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every non-null entry from newest to oldest, MainActivity included.
     */
    public static void closeApp() {
        for (int i = AppBaseApplication.sActivityWeakReferenceList.size() - 1; i >= 0; i--) {
            Activity activity = AppBaseApplication.sActivityWeakReferenceList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Umeng is first initialized with the default arguments; if MMKV holds a user, it is
     * initialized again with that user's Android Umeng app key and the GooglePlay channel. Logging
     * is off in both cases.
     */
    private static void initUmeng(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "null");
        UMConfigure.setLogEnabled(false);//关闭log
        if (MMKVHelper.getUserBean(UserBean.class) != null) {
            //线上配置key（线上）渠道-GooglePlay
            UMConfigure.init(context, MMKVHelper.getUserBean(UserBean.class).getAndroidUmengAppKey(), "GooglePlay",//渠道
                    UMConfigure.DEVICE_TYPE_PHONE, "null");
            UMConfigure.setLogEnabled(false);//关闭log
        }
    }
    /**
     * Finishes up to index activities from the top, stopping early at MainActivity. With 5 entries
     * and index 2, back2Index is 2 and entries 4 and 3 are finished; index 0 or a negative index
     * finishes nothing, and a large index is clamped so entry 0 is never finished.
     */
    public static void goBackPage(int index) {
        int nowIndex = AppBaseApplication.sActivityWeakReferenceList.size();
        int back2Index = nowIndex - index - 1;
        if (back2Index < 0) {
            back2Index = 0;
        }
        for (int i = nowIndex - 1; i > back2Index; i--) {
            Activity activity = AppBaseApplication.sActivityWeakReferenceList.get(i);
            if (activity instanceof MainActivity) {
                break;
            }
            if (activity != null) {
                activity.finish();
            }
        }


    }


    @Override
    public void sendTracker(String category, String action, String label, int value) {
    }

    /**
     * Each call builds a new option with only a URL and an interface name, with no sign key,
     * unlike GoShopBackground.
     */
    public static ServerOption getFeedbackTempBgServerOption() {
        return new ServerOption("http://estate-mobile.example/GreenViewVillaService.svc", "IGreenViewVillaService");
    }


    public static class GoShopBackground {

        public final static String WEBSERVICE_URL_GO_SHOP = "http://shop.example/MerchantService.svc";
        public final static String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://shop-test.example/MerchantService.svc";

        public final static String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        /**
         * true picks the production shop URL and false the test URL; each call returns a new
         * ServerOption that carries the sign key.
         */
        public static ServerOption newServerOptionInstance(boolean build) {
            ServerOption method;
            String webServiceUrl = build ? WEBSERVICE_URL_GO_SHOP : WEBSERVICE_URL_GO_SHOP_DEBUG;
            String signKey = "YOUR_SIGN_KEY";
            method = new ServerOption(webServiceUrl, REMOTE_INTERFACE_GO_SHOP, signKey);
            return method;
        }
    }
}
