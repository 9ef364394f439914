/*
 * Drives a page whose widgets are bound to views under the hosting activity's home container. It
 * wires a set of tiles and left-menu entries to in-app navigation and controls a sliding-up panel
 * used as the menu. Five presenters are created and attached in onViewCreated and detached in
 * onDestroyView; results reach the fragment through the view interfaces it implements, such as
 * showGetWebUrlSuccUi or showEcommerceDisclaimerUi. Page navigation goes through the
 * AppPageStarterPresenter owned by the hosting MainActivity. onResume uses the presenters and the
 * bound weather view, so it relies on onViewCreated having run first, which the fragment lifecycle
 * provides.
 */
package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.basic.easyLife.presenter.GetEasyLifeUrlPresenter;
import com.welbelia.basic.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.basic.setting.view.inter.UserSettingInfoView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class HomeFragment extends MainBaseFragment implements UserSettingInfoView<UserInterface>, EcommerceDisclaimerView, GoogleAnalyticsView, GetEasyLifeUrlView, UpdateUserInfoView {
    // 碎片使用 PAGE_TAG 来识别唯一性
    public final static String PAGE_TAG = HomeFragment.class.getSimpleName();
    /**
     * These view fields are package-private because HomeFragment$$ViewBinder assigns them
     * directly. They stay null until initViews binds them and become null again after the binder's
     * unbind.
     */
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    View menu_bg;
    RelativeLayout mBgIv;
    LinearLayout mClubhouseBookingLl;
    TextView mClubhouseBookingChiTv;
    LinearLayout mEasyLivingLl;
    TextView mEasyLivingChiTv;
    LinearLayout mGoShopLl;
    TextView mGoShopChiTv;
    LinearLayout mD1ShopLl;
    TextView mD1ShopChiTv;
    LinearLayout mServiceLl;
    TextView mServiceChiTv;
    LinearLayout mEstatesInfoLl;
    TextView mEstatesInfoChiTv;
    LinearLayout mHandoverAppointmentRl;
    TextView mHandoverAppointmentTv;
    LinearLayout mFollowUpListRl;
    TextView mFollowUpListTv;
    TextView mMenuTv;
    LinearLayout mMenuLayout;
    RelativeLayout mMenuItem;
    WeatherWrapperCv mWeatherWrapperCv;
    /**
     * The presenters below are null until onViewCreated creates them. onResume, onDestroyView and
     * the click handlers all dereference them without a null check.
     */
    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;
    // use to get easy life url
    private GetEasyLifeUrlPresenter mGetEasyLifeUrlPresenter;
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;
    private UpdateUserInfoPresenter userInfoPresenter;

    /**
     * 构造函数，在碎片创建的时候使用的一个 Builder
     * 最后以 Builder 去创建 HomeFragment
     */
    public static class Builder extends MainFragmentBuilder<HomeFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HomeFragment create() {
            // The arguments are an empty Bundle, and initArgs, the only argument step in this
            // class, has an empty body, so the fragment needs no input to be created.
            HomeFragment fgt = new HomeFragment();
            Bundle bundle = new Bundle();
            fgt.setArguments(bundle);
            return fgt;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on attach, before any view exists. It only reaches initArgs, so nothing here may
        // touch the view fields or presenters.
        dataAction();
    }

    /*--------------------------ACTION----------------------------*/

    /**
     * 数据初始化
     */
    private void dataAction() {
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned root is the inflated layout, but initViews binds fields against
        // mActivity.getHomeRl() instead. Every bound id therefore has to be reachable from that
        // container.
        View root = inflater.inflate(R.layout.main_fragment_home, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);
        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenter();
        mGetEasyLifeUrlPresenter.attachView(this);
        userInfoPresenter = new UpdateUserInfoPresenter();
        userInfoPresenter.attachView(this);
        // ui action
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detach presenter
        mEcommerceDisclaimerPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
        mGoogleAnalyticsPresenter.detachView(false);
        mGetEasyLifeUrlPresenter.detachView(false);
        userInfoPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the global placeholder image to this page's one. The go-shop and flash-sale tiles
        // switch it to the ecommerce placeholder before leaving, so coming back here restores it.
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.basic.fun.R.drawable.loading_bg_cn_1_1);
        // Settings, weather and user info are requested on every resume, not only the first, so
        // they are fetched again whenever the page returns to the foreground.
        mGetSettingInfoPresenter.reqSettingInfo();
        // The page name given to onPageStart must equal the one given to onPageEnd in onPause so
        // Umeng pairs them into one page visit. onResume and onPause are paired the same way.
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(getActivity());
        // 更新天气数据
        mWeatherWrapperCv.updateWeatherDetail();

        //update user info
        userInfoPresenter.updateCurrentUserInfoV3();

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(getActivity());
    }

    /*--------------------------ACTION----------------------------*/

    /*--------------------------UI----------------------------*/

    /**
     * 负责处理与 ui 相关的业务
     */
    void uiAction() {
        // 初始化 ui
        initUI();
    }

    /**
     * 负责页面中的控件布局
     */
    private void initUI() {
        // 初始化控件
        initViews();
        // This has to follow initViews because mWeatherWrapperCv is null until binding. The
        // listeners are set last for the same reason.
        mWeatherWrapperCv.initWeatherIconListViews();
        // 初始化各种交互效果
        setOnInteractListener();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        //首先初始化ButterKnife
        ButterKnife.bind(this, mActivity.getHomeRl());
    }

    /**
     * 设置各个控件的响应事件
     */
    private void setOnInteractListener() {
        // 底层 view 本身被点击的时候，强制关闭侧滑控件
        mSlidingUpPanelLayout.setFadeOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // When a drag starts from COLLAPSED, the strip background switches to main_tab_bg
                // and the weather is refreshed, so the data is current as the menu opens. When a
                // drag starts from EXPANDED, the strip background switches to main_tab_bg2. Any
                // other pair of states changes nothing here.
                if (SlidingUpPanelLayout.PanelState.DRAGGING.equals(newState) && SlidingUpPanelLayout.PanelState.COLLAPSED.equals(previousState)) {
                    menu_bg.setBackgroundResource(R.drawable.main_tab_bg);
                    mWeatherWrapperCv.updateWeatherDetail();
                }

                if (SlidingUpPanelLayout.PanelState.DRAGGING.equals(newState) && SlidingUpPanelLayout.PanelState.EXPANDED.equals(previousState)) {
                    menu_bg.setBackgroundResource(R.drawable.main_tab_bg2);
                }
            }
        });
        // A single listener serves every tile and left-menu entry and dispatches on the clicked
        // view's id; an id with no case falls to default and does nothing. presenter is fetched
        // from MainActivity at click time rather than cached, so the host must be a MainActivity
        // when a tap happens.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                AppPageStarterPresenter presenter = getAppPageStarterPresenter();

                switch (v.getId()) {
                    case R.id.estatesInfoLl_main_fragment_home:
                        // The announce list opens only when the emitted user is non-null. An error
                        // from the login flow is only printed, so the tap then does nothing
                        // visible.
                        showUserLoginUiAction()
                                .subscribe(new Action1<UserInterface>() {
                                    @Override
                                    public void call(UserInterface userInterface) {
                                        if (userInterface != null) {
                                            AnnounceActivity.startClassList(getActivity());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });

                        break;

                    case R.id.clubhouseBookingLl_main_fragment_home:
                        // The URL is built from a fresh presenter's URI builder with the path
                        // segments clubBooking and cbHome. The page itself is started through the
                        // activity's presenter.
                        AppPageStarterPresenter iBuilder = new AppPageStarterPresenter();
                        String url = iBuilder.getAppUriBuilder()
                                .appendPath("clubBooking")
                                .appendPath("cbHome")
                                .build()
                                .toString();
                        presenter.startAppPage(url);
                        break;

                    case R.id.easyLivingLl_main_fragment_home:
                        // This only requests the URL. The web page opens later, in
                        // showGetWebUrlSuccUi, once the presenter has a result.
                        mGetEasyLifeUrlPresenter.getWebUrl();
                        break;

                    case R.id.goShopLl_main_fragment_home:
                        // Before entering, this switches the global placeholder to the ecommerce
                        // image and passes the currently selected estate to ECommerce. Because
                        // both steps share the try with the disclaimer call, an exception from
                        // setEstate skips the entry and is only printed.
                        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(
                                    AppConfiguration.getInstance().getCurrentSelectedEstate()
                            );
                            mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.d1ShopLl_main_fragment_home:
                        // Follows the same steps as the go-shop tile but enters flash sale through
                        // the disclaimer presenter. The same try block skips entry if setting the
                        // estate throws.
                        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(
                                    AppConfiguration.getInstance().getCurrentSelectedEstate()
                            );
                            mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.serviceLl_main_fragment_home:
                        // Builds the URL from the path segments hkOldMerchant and merchantList,
                        // the same page that showServerUiAction opens.
                        AppPageStarterPresenter iBuilder3 = new AppPageStarterPresenter();
                        String url3 = iBuilder3.getAppUriBuilder()
                                .appendPath("hkOldMerchant")
                                .appendPath("merchantList")
                                .build()
                                .toString();
                        presenter.startAppPage(url3);
                        break;

                    case R.id.HandoverAppointmentRl_main_fragment_left_menu:

                        // Both left-menu entries hand the activity's page starter to static
                        // helpers on AppBaseActivity instead of building a URL here.
                        AppBaseActivity.startHandoverHomePage(presenter);
                        break;

                    case R.id.FollowUpListRl_main_fragment_left_menu:

                        AppBaseActivity.startMalfunctionList(getAppPageStarterPresenter());
                        break;

                    default:
                        break;

                }
            }

        };
        mEstatesInfoLl.setOnClickListener(onDebouncedClickListener);

        mEstatesInfoLl.setOnClickListener(onDebouncedClickListener);
        mClubhouseBookingLl.setOnClickListener(onDebouncedClickListener);
        mEasyLivingLl.setOnClickListener(onDebouncedClickListener);
        mGoShopLl.setOnClickListener(onDebouncedClickListener);
        mD1ShopLl.setOnClickListener(onDebouncedClickListener);
        mServiceLl.setOnClickListener(onDebouncedClickListener);

        mHandoverAppointmentRl.setOnClickListener(onDebouncedClickListener);
        mFollowUpListRl.setOnClickListener(onDebouncedClickListener);


        int iconCarLift = AppConfiguration.chooseObj8LanguageMode(
                R.mipmap.home_ic_car_lift_sim_chi,
                R.mipmap.home_ic_car_lift_chi,
                R.mipmap.home_ic_car_lift_en);

        // Toggles the panel. An open panel (EXPANDED or ANCHORED) is collapsed, and any other
        // state expands; for example, COLLAPSED or HIDDEN becomes EXPANDED.
        mBgIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SlidingUpPanelLayout.PanelState defaultState = isMenuOpen() ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED;
                SlidingUpPanelLayout.PanelState state = defaultState;
                mSlidingUpPanelLayout.setPanelState(state);
            }
        });
    }

    /**
     * Throws ClassCastException if the host is not a MainActivity. While the fragment is detached,
     * getActivity() returns null and the call fails with a NullPointerException.
     */
    private AppPageStarterPresenter getAppPageStarterPresenter() {
        return ((MainActivity) getActivity()).getAppPageStarterPresenter();
    }

    private void closeSlidingUpPanelLayout() {

        Runnable delayAction = new Runnable() {
            @Override
            public void run() {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        };
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The panel is collapsed 800 ms after the call.
        new Handler().postDelayed(delayAction, 800);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        // While the panel is open, a back press collapses it and is consumed by returning true.
        // For example, ANCHORED becomes COLLAPSED, and only a closed panel lets the base class
        // handle back.
        if (isMenuOpen()) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * 比较一个 sliding up panel layout 的打开状态
     *
     * @return 展开或停靠时为 true
     */
    private boolean isMenuOpen() {
        // The null check covers calls made before binding or after unbind, which count as closed.
        // DRAGGING, COLLAPSED and HIDDEN also return false.
        return mSlidingUpPanelLayout != null
                && (mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    /*--------------------------UI----------------------------*/

    /*--------------------------Presenter---------------------------*/
    @Override
    public void showServerUiAction() {
        // Uses the activity's page starter, so this callback also requires a MainActivity host.
        String url = new AppPageStarterPresenter().getAppUriBuilder()
                .appendPath("hkOldMerchant")
                .appendPath("merchantList")
                .build()
                .toString();

        getAppPageStarterPresenter().startAppPage(url);
    }

    @Override
    public void showEcommerceHomeUiAction() {

        // The page URL comes from AppPageUrls rather than from a URI builder, unlike the tile
        // handlers above.
        String ecHomeUrl = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(ecHomeUrl);
    }

    @Override
    public void showFlashSaleUiAction() {
        String d1ShopnewAppLocalInstance = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(d1ShopnewAppLocalInstance);
    }


    @Override
    public void showFullDisclaimerUiAction() {
        mActivity.showDisclaimer();
    }

    @Override
    public void showEcommerceDisclaimerUi(ViewLister lister, int disclaimerFrom) {
        EcommerceDisclaimerDialog dialog = new EcommerceDisclaimerDialog(mActivity, lister);
        // disclaimerFrom selects the text: 1 for service, 2 for go shop, 3 for one shop. For any
        // other value setContentTv is not called, and the dialog is shown with whatever content it
        // starts with.
        switch (disclaimerFrom) {
            case 1:
                dialog.setContentTv(getResourceString(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Service));
                break;
            case 2:
                dialog.setContentTv(getResourceString(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Go_Shop));
                break;
            case 3:
                dialog.setContentTv(getResourceString(com.welbelia.ecommerce.R.string.ec_disclaimer_content_One_shop));
                break;
        }
        dialog.show();
    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo) {
        new ImageBuilder()
                .setDefaultImageRes(android.R.color.transparent)
                .display(null, settingInfo.getAndroidAppLogo());
    }

    @Override
    public void showFailSettingUiAction() {

    }

    /**
     * The empty, failure and loading outcomes of the easy-life URL request have empty bodies, so a
     * failed tap gives the user no feedback.
     */
    @Override
    public void showEmptyGetWebUrlUi() {

    }

    @Override
    public void showFailGetWebUrlUi() {

    }

    @Override
    public void showLoadingGetWebUrlUi() {

    }

    @Override
    public void showGetWebUrlSuccUi() {
        // Reads the URL the presenter holds after getWebUrl. A null bean opens nothing.
        EasyLifeUrlBean bean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (bean != null) {
            WebViewActivity.start(getActivity(), bean.getWebUrl());
        }
    }

    /*--------------------------Presenter-----------------------------*/


    /*----------------------------Data----------------------------*/

    /**
     * 初始化参数
     */
    private void initArgs() {

    }
    /*----------------------------Data----------------------------*/

    @Override
    public void doAfterGetUserInfo(String userId) {

    }

    /**
     * Tracker events delivered to this view are discarded, since the body is empty.
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {

    }
}
