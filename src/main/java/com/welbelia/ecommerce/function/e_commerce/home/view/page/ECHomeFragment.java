/*
 * Builds and drives the e-commerce home screen: a disclaimer step, an auto-rotating ad banner, a
 * grid of category boards, a three-column theme grid, a limited-time-buy card with a live
 * countdown, and a paged merchant list. When the view is created, the views are found and wired.
 * Then either a one-time user-token refresh runs, under the HK-project configuration, or the
 * presenter is asked to load every section at once. The presenter answers through the updateUi4*
 * and emptyUi4* view methods. The banner interval, the countdown timer and the token subscription
 * are shared state that onDestroy stops, and the app bar height is adjusted by hand whenever the
 * theme grid hides or comes back.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialogV2;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.home.presenter.ECHomePresenter;
import com.welbelia.ecommerce.function.e_commerce.home.view.ECHomeView;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.ECHomeMerchantListAdapter;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomePageBoardAdapter;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomePageMidBoardAdapter;
import com.welbelia.ecommerce.function.e_commerce.merchant.MerchantInformationFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.update_uer.model.UpdateUserDataManager;
import com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean.UpdateUserBean;
import com.welbelia.ecommerce.upgradeUI.other.presenter.GetRuleInfoVJPresenter;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetRuleInfoVJView;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the view for the home presenter made by createPresenter and for four more presenters
 * it creates itself (ads, e-commerce disclaimer, rule info and plain disclaimer). All four of
 * those are detached in onDestroy.
 */
public class ECHomeFragment extends ECHomeBaseFragment<ECHomeView, ECHomePresenter> implements ECHomeView,
        AdsView,
        GetRuleInfoVJView,
        EcommerceDisclaimerView,
        DisclaimerView {

    /**
     * Page tag taken from the simple class name; the Builder returns it and passes it to
     * ECHomeActivity so that activity knows which page to show.
     */
    public static final String PAGE_TAG = ECHomeFragment.class.getSimpleName();

    /**
     * Class-type codes. HK_PRODUCT_TYPE is matched against a board's classType in
     * updateUi4HomePageBoard, and FRESH_TYPE is handed to the product class page for board type
     * 13.
     */
    public static final int CVS_TYPE = 1;
    public static final int PLATFORM_PREFERENTIAL_TYPE = 2;
    public static final int HK_PRODUCT_TYPE = 3;
    public static final int FRESH_TYPE = 4;
    public static final int CONVENIENCE_TYPE = 5;
    public static final int NEW_USER = 4;
    public static final int VERSION_WITHOUT_GO_SHOP = 0;

    /**
     * Disclaimer and rule-info presenters are created on demand by the disclaimer callbacks; an
     * earlier instance is detached before it is replaced, so only one of each stays attached.
     */
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GetRuleInfoVJPresenter getRuleInfoVJPresenter;

    /**
     * Non-null while a limited-time countdown is running; updateUi4LimitBuyProduct returns at once
     * while it is set, so the card is only rebuilt after onFinish clears it or the fragment is
     * destroyed.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * Built once by showUserTipDialog and reused, so repeated tips replace the message of a single
     * dialog instead of stacking new ones.
     */
    private AlertDialog mAcUserMessageAlertDialog;

    AdsPresenter mAdsPresenter;

    /**
     * Pixel height taken off the app bar when the theme row was hidden; it is added back and reset
     * to zero when the row is shown again, so the bar returns to its earlier size.
     */
    private int Height;

    /**
     * Shows or hides the back-to-top button from the merchant list's scroll listener, driven by
     * isBottom().
     */
    private ViewShowOrDismissAnimationController mViewShowOrDismissAnimationController;

    public static final int PRODUCT = 0x000000001;
    public static final int SHOP = 0x000000002;

    /**
     * Kept as fields so the update methods can lower the span count to the number of items that
     * actually arrive.
     */
    GridLayoutManager mHomePageBoardRvGridLayoutManager;
    GridLayoutManager mHomePageMidBoardRvGridLayoutManager;

    /**
     * Pages the merchant list; its status is restored each time a first page loads, so paging
     * works again after a pull-to-refresh.
     */
    EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;

    ECHomeMerchantListAdapter mAdapter;

    AppBarLayout mAppBarLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;

    ViewPager mBannerViewPager;
    CirclePageIndicator mCirclePageIndicator;

    RecyclerView mMerchantProductRv;
    NestedScrollView mNoDataLL;

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, so onResume and onPause bracket each period the
        // page is visible for the analytics library.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购首页");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Null whenever the banner is not rotating. startSwitchBanner only starts a timer while it is
     * null and stopSwitchBanner puts it back to null, so at most one interval runs at a time.
     */
    private Subscription mBannerSubscription = null;

    /**
     * Kept so a later banner update can remove the previous listener before adding its own.
     */
    private ViewPager.OnPageChangeListener mBannerPageChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A thrown UserNotLoginException is the signal for the not-logged-in tracker event; the
        // returned user is only used to tell the two cases apart.
        try {
            User user = ECommerce.getInstance().getPersonalCenterModule().getUser();
            getGoShopGAPresenter().sendGoShopTracker_GoShop_EnterLogin();

        } catch (PersonalCenterException.UserNotLoginException e) {
            getGoShopGAPresenter().sendGoShopTracker_GoShop_EnterUnlogin();
        }
    }

    @Override
    public ECHomePresenter createPresenter() {
        return new ECHomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: initArgs builds mAdapter before uiAction wires listeners that call
        // mAdapter.setOnItemClickListener, and uiAction also starts the first data load. After
        // that the ads presenter is attached and the disclaimer flow begins, whose results come
        // back through the disclaimer view methods near the end of this class.
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        uiAction(view);

        // The ads presenter is keyed by a string resource and handles banner clicks through
        // dealClick and visit records through addVisitRecord.
        mAdsPresenter = new AdsPresenter(mActivity.getResources().getString(R.string.go_sho_home_ads));
        mAdsPresenter.attachView(this);

        /****
         * 进入Go购首页前先处理免责声明
         * */
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();

    }

    private void initArgs() {
        initBzsData();
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getGO(), "N/A");
    }

    /**
     * 初始化商家列表的 Adapter
     */
    private void initBzsData() {
        // The footer text for "loading more" and for "no more data" is set once here and used by
        // the merchant list for its last row.
        mAdapter = new ECHomeMerchantListAdapter(getActivity());
        mAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
    }

    private void uiAction(View view) {
        findViews(view);
        initUI();

        // Both checks read the same HK-project flag. When it is set, the board row is hidden and
        // the app bar gets a fixed height, and the first load waits for the token refresh.
        // Otherwise the board row shows and the presenter loads at once.
        if (ECommerce.getConfiguration().isFromHkProject()){
            setHomePageBoardVisibility(mActivity, View.GONE);
        } else {
            mHomePageBoardLy.setVisibility(View.VISIBLE);
        }

        if (ECommerce.getConfiguration().isFromHkProject()) {
            updateUserToken(mActivity);
        } else {
            presenter.updateUI();
        }
    }

    /**
     * Every path ends in exactly one presenter.updateUI call: not logged in (the catch block), a
     * null token, an already recorded version code, a package lookup failure, or either outcome of
     * the server call. The server is called only while the stored version code is zero.
     */
    public void updateUserToken(final Context context) {
        String userToken = null;
        User user = null;
        try {
            user = ECommerce.getInstance().getPersonalCenterModule().getUser();
            user.getUserId();
            userToken = user.getUserToken();
        } catch (PersonalCenterException.UserNotLoginException exception) {
            exception.printStackTrace();
            presenter.updateUI();
        }
        // The language id goes with the token request, so the server can answer in the configured
        // language.
        long languageId = ECommerce.getConfiguration().getLanguageId();
        // If the user is logged in but the token is null, this loads the page and returns.
        // The not-logged-in case has already triggered the load in the catch block above.
        if (null == user || null == userToken) {
            if (null != user) presenter.updateUI();
            return;
        }
        int lastUpdateVersionCode;
        try {
            // versionCode of this installed package; it is written to preferences only after a
            // successful refresh.
            final int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Zero both when nothing was ever stored and after a failed refresh, so a failure
            // makes the next call try the refresh again.
            lastUpdateVersionCode = (int) Helper_SpV2.get(context, SHARED_PREFERENCE_LAST_VERSION_CODE, 0);
            /****
             * 尚未记录版本号时刷新用户 token；成功后记录当前版本号，失败则重置为零
             */
            if (0 == lastUpdateVersionCode) {

                // Pull-to-refresh is disabled while the token call runs, so a refresh cannot race
                // it; the app bar offset listener turns it back on when the bar is at offset zero.
                mSwipeRefreshLayout.setEnabled(false);
                final User lFinalUser = user;
                mGetUserSubscription = UpdateUserDataManager.getUserToken(context, null, userToken,
                        languageId, ECommerce.getConfiguration().getEstateServerOption())
                        .subscribe(new Action1<UpdateUserBean>() {
                            @Override
                            public void call(UpdateUserBean bean) {


                                // A null bean still loads the page with the old token and leaves
                                // the stored version code unchanged, so with zero stored the
                                // refresh is tried again next time.
                                if (null == bean) {
                                    presenter.updateUI();
                                    return;
                                }


                                // The new token and id are written onto the same User object and
                                // stored back through the personal-center module, so later getUser
                                // calls see them.
                                PersonalCenterModule personalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
                                lFinalUser.setUserToken(bean.getUserToken());
                                lFinalUser.setUserId(bean.getUserId());
                                personalCenterModule.setUser(lFinalUser);

                                // Recording the current version code stops any further refresh
                                // calls, because only a stored value of zero starts one.
                                Helper_SpV2.put(context, SHARED_PREFERENCE_LAST_VERSION_CODE, currentVersionCode);
                                presenter.updateUI();


                                // The subscription is released once its single result has been
                                // handled; onDestroy covers the case where the fragment goes away
                                // first.
                                if (null != mGetUserSubscription && !mGetUserSubscription.isUnsubscribed()) {
                                    mGetUserSubscription.unsubscribe();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // Resetting the stored code to zero makes the next call retry the
                                // refresh.
                                Helper_SpV2.put(context, SHARED_PREFERENCE_LAST_VERSION_CODE, 0);

                                presenter.updateUI();
                            }
                        });


            } else {
                presenter.updateUI();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            presenter.updateUI();
        }

    }

    public static void displayOtherActivity(Context context, String str) {
        // Opens ECommerceActivity on the page named by the given string.
        ECommerceActivity.start(context, str);
    }

    ImageView mEcHomeBack2TopIv;

    private void findViews(View view) {
        // Every view field stays null until this runs, so it must come before initUI and before
        // any presenter callback touches a view.
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.ec_home_appbar_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ec_home_swipe_layout);

        mBannerViewPager = (ViewPager) view.findViewById(R.id.common_pager_vp);
        mNonImg = (ImageView) view.findViewById(R.id.common_pager_image_none);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mNonePageShowText = (TextView) view.findViewById(R.id.nonePageShow);
        mHomePageBoardLy = (LinearLayout) view.findViewById(R.id.home_page_board_ly);
        mHomePageBoardRvList = (RecyclerView) view.findViewById(R.id.home_page_board_list);
        mHomePageMidBoardLy = (LinearLayout) view.findViewById(R.id.ec_home_go_shop_theme_ly);
        mHomePageMidBoardRvList = (RecyclerView) view.findViewById(R.id.ec_home_go_shop_theme_ry_list);

        mLTBuyLy = (LinearLayout) view.findViewById(R.id.limit_time_buy_ly);
        mLTImg = (ImageView) view.findViewById(R.id.limit_time_product_iv);
        mLTTitleTv = (TextView) view.findViewById(R.id.limit_time_product_name_tv);
        mPriceLy = (FrameLayout) view.findViewById(R.id.limit_time_price_ly);
        mLTSoldPriceTv = (TextView) view.findViewById(R.id.limit_time_product_sold_price);
        mLTOriginalPriceTv = (TextView) view.findViewById(R.id.limit_time_product_original_price);
        mLTHourTv = (TextView) view.findViewById(R.id.hours_tv_home);
        mLTMinuteTv = (TextView) view.findViewById(R.id.minutes_tv_home);
        mLTSecondsTv = (TextView) view.findViewById(R.id.seconds_tv_home);
        mLTBtTv = (TextView) view.findViewById(R.id.ec_home_lt_bt_tv);
        mLimitBuyImg = (ImageView) view.findViewById(R.id.limit_time_buy_img);

        mMerchantProductRv = (RecyclerView) view.findViewById(R.id.ec_home_merchant_rv);
        mNoDataLL = (NestedScrollView) view.findViewById(R.id.no_data_ll);
        mEcHomeBack2TopIv = (ImageView) view.findViewById(R.id.ec_home_back_2_top_btn);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        // The cart button goes through the login check in showLoginDialog before the cart opens;
        // the search button records a statistic and then opens the product search page.
        mECHomeToolBarManager.init()
                .setTitle(R.string.e_commerce)
                .showeCart(true)
                .showeSearch(true)
                .clickeCart(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginDialog();
                    }
                })
                .clickeSearch(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getGoFirstSearch(), "N/A");
                        ECommerceActivity.startProductSearchPage(getActivity(), 1);
                    }
                });

        // Four columns at most; updateUi4HomePageBoard lowers this to the item count, so 2 boards
        // fill 2 columns instead of leaving gaps.
        mHomePageBoardRvGridLayoutManager = new GridLayoutManager(mActivity, 4);
        mHomePageBoardRvList.setLayoutManager(mHomePageBoardRvGridLayoutManager);
        // Nested scrolling is turned off for both grids, so they do not take part in the
        // coordinator's nested scrolling inside the app bar.
        mHomePageBoardRvList.setNestedScrollingEnabled(false);

        /****
         * theme type
         */
        mHomePageMidBoardRvGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mHomePageMidBoardRvList.setLayoutManager(mHomePageMidBoardRvGridLayoutManager);
        mHomePageMidBoardRvList.setNestedScrollingEnabled(false);


        // setOnInteractListener and isBottom cast this manager back to LinearLayoutManager, so it
        // must be set before they run.
        mMerchantProductRv.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /***
     * set listeners
     */
    private void setOnInteractListener() {

        // Pull-to-refresh is allowed only while the app bar is fully expanded at offset 0. Any
        // collapse, for example an offset of -120, disables it, so a downward drag scrolls the bar
        // back instead of triggering a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mLTBuyLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Opens the flash-sale screen with "GoHome" as the source label.
                ECommerce.getInstance().displayFlashSaleInActivityV2(mActivity, "GoHome");
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads every section through updateUI and then clears the home data
                // cache; the spinner is stopped later in updateUi4MerchantProductRv2LoadFirst.
                presenter.updateUI();

                EcHomeDataManager.destroyEcHomeDataCache();
            }
        });

        LinearLayoutManager layoutManager = (LinearLayoutManager) mMerchantProductRv.getLayoutManager();

        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

                // The presenter fetches the next merchant page and answers with
                // updateUi4MerchantProductRv2More, or with updateUi4MerchantProductRv2ReachEnd
                // when nothing is left.
                presenter.loadNext4MerchantProductList();

            }
        };

        // Clearing first leaves a single paging listener even if this setup runs again on the same
        // list; the animation listener is added after it.
        mMerchantProductRv.clearOnScrollListeners();
        mMerchantProductRv.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mViewShowOrDismissAnimationController = new ViewShowOrDismissAnimationController();
        mMerchantProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the back-to-top button follows the list position
                // as it changes.
                boolean isBottom = isBottom();
                mViewShowOrDismissAnimationController.toggle(isBottom, mEcHomeBack2TopIv);
            }
        });

        mEcHomeBack2TopIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Expanding the app bar as well as scrolling the list to row 0 returns the whole
                // screen to the top, not only the list.
                mAppBarLayout.setExpanded(true, true);
                mMerchantProductRv.smoothScrollToPosition(0);
            }
        });

        ECHomeMerchantListAdapter.OnItemClickListener l = new ECHomeMerchantListAdapter.OnItemClickListener() {
            @Override
            public void onItemViewClick(String merchantId, String sponsor) {
                // Both item actions are dropped, with a toast, when the device is offline.
                if (checkNetwork()) return;

                new MerchantProductListFragment.Builder(merchantId, sponsor).displayInActivity(mActivity);
            }

            @Override
            public void onProductImgClick(long productId) {
                if (checkNetwork()) return;
                ECommerceActivity.startProductDetail(mActivity, productId, "Shopdetail");
            }
        };
        mAdapter.setOnItemClickListener(l);


    }

    /**
     * Returns true when offline, after showing a network-error toast, so callers write "if
     * (checkNetwork()) return;".
     */
    private boolean checkNetwork() {
        if (!SysRes.isConnected(mActivity)) {
            Toast.Short(mActivity, R.string.network_erro);
            return true;
        }
        return false;
    }

    /***
     * 页面主题 Adapter
     */
    EcHomePageMidBoardAdapter lEcHomePageMidBoardAdapter;

    /**
     * True once the first visible row index is above 1: index 2 or more gives true, 0 or 1 gives
     * false. Its only caller is the scroll listener that toggles the back-to-top button.
     */
    private boolean isBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mMerchantProductRv.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition > 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Swaps the empty placeholder for the list and attaches mAdapter; this runs after each
     * first-page load.
     */
    private void updateRecyclerView() {
        mMerchantProductRv.setVisibility(View.VISIBLE);
        mNoDataLL.setVisibility(View.GONE);

        mMerchantProductRv.setAdapter(mAdapter);
    }

    private void showLoginDialog() {
        // On loginSuccess the user is stored in ECommerce and the cart opens with "GoHome" as the
        // source; failure and cancel keep the base listener's behavior.
        CheckLoginListener checkLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                ECommerce.getInstance().setUser(user);
                ECommerceActivity.startShopCart(mActivity, "GoHome");
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                super.loginCancle();
            }
        };
        boolean b = ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), checkLoginListener);
        if (!b) {

        }
    }

    RecyclerView mHomePageBoardRvList;
    LinearLayout mHomePageBoardLy;

    @Override
    public void updateUi4HomePageBoard(ArrayList<HomePageBoardBean> list) {
        // Span count is the item count capped at 4: 2 items give 2 columns, 6 items give 4 columns
        // with a second row of 2.
        int size = list.size();
        int spanCount = size >= 4 ? 4 : size;
        mHomePageBoardRvGridLayoutManager.setSpanCount(spanCount);

        // Visibility follows the same HK-project flag as uiAction, so arriving data does not
        // reveal the row in HK mode.
        boolean b = ECommerce.getConfiguration().isFromHkProject();
        int visibility = b ? View.GONE : View.VISIBLE;
        mHomePageBoardLy.setVisibility(visibility);

        EcHomePageBoardAdapter.OnItemClickListener l = new EcHomePageBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomePageBoardBean bean) {

                if (checkNetwork()) return;
                // classType picks the target. HK_PRODUCT_TYPE opens the special model, and 13
                // opens a class page with FRESH_TYPE and the board title. Types 5, 6 and 7 open
                // class pages 2, 3 and 1, and any other value shows a dialog of the title plus a
                // fixed string.
                int classType = bean.getClassType();
                switch (classType) {
                    case HK_PRODUCT_TYPE:
                        ECommerce.getInstance().getPersonalCenterModule().gotoSpecialModel(mActivity);
                        break;

                    case 13:
                        // The section is blocked with a tip dialog only when the configured app
                        // merchant id equals the constant below and the app is not running as the
                        // HK project.
                        ECommerce.EcConfiguration configuration = ECommerce.getConfiguration();

                        // 以应用 id 作为该版块是否开放的开关
                        String AppMerchantid= "YOUR_APP_MERCHANT_ID";
                        if (AppMerchantid.equals(configuration.getAppMerchantId()) && !configuration.isFromHkProject()){
                            showUserTipDialog(bean.getTitle() + "暂未开放，敬请期待");
                            return;
                        }
                        ECommerceActivity.startProductClassPage(getActivity(), FRESH_TYPE, bean.getTitle());
                        break;

                    case 5:
                        ECommerceActivity.startProductClassPage(getActivity(), 2, null);
                        break;

                    case 6:
                        ECommerceActivity.startProductClassPage(getActivity(), 3, null);
                        break;

                    case 7:
                        ECommerceActivity.startProductClassPage(mActivity, 1, null);
                        break;

                    default:
                        createAlertDialog(bean.getTitle() + mActivity.getString(R.string.ECHomeFragment));
                        break;

                }

            }
        };
        EcHomePageBoardAdapter boardAdapter = new EcHomePageBoardAdapter(mActivity, list);
        boardAdapter.setOnItemClickListener(l);
        mHomePageBoardRvList.setAdapter(boardAdapter);


    }

    /**
     * The dialog is created on the first call only; later calls replace its message and show it
     * again, so the latest message is the one shown.
     */
    private void showUserTipDialog(String msg){
        if (mAcUserMessageAlertDialog == null){
            mAcUserMessageAlertDialog = new AlertDialog.Builder(mActivity)
                    .setPositiveButton(R.string.util_text_confirm, null)
                    .create();



        }
        mAcUserMessageAlertDialog.setMessage(msg);
        mAcUserMessageAlertDialog.show();
    }

    /**
     * Builds a new single-button dialog each time, using the text as its title; the button just
     * dismisses it.
     */
    private void createAlertDialog(String str) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(str)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) dialog.dismiss();
                    }
                })
                .create();


        alertDialog.show();

    }

    @Override
    public void emptyUi4HomePageBoard() {
        // Hides the row without touching the app bar height, unlike the theme-row handling, which
        // shrinks the bar.
        mHomePageBoardLy.setVisibility(View.GONE);
    }

    public void setHomePageBoardVisibility(Context context,int visibility){
        // The app bar always takes the fixed HK height from resources, whatever visibility is
        // passed; only the board row follows the argument.
        final float homePageTotalHeight = context.getResources().getDimension(R.dimen.ec_home_appbar_height_hk);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

        lp.height = (int) homePageTotalHeight;
        mAppBarLayout.setLayoutParams(lp);

        mHomePageBoardLy.setVisibility(visibility);
    }

    LinearLayout mHomePageMidBoardLy;
    RecyclerView mHomePageMidBoardRvList;

    @Override
    public void updateUi4HomePageMidBoard(ArrayList<HomePageMidBoardBean> list) {
        // Null or empty hides the theme row and shrinks the app bar by the row's measured height,
        // saving it in Height. For example, a 600 px bar with a 180 px row becomes 420 px and
        // Height becomes 180. A later non-empty list adds the 180 back.
        if (null == list || list.size() == 0) {
            if (mHomePageMidBoardLy.getVisibility() == View.VISIBLE) {
                // INVISIBLE, not GONE, also serves as the marker that the restore branch below and
                // emptyUi4HomePageShop test for, and the VISIBLE check keeps the height from being
                // subtracted twice.
                mHomePageMidBoardLy.setVisibility(View.INVISIBLE);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                lp.height -= mHomePageMidBoardLy.getHeight();
                Height = mHomePageMidBoardLy.getHeight();
                mAppBarLayout.setLayoutParams(lp);
            }
            return;
        }

        int size = list.size();
        // The item count capped at 3 gives the span: 2 items give 2 columns, 5 items give 3
        // columns and a second row.
        int spanCount = size >= 3 ? 3 : size;
        mHomePageMidBoardRvGridLayoutManager.setSpanCount(spanCount);


        EcHomePageMidBoardAdapter.OnItemClickListener mHomePageMidItemClickListener = new EcHomePageMidBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomePageMidBoardBean bean, int position) {
                if (checkNetwork()) return;
                if (0 == position) {
                    ECommerceActivity.start(getActivity(), MerchantInformationFragment.PAGE_TAG, 0L, 0, 0);
                    return;
                }
                if (1 == position) {
                    ECommerceActivity.startProductClassPage(ECHomeFragment.this.getActivity(), 5, null);
                    return;
                }
                if (2 == position) {
                    CheckLoginListener checkLoginListener = new CheckLoginListener() {
                        @Override
                        public void loginSuccess(User user) {
                            ECommerce.getInstance().setUser(user);
                            // PointsMall is initialized with this activity before its screen is
                            // opened.
                            PointsMall.getInstance().init(ECHomeFragment.this.getActivity());

                            PointsMall.gotoActivity(getActivity(), 1, 0);

                        }

                        @Override
                        public void loginFailure() {
                            super.loginFailure();
                        }

                        @Override
                        public void loginCancle() {
                            super.loginCancle();
                        }
                    };
                    boolean b = ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), checkLoginListener);
                }

            }
        };
        lEcHomePageMidBoardAdapter = new EcHomePageMidBoardAdapter(mActivity, list);
        lEcHomePageMidBoardAdapter.setOnItemClickListener(mHomePageMidItemClickListener);
        mHomePageMidBoardRvList.setAdapter(lEcHomePageMidBoardAdapter);

        // The bar is restored only if this row was hidden by the empty branch above or by
        // emptyUi4HomePageShop, both of which saved the removed height in Height.
        if (mHomePageMidBoardLy.getVisibility() == View.INVISIBLE) {
            mHomePageMidBoardLy.setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            lp.height += Height;
            Height = 0;
            mAppBarLayout.setLayoutParams(lp);
        }

    }

    @Override
    public void updateUi4HomePageMidBoard() {
    }

    @Override
    public void showServerUiAction() {

    }


    /**
     * Parcelable so it can be handed to ECHomeActivity. It carries no fields, so nothing is
     * written to the parcel and the parcel constructor reads nothing.
     */
    public static class Builder extends ECHomeFragmentBuilder<ECHomeFragment> implements android.os.Parcelable {

        @Override
        public Fragment create() {
            ECHomeFragment fragment = new ECHomeFragment();
            // The fragment starts with an empty arguments Bundle. getActionSourceString therefore
            // finds ARG_ActionSource missing, and gets "LimitbuyBanner", unless a caller puts that
            // key in.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }


        public void displayInActivity(Context c) {
            // Passes this builder to ECHomeActivity, which then shows the page registered under
            // PAGE_TAG.
            new ECHomeActivity.ABuilder(c, PAGE_TAG)
                    .setECHomeFragmentBuilder(this)
                    .displayActivity();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Parcelable creator; it rebuilds an empty builder, matching writeToParcel writing
         * nothing.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

    }

    /**
     * ************************************************* ads support ***************************************************
     */
    @Override
    public Activity getAdsViewContext() {
        return mActivity;
    }

    @Override
    public void showMerchantAdsView(long merchantId) {
        // The source label picked by getActionSourceString goes along with the merchant id to the
        // detail screen.
        String actionSourceString = getActionSourceString();
        ECommerce.getInstance().displayMerchantDetailInActivity(mActivity, merchantId, 9, actionSourceString);
    }

    @Override
    public void showProductAdsView(long productId) {
        String actionSourceString = getActionSourceString();
        ECommerce.getInstance().displayProductDetailInActivity(mActivity, productId, actionSourceString);
    }

    /**
     * Returns "GoHomeLimitbuyBanner" only when ARG_ActionSource equals "GoHome"; a missing or
     * different value gives "LimitbuyBanner". It reads getArguments, which Builder.create fills
     * with a Bundle.
     */
    public String getActionSourceString() {
        String actionSource;
        if ("GoHome".equals(getArguments().getString("ARG_ActionSource"))) {
            actionSource = "GoHomeLimitbuyBanner";
        } else {
            actionSource = "LimitbuyBanner";
        }
        return actionSource;
    }

    @Override
    public void showAdsExternalLinksWebView(String title, long advertisementTypeId, String externalLink) {
        String actionSourceString = getActionSourceString();
        // The link entry is tracked with the source, ad type id and link before the HTML page
        // opens.
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_Enter(actionSourceString, String.valueOf(advertisementTypeId), externalLink);
        new AdsHtmlFragment.Builder(mActivity, externalLink, title).displayInActivity(mActivity);
    }

    @Override
    public void showAdsDownLoadAppUi(String packageName, long advertisementTypeId, String title) {
        String actionSourceString = getActionSourceString();
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_ClickDownload(actionSourceString, String.valueOf(advertisementTypeId), packageName);
        // A value containing "http" is opened as a web address. Anything else, such as a plain
        // package name, goes to the app market lookup.
        if (packageName.contains("http")) {
            jumpToAppMarketWithBrowser(packageName);
        } else {
            jumpToAppMarket(packageName);
        }
    }

    @Override
    public void showAdsInvestmentDialogUi(String phone, String content) {
        dialPhone(phone, content);
    }

    /**
     * With a null phone the dialog hides the number and the cancel button, and OK only closes it.
     * Otherwise it shows the number and a cancel button, and OK asks for CALL_PHONE before placing
     * the call. The content is rendered as HTML in both cases.
     */
    public void dialPhone(final String phone, String content) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_ec_flash_sale_ads, null);
        TextView phoneNumTv = (TextView) layout.findViewById(R.id.flash_sale_ads_dialog_phone_num_tv);
        TextView contentTv = (TextView) layout.findViewById(R.id.flash_sale_ads_dialog_content_tv);
        TextView cancelBt = (TextView) layout.findViewById(R.id.flash_sale_ads_dialog_cancel_bt);
        TextView okBt = (TextView) layout.findViewById(R.id.flash_sale_ads_dialog_ok_bt);
        final AlertDialog lAdsDialog = new AlertDialog.Builder(mActivity).setView(layout).create();
        if (null == phone) {
            cancelBt.setVisibility(View.GONE);
            phoneNumTv.setVisibility(View.GONE);
            okBt.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (null != lAdsDialog && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }
                }
            });

        } else {
            cancelBt.setVisibility(View.VISIBLE);
            phoneNumTv.setVisibility(View.VISIBLE);
            phoneNumTv.setText(phone);
            cancelBt.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (null != lAdsDialog && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }

                }
            });
            okBt.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    Uri telUri = Uri.parse("tel:" + phone);
                    // ACTION_CALL places the call straight away and needs the CALL_PHONE
                    // permission, hence the runtime request just below.
                    final Intent intent = new Intent(Intent.ACTION_CALL, telUri);

                    RxPermissions.getInstance(mActivity)
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    // When the permission is granted the call starts and the
                                    // dialog closes. On denial the dialog stays open and a
                                    // missing-permission dialog is shown, and its result is
                                    // ignored.
                                    if (granted) {
                                        mActivity.startActivity(intent);
                                        if (null != lAdsDialog && lAdsDialog.isShowing()) {
                                            lAdsDialog.dismiss();
                                        }
                                    } else {
                                        PermissionHelper.getInstance(mActivity).showMissingPermissionDialogObservable().subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {

                                            }
                                        });
                                    }


                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            });
        }
        contentTv.setText(Html.fromHtml(content));
        lAdsDialog.show();

    }

    /**
     * Tries the market scheme first. If no app handles it, the same intent is retried with the
     * store's web page, and a toast appears only when neither one resolves.
     */
    public void jumpToAppMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));

        Context context = mActivity;
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.Short(context, context.getResources().getString(R.string.please_get_a_smart_phone));
            }
        }
    }

    public void jumpToAppMarketWithBrowser(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The given address is opened in whatever app handles it; if none does, a toast is shown.
        intent.setData(Uri.parse(packageName));

        Context context = mActivity;
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.Short(context, context.getResources().getString(R.string.please_get_a_smart_phone));
        }
    }

    /**
     * ************************************************* disclaimer dialog ***************************************************
     **/
    @Override
    public void showEcommerceDisclaimerUi(EcommerceDisclaimerView.ViewLister viewLister, int defaultPageId) {
        // Fetches the disclaimer HTML through a fresh rule-info presenter, detaching the earlier
        // one first. The result arrives in showGetRuleInfoVJSuccUi or showGetRuleInfoVJFailUi, and
        // viewLister is carried through to the dialog.
        if (null != getRuleInfoVJPresenter) getRuleInfoVJPresenter.detachView(false);
        getRuleInfoVJPresenter = new GetRuleInfoVJPresenter();
        getRuleInfoVJPresenter.attachView(this);
        getRuleInfoVJPresenter.GetProductDetailsByIdVJ(28, viewLister);
    }

    @Override
    public void showFullDisclaimerUiAction() {
        // Same replace-and-detach pattern with the plain disclaimer presenter, so repeated calls
        // never leave two attached.
        if (null != mDisclaimerPresenter) mDisclaimerPresenter.detachView(false);
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
        mDisclaimerPresenter.showDisclaimer();
    }

    @Override
    public void showGetRuleInfoVJSuccUi(String html, EcommerceDisclaimerView.ViewLister viewLister) {
        // The dialog shows the fetched HTML. Its dismiss button finishes the host activity, so the
        // home page cannot be used without going through the disclaimer.
        EcommerceDisclaimerDialogV2 ecommerceDisclaimerDialog = new EcommerceDisclaimerDialogV2(getActivity(), viewLister);
        ecommerceDisclaimerDialog.setContentWeb(html);
        ecommerceDisclaimerDialog.setViewDismissLister(new EcommerceDisclaimerDialogV2.ViewDismissLister() {
            @Override
            public void onDismissBtnClick() {
                getActivity().finish();
            }
        });
        ecommerceDisclaimerDialog.show();

    }

    @Override
    public void showGetRuleInfoVJFailUi() {
        // A failure to load the disclaimer text also finishes the host activity.
        getActivity().finish();
    }

    @Override
    public void emptyUi4PlatPrivilege() {
    }

    @Override
    public void updateUi4PlatPrivilege(PlatPrivilegeBean bean) {

    }

    @Override
    public void updateUi4MerchantProductRv2LoadFirst(ArrayList<MerchantProduct4Home> list) {
        // Handles a first page, from the initial load or a pull-to-refresh. The paging listener is
        // reset, and more pages are assumed when the page holds at least 10 items (10 items keep
        // the footer and paging, 7 items end it). The old rows are replaced, the list is shown and
        // the spinner stops.
        mEndlessRecyclerOnScrollListener.restoreStatus();

        boolean hasMoreDataAndFooter = list.size() >= 10;

        mAdapter.setHasMoreDataAndFooter(hasMoreDataAndFooter, true);

        mAdapter.clear();
        mAdapter.appendToList(list);
        updateRecyclerView();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateUi4MerchantProductRv2refreshPage(long msgDelay) {
        // Redraws the whole list without changing its contents, for example after item data
        // changed in place.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUi4MerchantProductRv2More(long msgDelay, ArrayList<MerchantProduct4Home> list) {
        // More data may follow, so the loading footer stays. For example, with 11 rows plus the
        // footer the count is 12, so a page of 10 goes in at positions 11 to 20 and the footer
        // moves to 21.
        mAdapter.setHasMoreDataAndFooter(true, true);
        // The footer stays last, so the new rows go in where it stands.
        int startPosition = mAdapter.getItemCount() - 1;
        mAdapter.appendToList(list);
        mAdapter.notifyItemRangeInserted(startPosition, list.size());
    }

    @Override
    public void updateUi4MerchantProductRv2ReachEnd() {
        // The footer switches to its no-more-data state, and only the last row, which is the
        // footer, is redrawn.
        mAdapter.setHasMoreDataAndFooter(false, true);
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    /**
     * Held so onDestroy can cancel a token refresh that is still running, and so the success
     * handler can release it.
     */
    static Subscription mGetUserSubscription;
    /**
     * Preference key for the version code recorded after a successful token refresh; zero means a
     * refresh is still needed.
     */
    private static final String SHARED_PREFERENCE_LAST_VERSION_CODE = "SHARED_PREFERENCE_LAST_VERSION_CODE";

    @Override
    public void updateUI4BannerPager(final ArrayList<AdvertisementListBean> flashSaleImageBannerBeen) {
        // Null data hides the pager for the placeholder image, a non-null empty list leaves the
        // banner as it was, and a list with items rebuilds the pager. If the fragment is not
        // attached, the placeholder is shown instead.
        if (null != flashSaleImageBannerBeen) {
            final int lSize = flashSaleImageBannerBeen.size();
            if (lSize > 0) {
                mBannerViewPager.setVisibility(View.VISIBLE);
                mNonImg.setVisibility(View.GONE);
                if (isAdded()) {
                    // Only image URLs go to the adapter; clicks and page changes look the bean up
                    // again by position in the original list.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < flashSaleImageBannerBeen.size(); i++) {
                        list.add(flashSaleImageBannerBeen.get(i).getImageUrl());
                    }
                    ImagesViewPageAdpater.OnImageClickListener l = new ImagesViewPageAdpater.OnImageClickListener() {
                        @Override
                        public void onItemClick(ImageView iv, int position) {
                            // The position is checked against the size captured when this listener
                            // was made, before the bean is read.
                            if (lSize > position) {
                                final AdvertisementListBean bean = flashSaleImageBannerBeen.get(position);
                                if (null != bean) {
                                    // A click is handled by the ads presenter and logged as a
                                    // visit with tag "18"; page selections below log tag "17".
                                    mAdsPresenter.dealClick(bean);
                                    insertVisitRecord(bean, "18");
                                }
                            }
                        }
                    };
                    ImageBuilder imageBuilder = new ImageBuilder();
                    imageBuilder.setDefaultImageRes(com.welbelia.ecommerce.R.drawable.ec_loading_bg_cn_2_1);

                    ImagesViewPageAdpater viewPageAdpater = new ImagesViewPageAdpater(getActivity(), list, imageBuilder, l);
                    viewPageAdpater.setImageScaleType(ImageView.ScaleType.FIT_XY);
                    mBannerViewPager.setAdapter(viewPageAdpater);
                    // Removing the old listener keeps repeated banner updates from logging each
                    // page selection more than once.
                    if (null != mBannerPageChangeListener) {
                        mBannerViewPager.removeOnPageChangeListener(mBannerPageChangeListener);
                    }
                    mBannerPageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (lSize > position) {
                                final AdvertisementListBean bean = flashSaleImageBannerBeen.get(position);
                                insertVisitRecord(bean, "17");
                            }
                        }
                    };
                    mBannerViewPager.addOnPageChangeListener(mBannerPageChangeListener);

                    // startSwitchBanner does nothing when a rotation is already running or there
                    // are fewer than 2 pages.
                    startSwitchBanner();

                    // Auto-rotation pauses while a finger is down or moving and resumes on release
                    // or cancel. Returning false leaves the touch to the pager, so manual swiping
                    // still works.
                    mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                // 手指离开屏幕时重新启动定时器
                                case MotionEvent.ACTION_UP:
                                    startSwitchBanner();

                                    break;

                                case MotionEvent.ACTION_DOWN:
                                    // 手指按住或滑动时停止计时
                                case MotionEvent.ACTION_MOVE:
                                    stopSwitchBanner();

                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    // 触摸被取消，重新开启
                                    startSwitchBanner();


                                    break;

                                default:
                                    break;
                            }
                            return false;
                        }
                    });

                    // The indicator is shown and bound only for 2 or more images; a single image
                    // gets none.
                    if (viewPageAdpater.getCount() > 1) {
                        mCirclePageIndicator.setVisibility(View.VISIBLE);
                        mCirclePageIndicator.setViewPager(mBannerViewPager);
                    } else {
                        mCirclePageIndicator.setVisibility(View.GONE);
                    }
                    viewPageAdpater.notifyDataSetChanged();
                } else {
                    showNoneImage01(R.drawable.ec_loading_bg_cn_2_1);
                }

            }

        } else {
            showNoneImage01(R.drawable.ec_loading_bg_cn_2_1);
        }

    }

    private void insertVisitRecord(AdvertisementListBean bean, String tag) {
        // Point and advertisement ids are sent as strings, with 0 as the second argument and the
        // caller's tag.
        String pointId = String.valueOf(bean.getPointId());
        String advertisementId = String.valueOf(bean.getAdvertisementId());
        mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, tag);
    }

    private void startSwitchBanner() {

        // Starts a 3-second interval on the main thread that moves one page forward and wraps from
        // the last page to the first; with 4 pages it goes 0, 1, 2, 3, 0. The pager must already
        // have an adapter, because getAdapter() is used directly.
        if (null == mBannerSubscription && mBannerViewPager.getAdapter().getCount() >= 2) {

            mBannerSubscription = Observable
                    .interval(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int currentItem = mBannerViewPager.getCurrentItem();
                            if (currentItem == mBannerViewPager.getAdapter().getCount() - 1) {
                                currentItem = 0;
                            } else {
                                currentItem++;
                            }
                            mBannerViewPager.setCurrentItem(currentItem);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });


        }


    }

    private void stopSwitchBanner() {
        // Unsubscribes only a live subscription, then always clears the field so startSwitchBanner
        // can start a new one.
        if (null != mBannerSubscription && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        mBannerSubscription = null;

    }

    @Override
    public void onDestroy() {
        // Stops the banner interval, the countdown and the token refresh, which otherwise keep
        // calling into this fragment and its views, then detaches the four presenters this class
        // attached.
        stopSwitchBanner();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (null != mGetUserSubscription && !mGetUserSubscription.isUnsubscribed()) {
            mGetUserSubscription.unsubscribe();
        }
        mGetUserSubscription = null;
        if (null != mAdsPresenter) mAdsPresenter.detachView(false);
        if (null != mEcommerceDisclaimerPresenter) mEcommerceDisclaimerPresenter.detachView(false);
        if (null != getRuleInfoVJPresenter) getRuleInfoVJPresenter.detachView(false);
        if (null != mDisclaimerPresenter) mDisclaimerPresenter.detachView(false);
        super.onDestroy();
    }

    private void showNoneImage01(int defaultImage) {
        // Swaps the pager for the placeholder image view.
        mBannerViewPager.setVisibility(View.GONE);
        mNonImg.setVisibility(View.VISIBLE);

    }

    /**
     * ************************************************* limit time buy ***************************************************
     */
    LinearLayout mLTBuyLy;
    ImageView mLTImg;
    ImageView mLimitBuyImg;
    TextView mLTTitleTv;
    FrameLayout mPriceLy;
    TextView mLTSoldPriceTv;
    TextView mLTOriginalPriceTv;
    TextView mLTHourTv;
    TextView mLTMinuteTv;
    TextView mLTSecondsTv;
    ImageView mNonImg;
    TextView mNonePageShowText;

    TextView mLTBtTv;

    @Override
    public void updateUi4LimitBuyProduct(HomePageLimitBuyProduct bean) {
        // Ignored while a countdown runs, so repeated loads do not restart the timer. The card is
        // rebuilt only after onFinish clears the timer for a next round or the fragment is
        // destroyed.
        if (mCountDownTimer != null) {
            return;
        }
        if (null != bean) {
            mLTBuyLy.setVisibility(View.VISIBLE);
            mLTTitleTv.setText(bean.getProductName());
            boolean noLimitBuy = bean.isNoLimitBuy();
            long languageId = ECommerce.getConfiguration().getLanguageId();
            String originalPriceStr;
            // The language id picks the badge image and whether the original price gets a prefix;
            // id 1 also gives the button text a size of 14 and small margins.
            if (1 == languageId) {
                originalPriceStr = "";
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                params.setMargins(5, 6, 0, 0);
                mLTBtTv.setLayoutParams(params);
                mLTBtTv.setTextSize(14);
                mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic2));
            } else if (2 == languageId) {
                originalPriceStr = getActivity().getString(R.string.ec_home_lt_original_price_pre_str);
                mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic3));
            } else {
                originalPriceStr = getActivity().getString(R.string.ec_home_lt_original_price_pre_str);
                mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic));
            }


            ImageBuilder imageBuilder = new ImageBuilder();

            imageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .animate()
                    .display(mLTImg, bean.getLogoImage());
            // 无限制购买
            if (noLimitBuy) {
                // Without a purchase limit the price block hides and the timer shows zeros. No
                // countdown starts, so later calls can still update the card.
                mPriceLy.setVisibility(View.GONE);
                setTimerToZero();
            } else {
                mPriceLy.setVisibility(View.VISIBLE);

                // The price unit is set before both prices are formatted, so the sold and original
                // prices share it.
                PriceUtils.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));

                mLTSoldPriceTv.setText(PriceUtils.getPriceString2show(bean.getPrice()));
                String lCompletePrice = originalPriceStr + PriceUtils.getPriceString2show(bean.getOriginalPrice());
                mLTOriginalPriceTv.setText(lCompletePrice);
                // Strike-through is OR-ed into the existing paint flags, so the other flags are
                // kept.
                mLTOriginalPriceTv.setPaintFlags(mLTOriginalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String startTime = bean.getStartTime();
                long startTimeMillis = getTimeMillis(startTime);
                int nextOver = bean.getNextOver();
                DateTime parse = new DateTime(startTime);

                // With nextOver zero there are three cases. A start on an earlier date shows
                // zeros; for example, start day 40 and today day
                // 41 of the same year. A future start counts down to the start. Otherwise the
                // timer counts down to 23:59:59 local time today.
                if (nextOver == 0) {
                    if (parse.getYear() < DateTime.now().getYear() || (parse.getYear() == DateTime.now().getYear() && parse.getDayOfYear() < DateTime.now().getDayOfYear())) {
                        setTimerToZero();
                    } else {
                        if (parse.isAfterNow()) {
                            // Remaining time is measured against the server's current time, so the
                            // countdown does not depend on the device clock; for example, a start
                            // at 10:00 with server time 09:30 gives 30 minutes.
                            mCountDownTimer = initCountDownTimer(startTimeMillis - getTimeMillis(bean.getCurrentServerTime()), nextOver);
                            mCountDownTimer.start();

                        } else {
                            // The end point is 23:59:59 on the device's date, and the start point
                            // is the server's current time.
                            mCountDownTimer = initCountDownTimer(getEndTime() - getTimeMillis(bean.getCurrentServerTime()), nextOver);
                            mCountDownTimer.start();
                        }
                    }
                } else {
                    // With a nonzero nextOver the timer always counts down to the start time, and
                    // when it finishes the product is reloaded.
                    mCountDownTimer = initCountDownTimer(startTimeMillis - getTimeMillis(bean.getCurrentServerTime()), nextOver);
                    mCountDownTimer.start();
                }

            }

        } else {
            mLTBuyLy.setVisibility(View.GONE);
        }
    }

    private void setTimerToZero() {
        // Fills all three fields with "00" for a card that has no running countdown.
        mLTHourTv.setText("00");
        mLTMinuteTv.setText("00");
        mLTSecondsTv.setText("00");
    }

    /**
     * Parses the string with Joda's DateTime parser; any exception gives 0 instead of propagating.
     */
    private long getTimeMillis(String str) {
        long millis;
        try {
            DateTime dt = new DateTime(str);
            millis = dt.getMillis();
        } catch (Exception e) {
            e.printStackTrace();
            millis = 0;

        }
        return millis;
    }

    private long getMillis(String s) {
        DateTime dt = new DateTime(s);
        return dt.getMillis();
    }

    private CountDownTimer initCountDownTimer(long timeInMillis, final int nextOver) {

        // Ticks once per second. Each tick splits the remaining milliseconds into hours, minutes
        // and seconds and pads each below 10 with a leading zero, so 3,725,000 ms shows as
        // 01:02:05.
        return new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onTick(long l) {

                Period period = new Period(l);
                final int hours = period.getHours();
                final int minutes = period.getMinutes();
                final int sec = period.getSeconds();

                mLTHourTv.setText((hours < 10 ? "0" + hours : hours) + "");
                mLTMinuteTv.setText((minutes < 10 ? "0" + minutes : minutes) + "");
                mLTSecondsTv.setText((sec < 10 ? "0" + sec : sec) + "");

            }

            @Override
            public void onFinish() {
                // Clearing the field before asking the presenter lets the next
                // updateUi4LimitBuyProduct call pass its early return and start a new countdown.
                if (nextOver != 0) {
                    // the next round is reached, reload the limit-time product
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;

                    presenter.updateLimitTimeProduct();
                }
            }
        };
    }

    private long getEndTime() {
        // Builds the device's current date plus T23:59:59 and parses it in the default time zone;
        // the final second before midnight is not counted.
        String str = new DateTime().toString("yyyy-MM-dd") + "T" + "23:59:59";
        return new DateTime(str).getMillis();
    }

    @Override
    public void emptyUi4LimitBuyProduct() {

    }

    @Override
    public void updateUi4HomePageShop(String str) {
    }

    @Override
    public void emptyUi4HomePageShop() {

        // Hides the theme row only when it has no items, using the same shrink-and-save step as
        // updateUi4HomePageMidBoard, so that method can restore the app bar height later.
        if (null == lEcHomePageMidBoardAdapter || lEcHomePageMidBoardAdapter.getItemCount() == 0) {
            if (mHomePageMidBoardLy.getVisibility() == View.VISIBLE) {
                mHomePageMidBoardLy.setVisibility(View.INVISIBLE);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

                lp.height -= mHomePageMidBoardLy.getHeight();
                Height = mHomePageMidBoardLy.getHeight();
                mAppBarLayout.setLayoutParams(lp);

            }
        }
    }


    @Override
    public void showEcommerceHomeUiAction() {

    }

    @Override
    public void showFlashSaleUiAction() {
    }

    @Override
    public void showDisclaimerUi(String title, String msg) {
        // Always passes agree as true, so this dialog keeps the default button text and cannot be
        // cancelled.
        showDisclaimerDialog(getActivity(), title, msg, true);
    }

    public void showDisclaimerDialog(Context context, String title, String msg, boolean agree) {
        // Non-Activity contexts, including the null that getActivity returns once the fragment is
        // detached, return without showing anything.
        if (!(context instanceof Activity)) {
            return;
        }

        View view = View.inflate(context, R.layout.settings_layout_disclaimer_dialog, null);
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        WebView msgWV = (WebView) view.findViewById(R.id.msgWv_settings_layout_disclaimer_dialog);
        msgWV.getSettings().setJavaScriptEnabled(true);
        // The HTML message loads with JavaScript enabled and no base URL, encoded as UTF-8.
        msgWV.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        TextView btTV = (TextView) view.findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog);
        if (!agree) {
            btTV.setText(R.string.util_text_confirm);
        }
        btTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        lDialog.setTitle(title);
        lDialog.setView(view);
        // With agree true the dialog cannot be cancelled, so only the button closes it. With agree
        // false the button shows a confirm label and back or outside taps also dismiss it.
        lDialog.setCancelable(!agree);
        lDialog.show();
    }
}
