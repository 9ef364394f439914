/*
 * The app's home screen: a left drawer menu around a home container, showing the user's name,
 * avatar and unread inbox count, with door-access and member buttons shown or hidden by server
 * settings. onCreate binds views, creates the disclaimer, setting-info, version-info,
 * offline-matter and unread-count presenters, and registers EventBus, RxBus and a network
 * receiver; onDestroy detaches and unregisters them. onResume refreshes the user views and asks
 * for version info, plus the unread count, settings and preloads when logged in. The version
 * result leads either to an update dialog or to the first-login reset-password dialog, which can
 * open the handover reservation tip. Back presses close the drawer first, then ask for a repeated
 * press before leaving from the home fragment.
 */
package com.welbelia.basic.fun.main.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.access_acx.fun.AccessControlAppPage;
import com.welbelia.access_acx.fun.accesscredentials.impl.AccessCredentialsActivity;
import com.welbelia.access_acx.fun.accesscredentials.inter.PreloadAccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessUploadCacheDataRxManager;
import com.welbelia.acx_acx.AcxMainViewPageActivity;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.main.view.page.HomeFragment;
import com.welbelia.basic.fun.main.view.page.HomeFragment4TM;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.presenter.SettingInfoDetailPresenter;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.fun.settings.view.page.SettingsFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean.GetAppVersionInfoResultBean;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.presenter.GetAppVersionInfoPresenter;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.view.inter.GetAppVersionInfoView;
import com.welbelia.fun.UpdateApp.VersionUpdateUtis;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.OfflineMatterOtherInfoPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.OfflineMatterOtherInfoView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionLocationClassView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgGetUnReadMsgCountPresenter;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgGetUnReadMsgCountView;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.util.apkdownload.model.DefaultVersionObservable;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.presenter.CheckUpdatePresenter;
import com.welbelia.util.apkdownload.view.ApkDownloadView;
import com.welbelia.util.apkdownload.view.CheckUpdateView;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.welbelia.util.apkdownload.view.sample.DefaultApkDownloadDialog;
import com.welbelia.util.apkdownload.view.sample.DefaultNewVersionDialog;
import com.welbelia.utils.helper.MutiHitHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.logFilesUpload.UploadAccessLogFileUtils;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import skin.support.content.res.SkinCompatResources;

/**
 * As the view of many presenters, this activity receives their callbacks (the show...Ui methods)
 * on the same instance, so each presenter attached in onCreate must be detached in onDestroy.
 */
public class MainActivity extends AppBaseActivity implements
        DrawerLayout.DrawerListener, CheckUpdateView, DisclaimerView, InboxMsgGetUnReadMsgCountView, GetMalfunctionLocationClassView, OfflineMatterOtherInfoView, PreloadAccessCredentialsListView, GetAppVersionInfoView, SettingInfoDetailView {

    DrawerLayout mDrawerLayout;
    RelativeLayout mHomeRl;

    /**
     * Localized estate name set in showSettingInfoDetailUi; it is passed to the handover tip
     * dialog, so it stays null until settings have loaded once.
     */
    private String estateNameApp;

    private HomeFragment mHomeFragment;

    private HomeFragment4TM mHomeFragment4TM;

    /**
     * Read right after ARouter injection in onCreate; a non-empty value means the screen was
     * opened through a route, which closes the pages before it.
     */
    public String mRouter_PageName;

    private LoginReceiver mLoginReceiver;
    /**
     * The action that LoginReceiver is registered for in onStart.
     */
    public static final String ANDROID_INTENT_ACTION_LOGIN_BROADCAST = "android.intent.action.LOGIN_BROADCAST";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front, and onNewIntent then
     * refreshes it; NEW_TASK is added only for non-activity contexts, which Android requires to
     * start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Registered in onStart and unregistered in onStop, so it only receives the login broadcast
     * while the screen is started.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }

    ///////////////////////LeftMenu///////////////////////////////////////////////////////////////////////////
    ImageView mPullMenuBtn;


    ImageView mCicMemberDetailBtn;


    RelativeLayout mInboxMsgLl;
    TextView mInboxMsgTv;

    ImageView mUserAvatarIv;

    TextView mUserNameTv;

    ImageView mAccessBtn;

    LinearLayout mShowHideAccess;

    LinearLayout mCicMemberHide;

    TextView mLogout;

    WeatherWrapperCv mWeatherWrapperCv;


    ImageView mAppLog;
    ImageView mAppBg;

    /**
     * 侧边栏背景图
     */
    private String mSidebarBg;


    ///////////////////////加载语系///////////////////////////////////////////////////////////////////////////

    public static int TRADITIONAL_CHINESE = 1;
    public static int ENGLISH = 2;
    /**
     * Container whose current fragment getCurrentLocationFragmentClass inspects when handling back
     * presses.
     */
    public static int mContainerResID = R.id.containerFl_main_layout_home;


    //////////////////////生命周期///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because binding looks up the views
        // in this layout by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);

        // Injection fills mRouter_PageName, so the check below has to come after it.
        ARouter.getInstance().inject(this);
        if (!TextUtils.isEmpty(mRouter_PageName)) {
            AppApplication.closeAllPageBefore();
        }
        // Views are bound before any of the steps below, which set listeners and text on the bound
        // fields.
        ButterKnife.bind(this);


        // The disclaimer presenter is created first because detachDisclaimerPresenter in onDestroy
        // calls it without a null check.
        createDisclaimerPresenter();
        // Creates mSettingInfoDetailPresenter here, before onResume installs the access button
        // listener that reads its bean.
        updateSettingInfoDetail();
        initArgs();
        initUi();
        getAppVersionInfoPresenter = new GetAppVersionInfoPresenter();
        getAppVersionInfoPresenter.attachView(this);

        // Also starts the runtime permission request, whose result triggers the access log upload.
        initSubmitOfflineMatterPresenter();
        initInboxMsgGetUnReadMsgCountPresenter();

        //inbox msg ui effectiveness
        mInboxMsgLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface o) {
                                InboxMsgActivity.start(getActivity());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

            }
        });

        mWeatherWrapperCv.initWeatherIconListViews();
        // Registering here delivers any sticky PushMsgBean posted before the activity existed
        // straight to onGetMessage.
        EventBus.getDefault().register(this);

        AccessUploadCacheDataRxManager.getInstance().registerNetworkReceiver(getContext());
        // The subscription is tied to this activity and removed by RxBus unregister in onDestroy.
        RxBus.getDefault().subscribe(this, AccessUploadCacheDataRxManager.getInstance().NETWORK_STATE, new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                // Network state values 0 and 1 both start uploading the cached open-door records;
                // any other value is ignored.
                switch (integer) {
                    case 0:
                    case 1:
                        AccessUploadCacheDataRxManager.getInstance().startUploadAccessDoOpenDoorRecord();
                        break;
                }
            }
        });
    }

    /**
     * Creates the update-check presenter with this activity as its view, which supplies the
     * dialogs and update observable below, then starts an automatic check for the current language
     * mode.
     */
    private void initCheckUpdatePresenter() {
        mCheckUpdatePresenter = new CheckUpdatePresenter();
        mCheckUpdatePresenter.attachView(this);
        mCheckUpdatePresenter.autoCheckUpdate(AppConfiguration.getInstance().getLanguageMode());
    }

    private OfflineMatterOtherInfoPresenter mOfflineMatterOtherInfoPresenter;

    private void initSubmitOfflineMatterPresenter() {
        mOfflineMatterOtherInfoPresenter = new OfflineMatterOtherInfoPresenter();
        mOfflineMatterOtherInfoPresenter.attachView(this);
        // Asks for three separate sets of other info; their results come back through the
        // OfflineMatterOtherInfoView callbacks.
        mOfflineMatterOtherInfoPresenter.getOtherInfo791();
        mOfflineMatterOtherInfoPresenter.getOtherInfo792();
        mOfflineMatterOtherInfoPresenter.getOtherInfo793();
        requestAllPermission();
    }

    private InboxMsgGetUnReadMsgCountPresenter mInboxMsgGetUnReadMsgCountPresenter;

    private void initInboxMsgGetUnReadMsgCountPresenter() {
        mInboxMsgGetUnReadMsgCountPresenter = new InboxMsgGetUnReadMsgCountPresenter();
        mInboxMsgGetUnReadMsgCountPresenter.attachView(this);
        // Each time the presenter fetches the count, the badge is redrawn from
        // InboxMsgDataManager.
        mInboxMsgGetUnReadMsgCountPresenter.setListener(new InboxMsgGetUnReadMsgCountPresenter.Listener() {
            @Override
            public void getUnReadMsgCount() {
                updateUnReadMsgCountUI();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The network receiver is unregistered with the same context it was registered with in
        // onCreate.
        AccessUploadCacheDataRxManager.getInstance().unregisterNetworkReceiver(getContext());
        super.onDestroy();
        detachDisclaimerPresenter();
        // Each presenter is null-checked before detaching because some are created lazily or only
        // on some paths.
        if (mOfflineMatterOtherInfoPresenter != null) {
            mOfflineMatterOtherInfoPresenter.detachView(false);
        }
        if (mCheckUpdatePresenter != null) {
            mCheckUpdatePresenter.detachView(false);
        }
        EventBus.getDefault().unregister(this);
        if (getAppVersionInfoPresenter != null) {
            getAppVersionInfoPresenter.detachView(false);
        }
        RxBus.getDefault().unregister(this);
        if (mInboxMsgGetUnReadMsgCountPresenter != null) {
            mInboxMsgGetUnReadMsgCountPresenter.detachView(false);
        }
        if (mSettingInfoDetailPresenter != null) {
            mSettingInfoDetailPresenter.detachView(false);
        }
    }

    private Subscription mPermissionSubscription;

    private void requestAllPermission() {
        Context context = this;
        // The result handler runs whatever the grant result is; the Boolean is not read.
        mPermissionSubscription = RxPermissions.getInstance(this)
                .request(Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        try {
                            // The uploader is initialized before the user check, but the upload
                            // only starts when a stored UserBean exists, using its name and token.
                            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
                            UploadAccessLogFileUtils uploadAccessLogFileUtils = new UploadAccessLogFileUtils();
                            uploadAccessLogFileUtils.init(context);
                            if (userBean == null) {
                                return;
                            }
                            uploadAccessLogFileUtils.setName(userBean.getUserName());
                            uploadAccessLogFileUtils.setUserToken(userBean.getUserToken());
                            uploadAccessLogFileUtils.setRemark("");
                            uploadAccessLogFileUtils.setUploadInterface(new UploadAccessLogFileUtils.OnUploadInterface() {
                                @Override
                                public void onFailure() {
                                }

                                @Override
                                public void onSccess() {
                                }
                            });
                            uploadAccessLogFileUtils.startUpload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initUi() {
        // Builds the home fragment through its Builder; onBackPressed calls this instance first,
        // so it must exist before any back press.
        mHomeFragment4TM = new HomeFragment4TM.Builder(this)
                .displayV2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout on another screen shows up as soon as the
        // user returns.
        initViews();
        // The version check runs on every resume; showGetAppVersionInfoSuccUi decides whether a
        // dialog appears again.
        getAppVersionInfoPresenter.GetAppVersionInfo();

        // The unread count is fetched only when logged in, but the badge is redrawn either way so
        // a logged-out user loses the dot.
        if (AppConfiguration.getInstance().ifIsLogin()) {
            mInboxMsgGetUnReadMsgCountPresenter.getUnReadMsgCount();
        }
        updateUnReadMsgCountUI();
        mWeatherWrapperCv.updateWeatherDetail();
        if (AppConfiguration.getInstance().ifIsLogin()) {
            updateSettingInfoDetail();

            AccessCredentialsActivity.preloadingAccessData(this, this);
            DefectCreatorActivity.preloadingDefectData(this);

        }
    }

    private void updateUnReadMsgCountUI() {
        // The count is read from the shared inbox data model rather than passed in, so this works
        // both after a fetch and on resume.
        long unReadMsgCount = InboxMsgDataManager.sInboxMsgDataModel.getUnReadMsgCount();
        boolean showDot = unReadMsgCount > 0 && AppConfiguration.getInstance().ifIsLogin();
        SysRes.setVisibleOrGone(mInboxMsgTv, showDot);
        SysRes.setVisibleOrGone(mInboxMsgLl, true);
        // Counts above 99 show as "99+"; the text size is 11 dip minus the text length, e.g. "5"
        // gives 10, "42" gives 9, "99+" gives 8, so longer numbers still fit the dot.
        String dotText = unReadMsgCount > 99 ? "99+" : "" + unReadMsgCount;
        mInboxMsgTv.setText(dotText);
        int defTextLength = 11;
        mInboxMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defTextLength - dotText.length());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is made on each start and stored in the field so that onStop unregisters
        // the same instance.
        mLoginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ANDROID_INTENT_ACTION_LOGIN_BROADCAST);
        registerReceiver(mLoginReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mLoginReceiver);
    }

    private UserBean mUserBean;

    /**
     * Called from onResume and onNewIntent; getUserLoginBean throws UserNotLoginException when
     * nobody is logged in, which switches the menu to its login text.
     */
    public void initViews() {
        try {
            mUserBean = AppConfiguration.getInstance().getUserLoginBean();
            mUserNameTv.setText(mUserBean.getUserName());
            mLogout.setVisibility(View.VISIBLE);
            mLogout.setText(getResources().getString(com.welbelia.basic.R.string.hkUtils_home_title_logout));
        } catch (UserNotLoginException e) {
            mLogout.setText(getResources().getString(com.welbelia.basic.R.string.hkUtils_home_title_login));
            mUserNameTv.setText(com.welbelia.basic.R.string.hkUtils_home_title_login);
        }
        // The avatar is refreshed for both logged-in and logged-out states by setUserImage.
        setUserImage(mUserAvatarIv);

        // Listeners are set again on every call, each replacing the one set before.
        setOnInteractListener();

    }

    private void setOnInteractListener() {
        // Registers this activity so onDrawerSlide can move the home content as the drawer opens.
        mDrawerLayout.setDrawerListener(this);

        mPullMenuBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        mCicMemberDetailBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The member detail page opens only once showUserLoginUiAction emits a user;
                // errors are only printed.
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface o) {
                                UserBean userLoginBean = (UserBean) o;
                                PersonalCenterActivity.
                                        startCicMemberDetail(
                                                getActivity());

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        mAccessBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The door-open switch comes from the latest setting info; when it is off, the
                // server-supplied "coming soon" text is shown instead of opening anything.
                SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                if (!settingInfoBean.isIsOpen_OpenDoor()) {
                    showInfo(settingInfoBean.getOpenDoorComingSoon());
                    return;
                }

                // The server type picks the access screen: AcxMainViewPageActivity for one, and
                // for the other a local access-control home page started through the app page
                // starter.
                if (ServerUtil.isAllegro()) {
                    AcxMainViewPageActivity.start(getContext());
                } else {
                    String page = AccessControlAppPage.AccessControlHome.newAppLocalInstance();
                    getAppPageStarterPresenter().startAppPage(page);
                }
            }
        });

    }

    /**
     * Loads the logo and the background image into the two bound ImageViews from the given URLs.
     */
    public void setAppLog(String appLogUrl, String appBgUrl) {
        Glide.with(getContext()).load(appLogUrl).into(mAppLog);
        Glide.with(getContext()).load(appBgUrl).into(mAppBg);
    }

    public void setSidebarBg(String sidebarBg) {
        mSidebarBg = sidebarBg;
    }

    public String getSidebarBg() {
        return mSidebarBg;
    }

    ///////////////////////生命周期end//////////////////////////////////////
    public void closeLeftMenu() {
        mDrawerLayout.closeDrawers();
    }

    public void openLeftMenu() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    private MutiHitHelper mMutiHitHelper;

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press and is only closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // The home fragment may use the press itself, for example to go back inside its own
            // pages; a true result stops here.
            if (mHomeFragment4TM.onBackPressed()) {
                return;
            }

            Class<? extends Fragment> currentLocationFragmentClass = getCurrentLocationFragmentClass();
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            boolean isLastBackStackEntry = backStackEntryCount == 1;
            // On the home fragment, or with exactly one back stack entry left, a press would leave
            // the app, so the exit goes through the multi-hit helper.
            if (currentLocationFragmentClass.equals(HomeFragment4TM.class) |
                    isLastBackStackEntry) {
                // The helper is made once and kept so that its hit count lasts from one press to
                // the next; onMaxHit finishes the activity and onHitDoing shows the "click again"
                // toast, with max hit 1 and 500 per hit.
                if (mMutiHitHelper == null) {
                    MutiHitHelper.OnMutiHitListener onMutiHitListener = new MutiHitHelper.OnMutiHitListener() {
                        @Override
                        public void onMaxHit() {
                            finish();
                        }

                        @Override
                        public void onHitDoing(int hit) {
                            Toast.Short(MainActivity.this, com.welbelia.basic.fun.R.string.util_toast_TipsClickAgain);
                        }
                    };
                    mMutiHitHelper = new MutiHitHelper(onMutiHitListener);
                    mMutiHitHelper.setMax_hit(1);
                    mMutiHitHelper.setTimePerHit(500);
                }
                mMutiHitHelper.Hit();
            } else {
                super.onBackPressed();
            }
        }
    }

    public Class<? extends Fragment> getCurrentLocationFragmentClass() {
        // Returns the class of the fragment now in mContainerResID.
        return getSupportFragmentManager().findFragmentById(mContainerResID).getClass();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {


        // Moves the home content by the drawer's visible width, e.g. slideOffset 0.5 with a 600 px
        // drawer puts the content's left edge at 300, keeping its width and height.
        int left = (int) (slideOffset * drawerView.getWidth());
        mHomeRl.layout(left, 0, left + mHomeRl.getWidth(), mHomeRl.getHeight());
    }


    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }


    ///////////////////////加载语系 end//////////////////////////////////////////////////////////


    public static void setUserImage(ImageView userImage) {
        try {
            // Static so other screens can fill an avatar view; an avatar is loaded only when its
            // URL contains ".jpg", ".jpeg" or ".png", and otherwise the view keeps whatever it
            // showed before.
            UserBean loginBean = AppConfiguration.getInstance().getUserLoginBean();
            String userAvatar = loginBean.getAvatar();
            boolean rJpg = userAvatar.contains(".jpg");
            boolean rJpeg = userAvatar.contains(".jpeg");
            boolean rPng = userAvatar.contains(".png");
            if (rJpg || rJpeg || rPng) {
                new ImageBuilder()
                        .setDefaultImageRes(R.drawable.pull_left_head_portrait)
                        .setRoundedCircle()
                        .display(userImage, userAvatar);
            }
        } catch (UserNotLoginException e) {
            // With no logged-in user, the default head portrait is shown, cropped to a circle.
            new ImageBuilder().setRoundedCircle()
                    .display(userImage, R.drawable.pull_left_head_portrait);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this instance (as with start's CLEAR_TOP) refreshes the user views
        // without recreating the activity.
        initViews();
    }

    private DefaultNewVersionDialog mDefaultNewVersionDialog;

    @Override
    public NewVersionView getNewVersionView() {
        // The dialogs for the update check are made once and reused for the life of the activity.
        if (mDefaultNewVersionDialog == null) {
            mDefaultNewVersionDialog = new DefaultNewVersionDialog(this);
            mDefaultNewVersionDialog.setMainColor(com.welbelia.basic.fun.R.color.colorAccent);
        }
        return mDefaultNewVersionDialog;
    }

    private DefaultApkDownloadDialog mDefaultApkDownloadDialog;

    @Override
    public ApkDownloadView getApkDowloadView() {
        if (mDefaultApkDownloadDialog == null) {
            mDefaultApkDownloadDialog = new DefaultApkDownloadDialog(this);
        }
        return mDefaultApkDownloadDialog;
    }

    private Observable<ApkUpdateInfo> mUpdateInfoObservable;

    @Override
    public Observable<ApkUpdateInfo> getUpdateInfoObservable() {
        // Built once and cached, so the language mode read on the first call stays in use for
        // later calls.
        if (mUpdateInfoObservable == null) {
            mUpdateInfoObservable = DefaultVersionObservable.getUpdateInfoObservable4GoShopBg(this, "YOUR_APK_CHANNEL_KEY", AppConfiguration.getInstance().getLanguageMode(), true);
        }
        return mUpdateInfoObservable;
    }

    ///////////////////////////免责声明///////////////////////////////////////////////////////////////

    /**
     * 免责声明Presenter
     */
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    /**
     * Install DisclaimerPresenter
     */
    private void createDisclaimerPresenter() {
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
    }

    /**
     * detach Presenter from MainActivity
     */
    private void detachDisclaimerPresenter() {
        mDisclaimerPresenter.detachView(false);
    }

    /**
     * Show the disclaimer ui on first use or when the current estate's disclaimer is due.
     */
    private void showDisclaimerAtFirstTime() {
        // The disclaimer shows when either the first-warning flag is set or the current estate's
        // disclaimer needs showing.
        boolean isChange = AppConfiguration.getInstance().isShowCurrentEstateDisclaimOrNot();
        if (AppConfiguration.getInstance().isFirstWarning() || isChange) {
            showDisclaimer();
        }
    }


    /**
     * Show disclaimer ui.
     */
    public void showDisclaimer() {
        mDisclaimerPresenter.showDisclaimer();
    }

    /**
     * Show disclaimer's message.
     */
    @Override
    public void showDisclaimerUi(String title, String disclaimer) {
        // Confirming clears the first-warning flag and marks the estate as shown, which stops
        // showDisclaimerAtFirstTime from showing it again.
        SettingsFragment.showDisclaimerDialog(this, title, disclaimer, true, new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                AppConfiguration.getInstance()
                        .setFirstWarning(false)
                        .setEstateShowedTag()
                        .commitSave();

            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////////////////
    ///go2Hoa
    private AlertDialog mGo2HoaFunDialog;
    TextView mTextTitle;

    public void showDialog4Go2HoaFun(String mEstate) {
        // Built lazily with the estate name formatted into the title; both buttons dismiss the
        // dialog and null the field, so the next call builds a new dialog with the current estate.
        if (mGo2HoaFunDialog == null) {
            View hoaDialogView = LayoutInflater.from(this).inflate(com.welbelia.handoverv2.creator.R.layout.hoa_creator_dialog_tip_reservation, null, false);
            mTextTitle = (TextView) hoaDialogView.findViewById(com.welbelia.fun.handover.staff.R.id.textView26);
            mTextTitle.setText(String.format(getResourceString(com.welbelia.fun.handover.staff.R.string.handover_Welcome_to_use_Handover_Reservation_in_this_App), mEstate));

            hoaDialogView.findViewById(com.welbelia.fun.handover.staff.R.id.nowBtn_hoa_dialog_tip_reservation).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mGo2HoaFunDialog != null) {
                        mGo2HoaFunDialog.dismiss();
                        mGo2HoaFunDialog = null;
                    }
                    // "Now" opens the handover home page and then records the tip as shown.
                    startHandoverHomePage(getAppPageStarterPresenter());
                    isShow();
                }
            });
            hoaDialogView.findViewById(com.welbelia.fun.handover.staff.R.id.tryItLaterBtn_hoa_dialog_tip_reservation).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mGo2HoaFunDialog != null) {
                        mGo2HoaFunDialog.dismiss();
                        mGo2HoaFunDialog = null;
                        // "Later" records the tip as shown only when the dialog was still held.
                        isShow();
                    }
                }
            });
            mGo2HoaFunDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(hoaDialogView)
                    .create();
        }

        mGo2HoaFunDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(mGo2HoaFunDialog.getWindow().getAttributes());
        // The width is set to 290 dp after show(), since the dialog window is only set up once
        // shown; the height wraps its content.
        layoutParams.width = (int) SysRes.getDpDimen(this, 290);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mGo2HoaFunDialog.getWindow().setLayout(layoutParams.width, layoutParams.height);

    }

    public void isShow() {
        // Clears the tip-warning flag, marks the estate as shown and saves, so the first-login
        // flow no longer offers the handover dialog.
        AppConfiguration
                .getInstance()
                .setTipWarning(false)
                .setEstateShowedTag()
                .commitSave();
    }

    @Override
    public void showGetMalfunctionLocationClassSuccUi(OtherServerInterface.GetMalfunctionLocationClassArg arg, List<GetMalfunctionLocationClassResultBean> results) {
        // On success, the logged-in user's handover floor plan image is preloaded; the location
        // class results are not used.
        getHandoverV2User().subscribe(new Action1<String>() {
            @Override
            public void call(String o) {
                ImageBuilder.preloadImage(o);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Handover floor plan of the logged-in user.
     */
    private Observable<String> getHandoverV2User() {
        return showUserLoginUiAction()
                .map(new Func1<UserInterface, String>() {
                    @Override
                    public String call(UserInterface userInterface) {
                        // The cast needs the emitted user to implement HandoverV2UserInterface;
                        // inside map a failed cast goes to the subscriber's error action and is
                        // printed.
                        HandoverV2UserInterface interface_ = (HandoverV2UserInterface) userInterface;
                        String floor_plan = interface_.getHandoverFloorPlan();
                        return floor_plan;
                    }
                });
    }

    @Override
    public void showGetMalfunctionLocationClassFailUi(OtherServerInterface.GetMalfunctionLocationClassArg arg) {

    }

    private SettingInfoDetailPresenter mSettingInfoDetailPresenter;

    /**
     * 更新配置
     */
    private void updateSettingInfoDetail() {
        if (mSettingInfoDetailPresenter == null) {
            // Created once and reused by onCreate and onResume; each call asks the presenter to
            // update with arguments 4 and false, and the result arrives in
            // showSettingInfoDetailUi.
            mSettingInfoDetailPresenter = new SettingInfoDetailPresenter("");
            mSettingInfoDetailPresenter.attachView(this);
        }
        mSettingInfoDetailPresenter.updateSettingInfoDetail(4, false);
    }

    @Override
    public void showLoadingSettingInfoDetailUi() {

    }

    @Override
    public void showFailSettingInfoDetailUi() {

    }

    @Override
    public void showEmptySettingInfoDetailUi() {

    }

    @Override
    public void showSettingInfoDetailUi() {
        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
        // The bean is saved to the configuration before the null check, so a null result is stored
        // as well before this returns.
        AppConfiguration.getInstance().setSettingInfo(settingInfoBean).commitSave();
        if (settingInfoBean == null) {
            return;
        }
        boolean hasOpenDoor = settingInfoBean.isHasOpenDoor();
        // The door-access entry and the member QR entry are each shown or hidden by the matching
        // flag in the settings.
        SysRes.setVisibleOrGone(mShowHideAccess, hasOpenDoor);
        boolean hasCICMemberQRCode = settingInfoBean.isHasCICMemberQRCode();
        SysRes.setVisibleOrGone(mCicMemberHide, hasCICMemberQRCode);

        final String chiName = settingInfoBean.getChiName();
        final String simChiName = settingInfoBean.getSimChiName();
        final String enName = settingInfoBean.getEngName();
        // Chooses the simplified, traditional or English estate name for the current language,
        // falling back to the traditional name; the choice is kept in estateNameApp and stored in
        // MMKV under the housing-estate key.
        final String estate = LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(), simChiName, chiName, enName, chiName);
        estateNameApp = estate;
        MMKVHelper.setObj8Key("HousingEstateName", "HousingEstateNameKey", estate);
    }

    private void showDialog(int titleRes, int msgRes, DialogInterface.OnClickListener okClickListener) {
        // Uses the framework AlertDialog, not the support one, and renders the message resource as
        // HTML; it cannot be cancelled and has only a confirm button.
        new android.app.AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setCancelable(false)
                .setMessage(Html.fromHtml(getString(msgRes)))
                .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_confirm, okClickListener)
                .show();
    }

    public View getHomeRl() {
        return mHomeRl;
    }

    /**
     * Sticky on the main thread, so a push message posted before registration is delivered when
     * onCreate registers; removing it afterwards stops it being delivered again at the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(PushMsgBean msgBean) {
        if (msgBean != null) {
            AppPushMsgActivity.start(getContext(), msgBean);
            EventBus.getDefault().removeStickyEvent(msgBean);
        }
    }

    private void initArgs() {

    }

    private CheckUpdatePresenter mCheckUpdatePresenter;

    private GetAppVersionInfoPresenter getAppVersionInfoPresenter;

    @Override
    public void showGetAppVersionInfoSuccUi(GetAppVersionInfoResultBean result) {
        // Update level 3 always shows the update dialog, which then has no close icon; lower
        // levels show it only the first time a version name is seen, tracked by a per-version MMKV
        // key.
        if(result.getUpdateLevel()==3) {
            showUpdateAppDialog(result);
        }else{

            // The key includes the version name, e.g. "UpdateApp_VersionName_2.1"; the first
            // result for 2.1 stores it and shows the dialog, and later resumes find it and go to
            // the reset-password check.
            String versionName=   MMKVHelper.getObj8Key("MMAPID_UpdateApp", "UpdateApp_VersionName_" + result.getVersionName(), String.class);
            if (TextUtils.isEmpty(versionName)) {
                MMKVHelper.setObj8Key("MMAPID_UpdateApp", "UpdateApp_VersionName_" + result.getVersionName(), result.getVersionName());
            } else {
                // An update dialog that is still showing is left alone, so a resume does not stack
                // the first-login dialog on it.
                if (mUpdateAppDialog != null) {
                    if (mUpdateAppDialog.isShowing()) {
                        return;
                    }
                }
                showGetAppVersionInfoFailUi();
                return;
            }
            showUpdateAppDialog(result);
        }
    }

    @Override
    public void showGetAppVersionInfoFailUi() {
        // A failed or skipped version check goes on to the first-login reset-password check, so
        // this flow runs after the version check.
        showMainResetPwdDialog();
    }

    private AlertDialog mUpdateAppDialog;

    private void showUpdateAppDialog(final GetAppVersionInfoResultBean resultBean) {
        // A new dialog view is inflated each time; any earlier dialog is dismissed before the
        // field is replaced so it does not stay on screen.
        View updateAppDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.update_app_dialog, null, false);
        ImageView ivDelete = (ImageView) updateAppDialogView.findViewById(R.id.ivDelete);
        TextView tvTitle = (TextView) updateAppDialogView.findViewById(R.id.tvTitle);
        WebView mWebView = (WebView) updateAppDialogView.findViewById(R.id.mWebView);
        TextView mButton = (TextView) updateAppDialogView.findViewById(R.id.mButton);

        SkinCompatResources skinCompatResources = SkinCompatResources.getInstance();

        tvTitle.setTextColor(skinCompatResources.getColor(getActivity(), com.welbelia.basic.fun.R.color.colorAccent));
        if (mUpdateAppDialog != null) {
            mUpdateAppDialog.dismiss();
        }
        mUpdateAppDialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(updateAppDialogView)
                .create();
        if (ivDelete != null) {
            // With level 3 the close icon is hidden, and as the dialog is not cancelable the user
            // can only press the update button.
            if(resultBean.getUpdateLevel()==3) {
                ivDelete.setVisibility(View.GONE);
            }else{
                ivDelete.setVisibility(View.VISIBLE);
            }
            ivDelete.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Closing goes on to the reset-password check before the dialog is dismissed.
                    showGetAppVersionInfoFailUi();
                    mUpdateAppDialog.dismiss();
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setText(resultBean.getVersionExplain());
        }
        if (mWebView != null) {
            // Renders the server's HTML release notes with no base URL.
            mWebView.loadDataWithBaseURL(null, resultBean.getTextContext(), "text/html", "utf-8", null);
        }
        mButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final String pkg = "com.android.vending";
                final String myPkg = "com.welbelia.countrygarden.altissimo";
                // Checks whether the package named pkg is installed and opens this app's listing
                // through it if so, otherwise through the web starter.
                boolean suc = VersionUpdateUtis.isAvilible(getActivity(), pkg);
                if (suc) {
                    VersionUpdateUtis.startAppPlayGoogle(getActivity(), myPkg);
                } else {
                    VersionUpdateUtis.startWebPlayGoogle(getActivity(), myPkg);
                }
            }
        });
        mUpdateAppDialog.show();
    }

    /**
     * Returns true when the logged-in user has never logged in before; with no logged-in user, the
     * exception is printed and false is returned.
     */
    @Override
    protected boolean showResetPwdDialog() {
        try {
            String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
            if (AppConfiguration.getInstance().isFirstLogin(userId)) {
                return true;
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected boolean showMainResetPwdDialog() {
        try {
            String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
            if (AppConfiguration.getInstance().isFirstLogin(userId)) {
                // The dialog cannot be cancelled; its only button opens reset password and then,
                // while the tip-warning flag is set, shows the handover reservation dialog with
                // estateNameApp.
                new AlertDialog.Builder(getActivity())
                        .setTitle(com.welbelia.basic.R.string.login_save_tip)
                        .setMessage(com.welbelia.basic.R.string.login_tips_first_login_tip)
                        .setPositiveButton(com.welbelia.basic.R.string.login_Reset_Now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PersonalCenterActivity.startResetPassword(getActivity());

                                if(AppConfiguration.getInstance().isTipWarning()){
                                    showDialog4Go2HoaFun(estateNameApp);
                                }
                            }

                        })
                        .setCancelable(false)
                        .show();
                // Saved as soon as the dialog is shown, so each user sees it once even if they
                // never press the button.
                AppConfiguration.getInstance().saveNoFirstLogin(userId);
                return true;
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return false;
    }

}
