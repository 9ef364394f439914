/*
 * Home screen fragment that builds a grid of feature tiles from the server's setting info and
 * launches each feature when it is tapped. onViewCreated creates and attaches the presenters,
 * rebinds the view fields against the hosting activity's home view and wires click listeners.
 * onResume then requests user info, setting info and setting info detail. When the detail arrives,
 * showSettingInfoDetailUi stores it, rebuilds the tile list and adapter through initViews and
 * showFunBtnsVisible, and recolours the app skin from the colours the detail carries. Web-URL
 * requests made by tiles and disclaimer callbacks come back through showGetWebUrlSuccUi, which
 * picks a web view or an in-app page by URL type, and onDestroyView detaches the presenters and
 * unbinds the views.
 */
package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.other.model.bean.GetMarketingSetResultBean;
import com.welbelia.basic.fun.main.other.presenter.GetMarketingSetPresenter;
import com.welbelia.basic.fun.main.other.view.inter.GetMarketingSetView;
import com.welbelia.basic.fun.main.view.adapter.HomeAdapter;
import com.welbelia.basic.fun.main.view.adapter.PropertyFunBean;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyMultiListFragment;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.presenter.SettingInfoDetailPresenter;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.fun.skin.loader.CaSkinPrefixBuildInLoader;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.basic.setting.view.inter.UserSettingInfoView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.clubhousebooking.ClubHouseBookingActivity;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.fun.interestclass.InterestClassAppPage;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionAppPage;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenterV3;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlViewV3;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

/**
 * Each interface implemented here is passed to a presenter through attachView in onViewCreated or
 * updateSettingInfoDetail, and the show... methods below read results back from those presenters.
 */
public class HomeFragment4TM extends MainBaseFragment
        implements UserSettingInfoView<UserInterface>, EcommerceDisclaimerView,
        GoogleAnalyticsView, GetEasyLifeUrlViewV3, UpdateUserInfoView, GetMarketingSetView, SettingInfoDetailView {

    /**
     * Created in onViewCreated; initViews requests the marketing set each time it rebuilds the
     * grid, and showGetMarketingSetSuccUi hands the result to the current adapter.
     */
    private GetMarketingSetPresenter getMarketingSetPresenter;

    /**
     * Simple class name of this fragment, returned by Builder.getPageTag to identify the page.
     */
    public static final String PAGE_TAG = HomeFragment4TM.class.getSimpleName();
    /**
     * The view fields from here down to rvView are package-visible so the generated binder in this
     * package can assign them; each ButterKnife.bind fills them, and ButterKnife.unbind in
     * onDestroyView sets them back to null.
     */
    ConstraintLayout mConstraintLayout;
    TextView mHandoverServerTv;
    TextView mFollowUpListTv;
    TextView mEstateInfoTv;
    TextView mClubhouseBookingTv;
    TextView mInterestClassTv;
    TextView mVisitorRegistrationTv;
    ImageView MainUpIv;

    ImageView mPullMenuBtn;
    TextView mBorrowReturnTv;
    TextView mReportRepairTv;
    /**
     * These four are plain View fields bound without a cast; the shared menu listener tells them
     * apart only by view id.
     */
    View mEasyLivingTv;
    View mServiceTv;
    View mGoShopTv;
    View mOneShopTv;
    ImageView basicLifeIv;
    ImageView serviceIv;
    ImageView goShopIv;
    ImageView oneShopIv;
    RecyclerView rvView;
    private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;
    private GetEasyLifeUrlPresenterV3 mGetEasyLifeUrlPresenter;
    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;
    private UpdateUserInfoPresenter mUpdateUserInfoPresenter;

    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    /**
     * Replaced by a fresh instance on every updateSettingInfoDetail call, which runs from
     * onResume, so it stays null until the first resume. The tile listeners read its bean at tap
     * time, so they always see the newest instance's data.
     */
    private SettingInfoDetailPresenter mSettingInfoDetailPresenter;
    private List<UserBean> userBeans;

    /**
     * True while a visitor-registration login check is pending; the menu listener ignores further
     * taps on that view until one of the two callbacks resets it.
     */
    private boolean is_visitor_registration = false;

    private LayoutInflater mLayoutInflater;

    /**
     * Recreated by every initViews call; the marketing-set result and the page toggle act on
     * whichever instance is current.
     */
    HomeAdapter adapter;

    /**
     * Full tile list, rebuilt by showFunBtnsVisible; it stays null until the first setting info
     * detail arrives, and the page toggle checks for that before paging.
     */
    List<PropertyFunBean> lPropertyFunBeans;

    /**
     * Page of tiles that is visible when there are more than pageNumber of them. The same list
     * instance is cleared and refilled in place, so once the adapter holds it,
     * notifyDataSetChanged is enough to show a new page.
     */
    List<PropertyFunBean> lPropertyFunBeansNew = new ArrayList<>();


    /**
     * Tiles per page. Eight tiles depend on setting flags and four are always added, so there are
     * between 4 and 12. For example, 12 tiles give a first page of indices 0 to 9 and a second
     * page of indices 10 and 11, while 10 or fewer tiles are shown without paging.
     */
    int pageNumber = 10;

    boolean showMainMenu = false;

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Gson parses the JSON into a UserBean, and only a non-null result replaces the saved login
     * bean, which commitSave persists. A null or empty string parses to null and leaves the stored
     * user as it was.
     */
    @Override
    public void doAfterGetUserInfo(String userInfoJson) {
        Gson gson = new Gson();
        UserBean userBeanGotFromServer = gson.fromJson(userInfoJson, new TypeToken<UserBean>() {
        }.getType());
        L.e("MMKVHelper11", userBeanGotFromServer + ":", new Object[0]);
        if (userBeanGotFromServer != null) {
            L.e("MMKVHelper11", userBeanGotFromServer + ":"+userBeanGotFromServer.getUserId(), new Object[0]);
            AppConfiguration.getInstance().setUserLoginBean(userBeanGotFromServer).commitSave();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the result of mGetEasyLifeUrlPresenter.getWebUrl for the URL type that was
     * requested: 1 from the easy-living entries, 7 from showEcommerceHomeUiAction, 8 from
     * showFlashSaleUiAction and 9 from showServerUiAction. The 1006 branch runs before the null
     * check on the URL bean: with no stored user it opens login, otherwise it shows the
     * utils_User_tips_1006 message.
     */
    @Override
    public void showGetWebUrlSuccUi(long URLType) {
        EasyLifeUrlBean easyLifeUrlBean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (URLType == 1006L) {
            UserBean userBeanTemp = MMKVHelper.getUserBean(UserBean.class);
            if (userBeanTemp == null) {
                LoginActivity.start(getActivity());
            } else {
                showIdentityInvalidationUiAction(getResourceString(com.welbelia.basic.fun.R.string.utils_User_tips_1006));
            }
        }
        // Every branch below needs the URL bean, so a null bean ends handling here; inside
        // branches 7 and 8 the in-app fallback therefore runs only when the URL is empty.
        if (easyLifeUrlBean == null)
            return;
        // Type 1 opens the URL only when it is non-empty; an empty URL does nothing.
        if (URLType == 1 && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
            WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl());
        }
        if (URLType == 7) {
            // A non-empty URL opens in WebViewActivity with the extra arguments for this entry;
            // otherwise the in-app shop home page is started. Type 8 below follows the same
            // pattern with the flash-sale page.
            if (easyLifeUrlBean != null && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
                WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl(), null, "", true, 28);
            } else {
                String appPageUrl = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(appPageUrl);
            }
        }
        if (URLType == 8) {
            if (easyLifeUrlBean != null && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
                WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl(), null, "", true, 30);
            } else {
                String appPageUrl = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(appPageUrl);
            }
        }

        if (URLType == 9) {
            String webUrl = easyLifeUrlBean.getWebUrl();
            // Type 9 starts the fixed in-app merchant-list address through the page starter only
            // when the URL equals it exactly; any other value, including an empty one, goes to
            // WebViewActivity.
            if (easyLifeUrlBean != null && "App://com.welbelia.local/hkOldMerchant/merchantList".equals(webUrl)) {
                getAppPageStarterPresenter().startAppPage(webUrl);
            } else {
                WebViewActivity.start(getActivity(), webUrl, null, "", true, 29);
            }

        }
    }

    @Override
    public void showGetMarketingSetSuccUi(GetMarketingSetResultBean result) {
        adapter.setResultBean(result);
    }

    @Override
    public void showSettingInfoDetailUi() {
        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
        AppConfiguration.getInstance().setSettingInfo(settingInfoBean).commitSave();
        dismissLoadingDialog();
        if (settingInfoBean != null) {
            initViews();
        }
        if (settingInfoBean != null) {
            String userAppCss = settingInfoBean.getUserAppCss();
            String navigationBarAppCss = settingInfoBean.getNavigationBarAppCss();

            changAppColorAccent(userAppCss, navigationBarAppCss);

            int NumberPeers = settingInfoBean.getNumberPeers();
            // A positive peer count is stored as given, and zero or a negative count stores 50: a
            // bean reporting 0 saves 50, and one reporting 30 saves 30.
            if (NumberPeers > 0) {
                MMKVHelper.setObj8Key4GlobalSettings("NumberPeers_Key", NumberPeers);
            } else {
                MMKVHelper.setObj8Key4GlobalSettings("NumberPeers_Key", 50);
            }
            int MaxFollowUpCheckList = settingInfoBean.getMaxFollowUpCheckList();
            MMKVHelper.setObj8Key4GlobalSettings("MaxFollowUpCheckList_Key", MaxFollowUpCheckList);
            boolean visitorRegisterIsDel = settingInfoBean.isVisitorRegisterIsDel();
            MMKVHelper.setObj8Key4GlobalSettings("VisitorRegisterIsDel_Key", visitorRegisterIsDel);//是否带删除按钮，true:是，false：否
            MMKVHelper.setObj8Key4GlobalSettings("isSingleBuilding_Key", settingInfoBean.isSingleBuilding());//是否单座
            // The logo and background image URLs go to the hosting activity, and the logo is also
            // saved in global settings.
            mActivity.setAppLog(settingInfoBean.getAndroidAppLogo(), settingInfoBean.getAndroidBgImageUrl());
            MMKVHelper.setObj8Key4GlobalSettings("SettingInfoBeanAppLogo", settingInfoBean.getAndroidAppLogo());

            // 按皮肤主色给返回图标着色
            getDrawable(getResources().getDrawable(com.welbelia.basic.R.drawable.pub_ic_back));
            getDrawable(getResources().getDrawable(com.welbelia.basic.fun.R.drawable.btn_back));
            getDrawable(getResources().getDrawable(com.welbelia.basic.fun.R.drawable.pub_back));
            // Any exception from the skin change is printed and ignored, so the colour states
            // already applied by changAppColorAccent stay in effect.
            try {
                String themePrefix = "gv";
                SkinManager.getInstance().changeSkin(themePrefix, userAppCss); // 更换皮肤
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the drawable with DrawableCompat and tints it with the colorAccent that the current
     * skin resolves, which changAppColorAccent sets from the user colour; nothing is returned.
     */
    public void getDrawable( Drawable drawable) {
        Drawable drawable1 = DrawableCompat.wrap(drawable);
        // 取当前皮肤的 colorAccent
        int tint = SkinCompatResources.getColor(getContext(), com.welbelia.basic.fun.R.color.colorAccent);
        // 重新调整 drawable 的颜色
        DrawableCompat.setTint(drawable1, tint);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        rootView = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.main_fragment_home_4_tm, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);
        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenterV3();
        mGetEasyLifeUrlPresenter.attachView(this);
        getMarketingSetPresenter = new GetMarketingSetPresenter();
        getMarketingSetPresenter.attachView(this);
        mUpdateUserInfoPresenter = new UpdateUserInfoPresenter();
        mUpdateUserInfoPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getMarketingSetPresenter != null) {
            getMarketingSetPresenter.detachView(false);
        }
        if (mGetEasyLifeUrlPresenter != null) {
            mGetEasyLifeUrlPresenter.detachView(false);
        }
        mEcommerceDisclaimerPresenter.detachView(false);
        mGetSettingInfoPresenter.detachView(false);
        mGoogleAnalyticsPresenter.detachView(false);
        mUpdateUserInfoPresenter.detachView(false);
        if (mSettingInfoDetailPresenter != null) {
            mSettingInfoDetailPresenter.detachView(false);
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean userBeanTest = MMKVHelper.getUserBean(UserBean.class);
        if(userBeanTest!= null && Hawk.contains("userBeanHawkAll") != true){
            L.d("userBeanHawk  存入之前：判斷 當前用戶 是老用戶升級，");
            MyPropertyMultiListFragment.addUserBean2Cache(userBeanTest);
            MyPropertyMultiListFragment.saveUserBeanInMultiAccountCache(userBeanTest);

        }
        mUpdateUserInfoPresenter.updateCurrentUserInfoV3();
        // Restores the default image placeholder, undoing the shop placeholder that the shop
        // entries set before leaving this page.
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.basic.fun.R.drawable.loading_bg_cn_1_1);
        mGetSettingInfoPresenter.reqSettingInfo();
        updateSettingInfoDetail();
        // onPause ends the analytics page under this same page name, so the two calls pair up.
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(getActivity());
        try {
            UserBean user = getUser_2();
            initUserView(user);
        } catch (UserNotLoginException e) {
        }
    }




    /**
     * Registers the user colours with the skin-support theme manager: userAppCss drives the
     * accent, primary and shop colours, and titleBarAppCss drives the title bar background and
     * colorPrimaryDark. The selector drawable accent is set first, and apply() commits all added
     * colour states together.
     */
    public static void changAppColorAccent(final String userAppCss, String titleBarAppCss) {
        CaSkinPrefixBuildInLoader.setColorStrSelectorDrawableColorAccent(userAppCss);
        SkinCompatUserThemeManager.get()
                .addColorState(com.welbelia.basic.fun.R.color.colorAccent, userAppCss)
                .addColorState(com.welbelia.basic.fun.R.color.colorPrimary, userAppCss)
                .addColorState(com.welbelia.basic.fun.R.color.titleBarBackground, titleBarAppCss)
                .addColorState(com.welbelia.basic.fun.R.color.colorPrimaryDark, titleBarAppCss)

                .addColorState(com.welbelia.fun.goShop.R.color.main_color, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_main_color, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_product_detail_go_to_merchant, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.flash_sale_auto_text_view_text_color, userAppCss)

                .addColorState(com.welbelia.ecommerce.R.color.main_color_dark, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_main_color_dark, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_pub_bg_title, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_home_panic_buy_text, userAppCss)

                .addColorState(com.welbelia.fun.goShop.R.color.gv_merchant_detail_evalute, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_order_confirm_text, userAppCss)

                .addColorState(com.welbelia.fun.goShop.R.color.gv_product_seacher_btn, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_order_confirm_real_pay_text, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_product_detail_is_weighing_message, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_home_popwindow_textcolor, userAppCss)

                .addColorState(com.welbelia.ecommerce.R.color.product_detail_go_to_merchant, userAppCss)
                .addColorState(com.welbelia.fun.goShop.R.color.gv_product_detail_go_to_buy, userAppCss)
                .apply();
    }

    private void initUserView(UserBean userBean) {
        userBean.getUserType();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(getActivity());
    }


    void uiAction() {
        initUI();
    }


    /**
     * Views must be bound before listeners are set, because setOnInteractListener dereferences the
     * bound fields. Binding here uses the activity's home view, so that view must contain every id
     * the binder requires.
     */
    private void initUI() {
        findViews(mActivity.getHomeRl());
        setOnInteractListener();
    }


    /**
     * Detaches any previous detail presenter before replacing it, so only the newest instance
     * stays attached to this fragment. It then requests the detail, whose result comes back
     * through showSettingInfoDetailUi.
     */
    private void updateSettingInfoDetail() {
        if (mSettingInfoDetailPresenter != null) {
            mSettingInfoDetailPresenter.detachView(false);
        }
        mSettingInfoDetailPresenter = new SettingInfoDetailPresenter("");
        mSettingInfoDetailPresenter.attachView(this);
        mSettingInfoDetailPresenter.updateSettingInfoDetail(4, false);
    }


    /**
     * Needs a non-null detail bean, which showSettingInfoDetailUi checks before calling. Requests
     * marketing data, rebuilds the tile lists and installs a new adapter in a two-column vertical
     * grid. With more than pageNumber tiles the adapter gets the first-page list, for example 10
     * of 12 tiles; otherwise it gets the full list, for example all 9.
     */
    private void initViews() {
        getMarketingSetPresenter.GetMarketingSet();
        mLayoutInflater = LayoutInflater.from(getActivity());
        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
        showFunBtnsVisible(settingInfoBean);
        adapter = new HomeAdapter(getContext());
        if(lPropertyFunBeans.size()>pageNumber){
            adapter.setData(lPropertyFunBeansNew);
        }else {
            adapter.setData(lPropertyFunBeans);
        }
        GridLayoutManager mm = new GridLayoutManager(getActivity(), 2);
        mm.setOrientation(GridLayoutManager.VERTICAL);
        rvView.setLayoutManager(mm);
        rvView.setAdapter(adapter);
    }

    /**
     * Rebuilds the full tile list from the bean's has-flags. Each flag-gated tile is added only
     * when its flag is set. Its listener reads the bean again at tap time and shows the bean's
     * coming-soon text when the matching open flag is false, otherwise it starts the feature. The
     * last four tiles are always added, and the page list is cleared in place because the adapter
     * may still hold that instance.
     */
    private void showFunBtnsVisible(SettingInfoBean settingInfoBean) {

        lPropertyFunBeans = new ArrayList<>();
        lPropertyFunBeansNew.clear();
        // Fetched once here and captured by the handover and follow-up listeners, unlike the
        // course tile, which asks the activity again on each tap.
        final AppPageStarterPresenter lAppPageStarterPresenter = getAppPageStarterPresenter();
        if(settingInfoBean.isHasHandOverService()){
            //交接服务
            OnDebouncedClickListener   handoverClickListener = new OnDebouncedClickListener() {
                // The local settingInfoBean shadows the method parameter, so each tap uses the
                // presenter's current bean, and a null bean ignores the tap; the other flag-gated
                // listeners below follow the same steps.
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isOpen_HandOverService()) {
                        showInfo(settingInfoBean.getHandOverServiceComingSoon());
                    } else {
                        AppBaseActivity.startHandoverHomePage(lAppPageStarterPresenter);
                    }
                }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.home_handover_server, com.welbelia.countrygarden.altissimo.R.drawable.main_tab1_handoverservice_ic,
                    handoverClickListener));
        }

        if(settingInfoBean.isHasFollowUpCheckList()){
            //设备报修
            OnDebouncedClickListener   followUpClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isOpen_FollowUpCheckList()) {
                        showInfo(settingInfoBean.getFollowUpCheckListComingSoon());
                    } else {
                        AppBaseActivity.startMalfunctionList(lAppPageStarterPresenter);
                    }
                }
            };

            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.home_followUpList, com.welbelia.countrygarden.altissimo.R.drawable.main_tab2_follow_up_checklist_ic,
                    followUpClickListener));
        }

        if(settingInfoBean.isHasNotice()){
            //物业信息
            OnDebouncedClickListener   noticeClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isOpen_Notice()) {
                        showInfo(settingInfoBean.getNoticeComingSoon());
                    } else {
                        AnnounceActivity.startClassList(HomeFragment4TM.this.getActivity());
                    }
                }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_estate_info, com.welbelia.countrygarden.altissimo.R.drawable.main_tab3_property_information_ic,
                    noticeClickListener));
            }

        if(settingInfoBean.isHasClubhouse()){
            //会所预约
            OnDebouncedClickListener  clubhouseClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isClubhouseIsOpening()) {
                        showInfo(settingInfoBean.getClubhouseComingSoon());
                    } else {
                        ClubHouseBookingActivity.startChbFacility(HomeFragment4TM.this.getActivity());
                    }
                }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_clubhouse_booking, com.welbelia.countrygarden.altissimo.R.drawable.main_tab4_clubhouse_booking_ic,
                    clubhouseClickListener));
        }

        if(settingInfoBean.isHasCourse()){
            //兴趣班报名
            OnDebouncedClickListener  courseClickListener = new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                        if (settingInfoBean == null) {
                            return;
                        }
                        if (!settingInfoBean.isIsOpen_Course()) {
                            showInfo(settingInfoBean.getCourseComingSoon());
                        } else {
                            String appPageUrl = InterestClassAppPage.HomePage.newAppLocalInstance();
                            getAppPageStarterPresenter().startAppPage(appPageUrl);
                        }
                    }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.chb_interest_class, com.welbelia.countrygarden.altissimo.R.drawable.main_tab5_activities_interest_ic,
                    courseClickListener));
        }

        if(settingInfoBean.isHasVisitorRegister()){
            //访客登记
            OnDebouncedClickListener   visitorClickListener = new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                        if (settingInfoBean == null) {
                            return;
                        }
                        if (!settingInfoBean.isIsOpen_VisitorRegister()) {
                            showInfo(settingInfoBean.getVisitorRegisterComingSoon());
                        } else {
                            // This tile starts visitor registration directly, without the login
                            // check that the bound visitor view goes through in
                            // getMenuItemOnClickListener.
                            RegisterRecordActivity.startRegisterRecordHomePage(getActivity(), null);


                        }
                    }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.menu_left_visitor_registration, com.welbelia.countrygarden.altissimo.R.drawable.main_tab6_visitor_registration_ic,
                    visitorClickListener));
        }

        if(settingInfoBean.isHasBorrowAndReturn()){
            //借还
            OnDebouncedClickListener   borrowClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isIsOpen_BorrowAndReturn()) {
                        showInfo(settingInfoBean.getBorrowAndReturnComingSoon());
                    } else {
                        LeaseProductActivity.startLeaseProductListPage(HomeFragment4TM.this.getActivity());
                    }
                }
            };

            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.lease_client_borrow_and_return, com.welbelia.countrygarden.altissimo.R.drawable.main_tab7_borrow_return_ic,
                    borrowClickListener));
        }

        if(settingInfoBean.isHasEnquiry()){
            //设备报修
            OnDebouncedClickListener   enquiryClickListener = new OnDebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    super.showMethodPathInLogCat();
                    SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                    if (settingInfoBean == null) {
                        return;
                    }
                    if (!settingInfoBean.isIsOpen_Enquiry()) {
                        showInfo(settingInfoBean.getEnquiryComingSoon());
                    } else {
                        getContainerView().getAppPageStarterPresenter().startAppPage(MalfunctionAppPage.MalfunctionCreator.newAppLocalInstance());
                    }
                }
            };
            lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.countrygarden.altissimo.R.string.home_REPAIR_REPORT, com.welbelia.countrygarden.altissimo.R.drawable.main_tab8_report_repair_ic,
                    enquiryClickListener));
        }

        //生活资讯
        OnDebouncedClickListener   easyLivingClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Requests URL type 1; the answer is handled in showGetWebUrlSuccUi(long).
                mGetEasyLifeUrlPresenter.getWebUrl(1L);
            }
        };
        // The trailing numbers on the four tiles that are always added equal the URL types
        // requested for those entries in this class: 1 easy living, 9 service, 7 go shop and 8 one
        // shop.
        lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_easy_living, com.welbelia.countrygarden.altissimo.R.drawable.main_tab9_easyliving_ic,
                easyLivingClickListener, 1));

        //服务
        OnDebouncedClickListener   serviceClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
            }
        };
        lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_service, com.welbelia.countrygarden.altissimo.R.drawable.main_tab10_services_ic,
                serviceClickListener, 9));

        //去购物
        OnDebouncedClickListener   goShopClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Switches the global image placeholder to the shop one before entering; onResume
                // switches it back to the default.
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                try {
                    // The selected estate is copied into the e-commerce configuration before the
                    // disclaimer step. Both calls sit in one try, so an exception in either is
                    // printed and the entry does not open.
                    ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                    mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_go_shop, com.welbelia.countrygarden.altissimo.R.drawable.main_tab11_goshop_ic,
                goShopClickListener, 7));

        //1shop
        OnDebouncedClickListener   flashSaleClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                try {
                    ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                    mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        lPropertyFunBeans.add( new PropertyFunBean(com.welbelia.basic.R.string.hkUtils_home_title_1_shop, com.welbelia.countrygarden.altissimo.R.drawable.main_tab12_1shop_ic,
                flashSaleClickListener, 8));

        // When there are more than pageNumber tiles, the first ten (indices 0 to 9) fill the page
        // list that initViews hands to the adapter.
        if(lPropertyFunBeans.size()>pageNumber){
            for (int i = 0; i<10;i++) {
                lPropertyFunBeansNew.add(lPropertyFunBeans.get(i));
            }
        }

    }




    /**
     * Binding again with the activity's home view overwrites every field bound in onCreateView,
     * and ButterKnife fails if that view lacks any required id.
     */
    private void findViews(View homeRl) {
        ButterKnife.bind(this, homeRl);
    }


    private void setOnInteractListener() {


        // 在第一页与其余功能按钮之间切换
        MainUpIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The toggle acts only with more than pageNumber tiles. A page list of exactly
                // pageNumber tiles means the first page is showing, so the list is refilled with
                // the remaining tiles; otherwise the first page is restored. With 12 tiles, one
                // tap shows tiles 10 and 11, and the next tap shows tiles 0 to 9 again.
                if(lPropertyFunBeans != null && lPropertyFunBeans.size()>pageNumber){

                    if(lPropertyFunBeansNew.size()==pageNumber){
                        lPropertyFunBeansNew.clear();
                        for(int i=0;i<lPropertyFunBeans.size()-pageNumber;i++){
                            lPropertyFunBeansNew.add(lPropertyFunBeans.get(pageNumber+i));
                        }
                        adapter.setData(lPropertyFunBeansNew);
                        adapter.notifyDataSetChanged();
                        adapter.setShowBorder(false);
                    }else {
                        // No setData here: the adapter already holds this same list instance, so
                        // refilling it and notifying is enough. The border is shown only on the
                        // first page.
                        lPropertyFunBeansNew.clear();
                        for(int i=0;i<pageNumber;i++){
                            lPropertyFunBeansNew.add(lPropertyFunBeans.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setShowBorder(true);
                    }
                }

            }

        });

        mPullMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.openLeftMenu();
            }
        });

        // One listener instance serves all twelve bound entries and picks the action by view id.
        final OnDebouncedClickListener trackerClickEvent = getMenuItemOnClickListener();

        mHandoverServerTv.setOnClickListener(trackerClickEvent);
        mFollowUpListTv.setOnClickListener(trackerClickEvent);
        mEstateInfoTv.setOnClickListener(trackerClickEvent);
        mClubhouseBookingTv.setOnClickListener(trackerClickEvent);
        mBorrowReturnTv.setOnClickListener(trackerClickEvent);
        mReportRepairTv.setOnClickListener(trackerClickEvent);
        mInterestClassTv.setOnClickListener(trackerClickEvent);
        mVisitorRegistrationTv.setOnClickListener(trackerClickEvent);
        mEasyLivingTv.setOnClickListener(trackerClickEvent);
        mServiceTv.setOnClickListener(trackerClickEvent);
        mGoShopTv.setOnClickListener(trackerClickEvent);
        mOneShopTv.setOnClickListener(trackerClickEvent);
    }

    /**
     * Requires the fragment to be attached to a MainActivity: the cast fails for any other host,
     * and getActivity is null once the fragment is detached.
     */
    private AppPageStarterPresenter getAppPageStarterPresenter() {
        return ((MainActivity) getActivity()).getAppPageStarterPresenter();
    }

    private OnDebouncedClickListener getMenuItemOnClickListener() {
        // Handover, follow-up, interest class and the four shop-style entries act at once. Estate
        // info, clubhouse, borrow-and-return, report repair and visitor registration first wait
        // for showUserLoginUiAction, and all of them except visitor registration launch only for a
        // non-null user. Errors from the login check are printed and otherwise ignored.
        return new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                final AppPageStarterPresenter appPageStarterPresenter = getAppPageStarterPresenter();

                switch (v.getId()) {
                    case com.welbelia.countrygarden.altissimo.R.id.handover_server_tv_main_fragment_home_4_tm:
                        AppBaseActivity.startHandoverHomePage(appPageStarterPresenter);

                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.followUpList_tv_main_fragment_home_4_tm:
                        AppBaseActivity.startMalfunctionList(((MainActivity) getActivity()).getAppPageStarterPresenter());
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.estate_info_tv_main_fragment_home_4_tm:
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if(userInterface!=null){
                                    AnnounceActivity.startClassList(HomeFragment4TM.this.getActivity());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.clubhouse_booking_tv_main_fragment_home_4_tm:
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if(userInterface!=null){
                                    ClubHouseBookingActivity.startChbFacility(HomeFragment4TM.this.getActivity());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.interest_class_tv_main_fragment_home_4_tm:
                        String appPageUrl = InterestClassAppPage.HomePage.newAppLocalInstance();
                        getAppPageStarterPresenter().startAppPage(appPageUrl);
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.visitor_registration_tv_main_fragment_home_4_tm:
                        // A second tap while the login check is pending returns at once; both
                        // callbacks reset the flag, so the entry works again after success or
                        // failure.
                        if (is_visitor_registration)
                            return;
                        is_visitor_registration = true;
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                is_visitor_registration = false;
                                RegisterRecordActivity.startRegisterRecordHomePage(getActivity(), null);

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                is_visitor_registration = false;
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    // Two ids share this case and lead to the same lease product list.
                    case com.welbelia.countrygarden.altissimo.R.id.Borrow_ReturnLL_chb_fragment_home:
                    case com.welbelia.countrygarden.altissimo.R.id.borrow_and_return_tv_main_fragment_home_4_tm:
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if(userInterface!=null){
                                    LeaseProductActivity.startLeaseProductListPage(HomeFragment4TM.this.getActivity());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.report_repair_tv_main_fragment_home_4_tm:
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                if(userInterface!=null){
                                    getContainerView().getAppPageStarterPresenter().startAppPage(MalfunctionAppPage.MalfunctionCreator.newAppLocalInstance());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        break;
                    // Same actions as the matching tiles in showFunBtnsVisible, except that the
                    // service entry here does not switch the image placeholder first.
                    case com.welbelia.countrygarden.altissimo.R.id.easy_living_ll_main_fragment_home_4_tm:
                        mGetEasyLifeUrlPresenter.getWebUrl(1L);
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.service_ll_main_fragment_home_4_tm:
                        mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.go_shop_ll_main_fragment_home_4_tm:
                        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case com.welbelia.countrygarden.altissimo.R.id.one_shop_ll_main_fragment_home_4_tm:
                        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                        try {
                            ECommerce.getConfiguration().setEstate(AppConfiguration.getInstance().getCurrentSelectedEstate());
                            mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

        };
    }

    /**
     * Tracker events are accepted and dropped.
     */
    @Override
    public void sendTracker(String categoryStr, String actionStr, String label, int value) {
    }

    /**
     * The empty, failure and loading callbacks below leave the screen unchanged.
     */
    @Override
    public void showEmptyGetWebUrlUi() {

    }

    @Override
    public void showFailGetWebUrlUi() {

    }

    @Override
    public void showEmptySettingInfoDetailUi() {

    }

    @Override
    public void showFailSettingInfoDetailUi() {

    }

    @Override
    public void showLoadingGetWebUrlUi() {

    }

    @Override
    public void showLoadingSettingInfoDetailUi() {

    }

    @Override
    public void showServerUiAction() {
        mGetEasyLifeUrlPresenter.getWebUrl(9L);
    }

    @Override
    public void showEcommerceHomeUiAction() {
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
        try {
            mGetEasyLifeUrlPresenter.getWebUrl(7L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFlashSaleUiAction() {
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
        try {
            mGetEasyLifeUrlPresenter.getWebUrl(8L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEcommerceDisclaimerUi(ViewLister listener, int type) {
        EcommerceDisclaimerDialog dialog = new EcommerceDisclaimerDialog(mActivity, listener);
        switch (type) {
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
    public void showFullDisclaimerUiAction() {
        mActivity.showDisclaimer();
    }

    @Override
    public void showFailSettingUiAction() {

    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo){
        L.e("App圖標", "App圖標"+settingInfo.getAndroidAppLogo(), new Object[0]);

    }

    @Override
    public void showGetWebUrlSuccUi() {
        EasyLifeUrlBean easyLifeUrlBean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (easyLifeUrlBean != null) {
            WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl());
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle, and getPageTag returns PAGE_TAG.
     */
    public static class Builder extends MainFragmentBuilder<HomeFragment4TM> {

        public Builder(Context ctx) {
            super(ctx);
        }

        @Override
        public HomeFragment4TM create() {
            final HomeFragment4TM lMainHomeFragment = new HomeFragment4TM();
            final Bundle args = new Bundle();
            lMainHomeFragment.setArguments(args);
            return lMainHomeFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }



}
