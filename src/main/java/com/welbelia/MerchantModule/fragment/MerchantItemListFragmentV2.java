/*
 * Shows a merchant list page for one merchant class: an ad carousel at the top, an auto-advancing
 * strip of the newest merchants two per page, and a paged, sortable merchant list below. On attach
 * it restores the merchant class from its arguments into the Builder's static field and requests
 * the ads. On view creation it wires the toolbar, starts the disclaimer check, and asks
 * ShopListPresenter for the first list page and for the newest merchants. The presenter owns the
 * list data and calls back showShopListUi and showNewestShopListUi. All sort buttons,
 * pull-to-refresh and both bottom-of-scroll triggers share one SearchConditionsBean, which also
 * carries the last known location. The strip's auto-advance runnable is posted in onResume and
 * removed in onPause and while the user touches the strip.
 */
package com.welbelia.MerchantModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbelia.MerchantModule.MerchantContainerAppView;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.BaseServerResultHandler;
import com.welbelia.MerchantModule.Util.CommonServerResultHandler;
import com.welbelia.MerchantModule.Util.LocationUtils;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.Util.MerchantRequesterList;
import com.welbelia.MerchantModule.adapter.NewestShopFragmentsListAdapter;
import com.welbelia.MerchantModule.bean.AdsImageBean;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.MerchantModule.model.MerchantServerInterfaveV2;
import com.welbelia.MerchantModule.presenter.ShopListPresenter;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.MerchantModule.view.inter.AdsImageListView;
import com.welbelia.MerchantModule.view.inter.ShopListMultiListView;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialogV2;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.upgradeUI.other.presenter.GetRuleInfoVJPresenter;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetRuleInfoVJView;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.appPage.router.SchemeFilterActivity;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

import rx.functions.Action1;

import rx_activity_result.Result;

public class MerchantItemListFragmentV2 extends MerchantBaseFragment implements AdsImageListView, ShopListMultiListView, GetRuleInfoVJView, EcommerceDisclaimerView, DisclaimerView {
    /**
     * Its spinner is stopped in showShopListUi each time the presenter delivers a page. Pulling it
     * reloads the first page with the current conditions.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private ImageCarouselViewPager mViewPager;
    private ImageCarouselIndicator mCirclePageIndicator;
    private ArrayAdapter<MerchantItem> mAdapter;
    private MerchantItemListUiFactory mUiFactory;
    private MerchantConfiguration mConfiguration;
    private int language;
    private LayoutInflater mLayoutInflater;
    /**
     * Created on the first showShopListUi call and set on the RecyclerView; later deliveries only
     * notify it.
     */
    private MerchantListAdapter mMerchantListAdapter;//必须的适配器
    private OnModuleFragmentListener mListener;
    private TextView newestJoinTime, oldestJoinTime;
    private LinearLayout llJoinTime;
    private RadioButton rbMostPopularStickyHeader, rbNearestStickyHeader, rbJoinTimeStickyHeader;
    private FrameLayout galleryLayout;
    private LinearLayout llMerchantListTitleLayout;
    private ImageView merchantDetailArrowLeft, merchantDetailArrowRight;
    private ViewPager mMerchantModuleNewestMerchantListViewPager;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mLlMerchantListTitleLayout;
    private ShopListPresenter mShopListPresenter;
    private ImageView imageDefult;
    /**
     * One conditions object reused by every main-list request. The sort controls change its sort
     * way, showLocation writes coordinates into it, and refresh and paging reuse it, so every load
     * keeps the last chosen sort and position.
     */
    private SearchConditionsBean mSearchConditionsBean = new SearchConditionsBean();
    private Locale mCurrentLanguageMode;
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;
    /**
     * Pages of the newest strip, cleared and rebuilt on each delivery of newest merchants. The
     * wrap-around logic reads its size, so it must match the adapter's page count.
     */
    private ArrayList<Fragment> mNewestShopFragmentslist = new ArrayList<>();
    private NewestShopFragmentsListAdapter mNewestShopFragmentsListAdapter;
    private GetRuleInfoVJPresenter getRuleInfoVJPresenter;
    /**
     * Returned by Builder.getPageTag as the page identifier.
     */
    public static final String PAGE_TAG = MerchantItemListFragmentV2.class.getSimpleName();
    /**
     * Argument key under which create stores the merchant class as a JSON string and onAttach
     * reads it back.
     */
    private static final String ARG_MerchantClass = "ARG_MerchantClass";

    /**
     * Creates the fragment with the static merchant class serialized into its arguments. It is
     * Parcelable but writes no fields, because its only state is the static class field, which a
     * parcel does not carry.
     */
    public static class Builder extends MerchantFragmentBuilder<MerchantItemListFragmentV2> implements Parcelable {
        /**
         * This field is static, so one merchant class is shared by every Builder and every
         * fragment instance, and the last setMerchantClass call wins. It is read by the ads
         * request, the search page, the newest strip and the row clicks. Each fragment also keeps
         * it in its arguments and sets it back on attach, so a page that the system recreates in
         * a new process has it again.
         */
        private static MerchantClass mMerchantClass;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MerchantItemListFragmentV2 create() {
            MerchantItemListFragmentV2 fragment = new MerchantItemListFragmentV2();
            Bundle args = new Bundle();
            // Gson turns the class into a JSON string. A null class becomes the JSON text null,
            // which onAttach reads back as a null class.
            args.putString(ARG_MerchantClass, new Gson().toJson(mMerchantClass));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written, so createFromParcel yields a Builder with no state of its own.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * Assigns the static field, so the value is shared by all Builders and fragments. Returns
         * the Builder so calls can be chained before create.
         */
        public Builder setMerchantClass(MerchantClass mMerchantClass) {
            this.mMerchantClass = mMerchantClass;
            return this;
        }

        /**
         * Reads nothing, to match writeToParcel.
         */
        protected Builder(Parcel in) {
        }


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
     * Order matters here: the merchant class must be restored before initArgs and requestGetAds,
     * because the older ads request reads the class's English name and needs the configuration
     * that initArgs loads.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites the shared static field with this fragment's own copy from its arguments. If
        // several of these fragments exist, the one attached last decides what the field holds.
        Builder.mMerchantClass = new Gson().fromJson(getArguments().getString(ARG_MerchantClass), MerchantClass.class);
        initArgs();
        getServicesGAPresenter().sendServicesTracker_Home_Enter();
        // The request starts before the view exists. initUi later builds the carousel from
        // mAdsImageBeans if a response has already filled it.
        requestGetAds();//图片轮播器
    }


    /**
     * Page index of the newest strip. The auto-advance runnable and onPageSelected both write it,
     * and the idle-state wrap logic reads it.
     */
    private int mCurrentMerchantModuleNewestMerchantListPosition;
    private Handler mMerchantModuleNewestMerchantListHandler = new Handler();
    /**
     * Delay in milliseconds before the first auto-advance and between later ones.
     */
    private int mDelayedTime = 3000;//轮询间隔
    /**
     * Advances the newest strip by one animated page and reposts itself, so once posted it runs
     * every mDelayedTime ms until removed. Landing on the tail copy is what lets the idle handler
     * jump back to the first real page.
     */
    private final Runnable mLoopRunnable2 = new Runnable() {

        public void run() {
            mCurrentMerchantModuleNewestMerchantListPosition = mMerchantModuleNewestMerchantListViewPager.getCurrentItem();
            mCurrentMerchantModuleNewestMerchantListPosition++;
            mMerchantModuleNewestMerchantListViewPager.setCurrentItem(mCurrentMerchantModuleNewestMerchantListPosition);
            mMerchantModuleNewestMerchantListHandler.postDelayed(this, mDelayedTime);
        }

    };

    /**
     * Inflates the module menu before calling super. The system calls this because onCreateView
     * calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_necessity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Starts page analytics for this screen, then posts the strip's auto-advance after one
     * interval. onPause removes it, so the strip moves on its own only while the page is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("服务-首页-商户列表");
        MobclickAgent.onResume(getContext());
        mMerchantModuleNewestMerchantListHandler.postDelayed(mLoopRunnable2, mDelayedTime);

    }

    /**
     * Detaches each presenter attached with this fragment as its view and stops location updates.
     * The three presenters created on demand are null-checked. mShopListPresenter is created in
     * onCreateView, so it is assumed to exist here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mShopListPresenter.detachView(false);
        if (mEcommerceDisclaimerPresenter != null) mEcommerceDisclaimerPresenter.detachView(false);
        if (getRuleInfoVJPresenter != null) getRuleInfoVJPresenter.detachView(false);
        if (mDisclaimerPresenter != null) mDisclaimerPresenter.detachView(false);
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
    }

    /**
     * Ends the page analytics started in onResume and stops the strip's auto-advance.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务-首页-商户列表");
        MobclickAgent.onPause(getContext());
        mMerchantModuleNewestMerchantListHandler.removeCallbacks(mLoopRunnable2);
    }

    /**
     * Loads shared configuration: the language code sent with the older ads request and built into
     * banner URLs, the UI factory products, and the module listener that banner clicks use.
     */
    void initArgs() {
        mConfiguration = MerchantConfiguration.getInstance();
        MerchantUiFactory mUIFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        // A locale whose language is exactly en gives 1. Any other locale, such as zh_HK, gives 2.
        if (mCurrentLanguageMode.getLanguage().equals("en")) {
            language = 1;//英文
        } else {
            language = 2;//中文
        }
        mUiFactory = mUIFactory.CreateNecessityItemListUIfactory(this.getActivity(), mConfiguration);
        this.mAdapter = mUiFactory.CreateListAdapter(this.getActivity());
        this.mListener = MerchantConfiguration.getInstance().getOnModuleFragmentListener();//获取借口对象的变量
    }

    /**
     * Builds two ad requests and sends only one. A nonzero request args type picks the limit-buy
     * ad request for page 1. Zero picks the older ads list request, keyed by estate, device id,
     * app code and the merchant class's English name. The response goes to getAdsImage.
     */
    private void requestGetAds() {
        //获取图片轮播器的数据
        HttpRequestable oldHttpRequestable = MerchantRequesterList.GetAdsListReturnData.getInstance(mConfiguration.getEstate().getEstateName(), SysRes.getDeviceUniqueID(getActivity()), mConfiguration.getEstate().getAppCode(), Builder.mMerchantClass.getEngName(), 2L, language);
        MerchantServerInterfaveV2.GetLimitBuyAdListVJArg getLimitBuyAdListVJArg = new MerchantServerInterfaveV2.GetLimitBuyAdListVJArg();
        UserInterface mUserBean = MerchantMvpModule.getInstance().getUserLoginBean();
        // If reading the token throws, for example when no user bean is available, the exception
        // is swallowed and the request goes out without a token.
        try {
            getLimitBuyAdListVJArg.setUserToken(mUserBean.getUserToken());
        } catch (Exception e) {

        }
        // Joda's DateTime.toString gives the current local time as an ISO 8601 string.
        getLimitBuyAdListVJArg.setCurrentServerTime(new DateTime().toString());
        getLimitBuyAdListVJArg.setPage(1);
        HttpRequestable httpRequestable = new MerchantServerInterfaveV2.GetLimitBuyAdListVJ(getLimitBuyAdListVJArg);
        // Zero means the older interface. parseResultData, updateUi and the banner click make the
        // same test, so they must all agree on this value.
        boolean ifUseMallAdsServerInterfave = (getHttpRequestableArgsType() != 0);
        HttpRequestable httpRequestable1 = (ifUseMallAdsServerInterfave ? httpRequestable : oldHttpRequestable);
        ServerRequest.getInstance().createBuilder(getActivity(), httpRequestable1)
                .setDebugMode()
                .setServerOption(mConfiguration.getServerOption())
                .setOnReceiveHttpResultListener(getAdsImage())
                .start();
    }

    /**
     * Only successful responses are handled. A failed request leaves the carousel and
     * mAdsImageBeans as they were.
     */
    private ServerRequest.OnReceiveHttpResultListener getAdsImage() {
        return new OnReceiveHttpSuccResultListener(getActivity()) {

            @Override
            public void OnReceiveSuccHttpResult(String requestUrl, final String result) {
                handleServerResult(result);
            }

            @Override
            public void OnReceiveFailHttpResult(String requestUrl, String result) {

            }
        };
    }


    /**
     * Hands the raw response to CommonServerResultHandler. Its onResultSucc callback passes the
     * data string on to parseResultData.
     */
    private void handleServerResult(String result) {
        CommonServerResultHandler.Listener listener = new CommonServerResultHandler.Listener() {
            @Override
            protected void onResultSucc(BaseServerResultHandler.RequestStatus requestStatus, String data) {
                parseResultData(data);
            }
        };
        new CommonServerResultHandler(this.getActivity(), result, listener).start();
    }

    private void parseResultData(String data) {
        boolean ifMallV2 = getHttpRequestableArgsType() != 0;
        // The older interface returns the ad list as a JSON array directly. The newer one returns
        // an object whose Advertisement member is read as a string that holds the array.
        if (!ifMallV2) {
            mAdsImageBeans = new Gson().fromJson(data, new TypeToken<ArrayList<AdsImageBean>>() {
            }.getType());
        } else {
            String mAdvertisement = null;
            try {
                JSONObject jsonInfo = new JSONObject(data);
                mAdvertisement = jsonInfo.getString("Advertisement");
                mAdsImageBeans = new Gson().fromJson(mAdvertisement, new TypeToken<ArrayList<AdsImageBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs in both branches, including after a failed parse, so the carousel is rebuilt from
        // whatever list is held.
        updateUi();
    }

    /**
     * Read from the module on each call rather than cached, so every branch sees the current
     * setting.
     */
    private int getHttpRequestableArgsType() {
        return MerchantMvpModule.getInstance().getHttpRequestableArgsType();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title falls back to a string resource when the module title is null or empty. The
        // takeout button's visibility follows the module's takeout flag.
        getToolBarManager().setTitle(!TextUtils.isEmpty(MerchantMvpModule.getMerchantModuleTitle()) ? MerchantMvpModule.getMerchantModuleTitle() : getString(R.string.merchant_string_1))
                .showTakeOut(MerchantMvpModule.getInstance().isTakeOut())
                .clickTakeOut(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        UserInterface mUserInterface = MMKVHelper.getUserBean(UserBean.class);
                        // Takeout orders require a login. With no stored user bean, the login page
                        // is opened through the scheme router instead of the order page.
                        if (mUserInterface == null) {
                            showInfo(getString(R.string.util_text_login_first));
                            Uri mAppLoginPage = RouterManger.HongkongCommon.AppLoginPage.newAppUriLocalInstance();
                            SchemeFilterActivity.start(MerchantItemListFragmentV2.this.getActivity(), mAppLoginPage);
                        } else {
                            RouterManger.TakeoutModuleAppPage.OrderMgt.routerNavigation();
                        }
                    }
                })
                .showSearch(true)
                .clickSearch(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // The search page receives the shared merchant class. Its result is
                        // ignored, and errors are only printed.
                        getContainerView()
                                .showSearchPage(getActivity(), MerchantItemListFragmentV2.this, Builder.mMerchantClass)
                                .subscribe(new Action1<Result<MerchantItemListFragmentV2>>() {
                                    @Override
                                    public void call(Result<MerchantItemListFragmentV2> mMerchantItemListFragmentV2Result) {

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable ignore) {
                                        ignore.printStackTrace();
                                    }
                                });
                    }
                });
        // Created after the toolbar is set up and attached with this fragment as its view.
        // onDestroyView detaches it.
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);
        mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
    }

    /**
     * Finds the views and wires the sticky sort header and the strip arrows. It then creates
     * ShopListPresenter and requests the first list page sorted by way 2 and the newest merchants
     * sorted by way 1. initViewPager and initUi run last because they need the views and the
     * RecyclerView layout manager set above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_merchant_list, container, false);
        mViewPager = (ImageCarouselViewPager) view.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        mMerchantModuleNewestMerchantListViewPager = (ViewPager) view.findViewById(R.id.MerchantModule_Newest_merchant_list_Viewpager);
        imageDefult = (ImageView) view.findViewById(R.id.MerchantModule_MerchantDetail_imageDefult);
        galleryLayout = (FrameLayout) view.findViewById(R.id.galleryLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_merchant_list);
        mCirclePageIndicator = (ImageCarouselIndicator) view.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpagerIndicator);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scrollview_merchant_list);
        mLlMerchantListTitleLayout = (LinearLayout) view.findViewById(R.id.ll_merchant_list_titleLayout);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll offset equals child height minus viewport height only at the very bottom,
                // and that loads the next list page. For example, a 3000 px child in an 1800 px
                // view reaches this at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    showLocation();
                    mShopListPresenter.loadNextPage(mSearchConditionsBean);
                }
                // Compares the list's top edge on screen with the line below the action bar, which
                // is the visible frame's top plus the theme's action bar height. With rect.top 72
                // and a 168 px bar, a list top at 240 or less shows the sticky header.
                int[] location = new int[2];
                mRecyclerView.getLocationOnScreen(location);
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Any scroll closes the join-time choice panel.
                if (llJoinTime.getVisibility() == View.VISIBLE) {
                    llJoinTime.setVisibility(View.GONE);
                }
                if (location[1] <= actionBarHeight + rect.top) {
                    mLlMerchantListTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlMerchantListTitleLayout.setVisibility(View.GONE);
                }
            }
        });
        rbMostPopularStickyHeader = (RadioButton) view.findViewById(R.id.rb_most_popular_sticky_header);
        rbJoinTimeStickyHeader = (RadioButton) view.findViewById(R.id.rb_join_time_sticky_header);
        rbNearestStickyHeader = (RadioButton) view.findViewById(R.id.rb_nearest_sticky_header);
        llJoinTime = (LinearLayout) view.findViewById(R.id.ll_join_time);
        // Each sort control sets a sort way on the shared conditions, refreshes their coordinates
        // and reloads from the first page. This one sets 3, the join-time button 1, nearest 2, and
        // the newest and oldest join-time choices 1 and 4.
        rbMostPopularStickyHeader.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                llJoinTime.setVisibility(View.GONE);
                mSearchConditionsBean.setSortWay(3);
                showLocation();
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });
        rbJoinTimeStickyHeader.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mSearchConditionsBean.setSortWay(1);
                showLocation();
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });
        rbNearestStickyHeader.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                llJoinTime.setVisibility(View.GONE);
                mSearchConditionsBean.setSortWay(2);
                showLocation();
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });
        newestJoinTime = (TextView) view.findViewById(R.id.newest_join_time);
        newestJoinTime.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                llJoinTime.setVisibility(View.GONE);
                // Copies the chosen label onto the join-time button so the header shows which
                // order is active.
                rbJoinTimeStickyHeader.setText(newestJoinTime.getText());
                mSearchConditionsBean.setSortWay(1);
                showLocation();
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });
        oldestJoinTime = (TextView) view.findViewById(R.id.oldest_join_time);
        oldestJoinTime.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                llJoinTime.setVisibility(View.GONE);
                rbJoinTimeStickyHeader.setText(oldestJoinTime.getText());
                mSearchConditionsBean.setSortWay(4);
                showLocation();
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });
        // The arrows move the strip one page either way. Reaching a copy page triggers the same
        // wrap jump that a swipe does.
        merchantDetailArrowLeft = (ImageView) view.findViewById(R.id.merchant_detail_arrow_left);
        merchantDetailArrowLeft.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mMerchantModuleNewestMerchantListViewPager.setCurrentItem(mMerchantModuleNewestMerchantListViewPager.getCurrentItem() - 1);
            }
        });
        merchantDetailArrowRight = (ImageView) view.findViewById(R.id.merchant_detail_arrow_right);
        merchantDetailArrowRight.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mMerchantModuleNewestMerchantListViewPager.setCurrentItem(mMerchantModuleNewestMerchantListViewPager.getCurrentItem() + 1);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_merchant_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Nested scrolling is off, so the NestedScrollView scrolls the whole page. That is why its
        // bottom check above also loads the next page.
        mRecyclerView.setNestedScrollingEnabled(false);
        // 先获得经纬度
        Location location = showLocation();//经纬度

        // Attached before any request so the presenter can call back showShopListUi and
        // showNewestShopListUi on this fragment.
        mShopListPresenter = new ShopListPresenter(false);
        mShopListPresenter.attachView(this);
        mShopListPresenter.getMerchantBean8Position(1);
        // The initial list uses sort way 2, the same value the nearest button sets, together with
        // the coordinates that showLocation just stored.
        mSearchConditionsBean.setSortWay(2);
        mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
        // The newest strip uses its own conditions object, so its sort way 1 leaves the main
        // list's sort untouched. It copies coordinates only when a location was found.
        SearchConditionsBean newSearchConditionsBean = new SearchConditionsBean();
        newSearchConditionsBean.setSortWay(1);
        if (location != null) {
            newSearchConditionsBean.setLat(location.getLatitude() + "");
            newSearchConditionsBean.setLng(location.getLongitude() + "");
        }
        mShopListPresenter.loadNewestFirstPage(newSearchConditionsBean);
        //init ui
        initViewPager();
        // Must follow the layout manager setup, because setOnInteractListener casts the
        // RecyclerView's layout manager.
        initUi();
        return view;
    }

    /**
     * Builds a looping strip of pages with two merchants per page. A copy of the last real page
     * goes in front and a copy of the first real page goes at the end. With ten items this gives
     * seven pages: position 0 shows items 8 and 9, positions 1 to 5 are the real pairs, and
     * position 6 shows items 0 and 1. The head copy mirrors the last real page, which may pair
     * the final item with null.
     */
    private void initNewestShopFragmentslistViewPager(ArrayList<MerchantItem> the10MercantBeanArrayList) {
        // Clearing first makes a repeated delivery replace the pages instead of adding to them.
        mNewestShopFragmentslist.clear();
        for (int i = 0; i < the10MercantBeanArrayList.size(); i += 2) {
            if (i == 0) {
                // Start index of the last real page; integer division rounds down to an even
                // index. Ten items give 9/2*2 = 8, and five items give 4/2*2 = 4, so the head copy
                // pairs item 4 with null. One item gives three pages, all showing item 0 with
                // null.
                int lastPageStart = (the10MercantBeanArrayList.size() - 1) / 2 * 2;
                MerchantItem last1MerchantBean = the10MercantBeanArrayList.get(lastPageStart);//头部插入倒数第二个
                MerchantItem last2MerchantBean = lastPageStart + 1 < the10MercantBeanArrayList.size() ? the10MercantBeanArrayList.get(lastPageStart + 1) : null;//头部插入倒数第一个
                NewestShopFragment copy1mNewestShopFragment = new NewestShopFragment(last1MerchantBean, last2MerchantBean, Builder.mMerchantClass);
                mNewestShopFragmentslist.add(copy1mNewestShopFragment);
            }
            MerchantItem merchantBean1 = the10MercantBeanArrayList.get(i);
            MerchantItem merchantBean2 = i + 1 < the10MercantBeanArrayList.size() ? the10MercantBeanArrayList.get(i + 1) : null;
            NewestShopFragment mNewestShopFragment = new NewestShopFragment(merchantBean1, merchantBean2, Builder.mMerchantClass);
            mNewestShopFragmentslist.add(mNewestShopFragment);
            // The tail copy is appended after the last real page, for an even or odd count of
            // items.
            if (i + 2 >= the10MercantBeanArrayList.size()) {
                MerchantItem first1MerchantBean = the10MercantBeanArrayList.get(0);//尾部插入第一条
                MerchantItem first2MerchantBean = the10MercantBeanArrayList.size() > 1 ? the10MercantBeanArrayList.get(1) : null;//尾部插入第二条
                NewestShopFragment copy2mNewestShopFragment = new NewestShopFragment(first1MerchantBean, first2MerchantBean, Builder.mMerchantClass);
                mNewestShopFragmentslist.add(copy2mNewestShopFragment);
            }
        }
        // A new adapter is built over the rebuilt list on each delivery. It uses the child
        // fragment manager because the pages are fragments nested in this one.
        mNewestShopFragmentsListAdapter = new NewestShopFragmentsListAdapter(getChildFragmentManager(), mNewestShopFragmentslist);
        mMerchantModuleNewestMerchantListViewPager.setAdapter(mNewestShopFragmentsListAdapter);
        // Keeps up to eight pages on each side alive. With ten items all seven pages stay created,
        // so wrap jumps do not recreate the copies.
        mMerchantModuleNewestMerchantListViewPager.setOffscreenPageLimit(8);
        mMerchantModuleNewestMerchantListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected page so the idle callback knows whether it rests on a
                // copy.
                mCurrentMerchantModuleNewestMerchantListPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waits until scrolling settles so the slide onto a copy finishes first. With
                // seven pages, resting on 0 jumps to 5, the last real page, and resting on 6 jumps
                // to 1, the first real page. Each copy shows the same merchants as its target, so
                // the unanimated jump is not visible.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurrentMerchantModuleNewestMerchantListPosition == 0) {
                        mMerchantModuleNewestMerchantListViewPager.setCurrentItem(mNewestShopFragmentslist.size() - 2, false);//从0直接跳转到倒数，不需要动画，所以为false
                    } else if (mCurrentMerchantModuleNewestMerchantListPosition == mNewestShopFragmentslist.size() - 1) {
                        mMerchantModuleNewestMerchantListViewPager.setCurrentItem(1, false);//从max position直接跳转到头部
                    }
                }
            }
        });
        // Pauses auto-advance while a finger is down or moving and reposts it on release or
        // cancel. Every action returns false, so the ViewPager still receives the touch and
        // handles the swipe.
        mMerchantModuleNewestMerchantListViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mMerchantModuleNewestMerchantListHandler.removeCallbacks(mLoopRunnable2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMerchantModuleNewestMerchantListHandler.postDelayed(mLoopRunnable2, mDelayedTime);
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Presenter callback with the newest merchants. It rebuilds the strip pages and their adapter.
     */
    @Override
    public void showNewestShopListUi(ArrayList<MerchantItem> message10) {
        initNewestShopFragmentslistViewPager(message10);
    }

    /**
     * The first delivery creates and sets the adapter. Later deliveries only notify it, because it
     * reads rows and count from the presenter on each bind. In both cases the refresh spinner
     * stops.
     */
    @Override
    public void showShopListUi() {
        if (mMerchantListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMerchantListAdapter.notifyDataSetChanged();
        } else {
            mMerchantListAdapter = new MerchantListAdapter();
            mRecyclerView.setAdapter(mMerchantListAdapter);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initViewPager() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Full screen width with a 4:3 height, and the division is done first. A width of 1080 px
        // gives 1080/4*3 = 810, while 1079 px gives 269*3 = 807.
        int screenHeight = screenWidth / 4 * 3;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = screenHeight;
        lp.width = screenWidth;
        mViewPager.setLayoutParams(lp);
        imageDefult.setLayoutParams(lp);
        //普通布局是放到 LinearLayout 下面去
        LinearLayout.LayoutParams lpFor2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpFor2.height = screenHeight;
        lpFor2.width = screenWidth;
        galleryLayout.setLayoutParams(lpFor2);
    }

    /**
     * 初始化UI的某些控件
     */

    private void initUi() {
        mLayoutInflater = LayoutInflater.from(this.getActivity());
        // Covers an ads response parsed before the view existed: the carousel is built now from
        // the stored list.
        if (this.mAdsImageBeans != null && this.mAdsImageBeans.size() > 0) {
            updateUi();
        }
        this.setOnInteractListener();
    }

    private void setOnInteractListener() {
        //设置下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page one using the current sort way and coordinates.
                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);//一旦刷新即重新第一页
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
        //设置上拉加载
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // A second trigger for the next page, alongside the NestedScrollView bottom check. The
        // page number it receives is not used; loadNextPage gets only the conditions.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                mShopListPresenter.loadNextPage(mSearchConditionsBean);
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    /**
     * Ads from the last parsed response. It starts empty, so initUi skips the carousel until a
     * response has filled it.
     */
    private ArrayList<AdsImageBean> mAdsImageBeans = new ArrayList<>();

    /**
     * 读取图片网址传入到轮播器中
     */
    private void updateUi() {
        ArrayList<String> mUriStrList = new ArrayList<>();
        for (AdsImageBean adsImageBean : mAdsImageBeans) {
            // The field read depends on the interface type: getImageUrl for the newer interface,
            // getImagesUrl for the older one.
            String url = getHttpRequestableArgsType() != 0 ? adsImageBean.getImageUrl() : adsImageBean.getImagesUrl();
            mUriStrList.add(url);
        }
        //空白图片处理
        if (mUriStrList.size() == 0) {
            mUriStrList.add(0, "");
            imageDefult.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mCirclePageIndicator.setVisibility(View.GONE);
        } else {
            imageDefult.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mCirclePageIndicator.setVisibility(View.VISIBLE);
        }
        //少于2张图片时隐藏指示器
        if (mUriStrList.size() < 2) {
            mCirclePageIndicator.setVisibility(View.INVISIBLE);
        } else {
            mCirclePageIndicator.setVisibility(View.VISIBLE);
        }

        //图片轮播
        ImagesViewPageAdpater.OnImageClickListener onImageClickListener = new ImagesViewPageAdpater.OnImageClickListener() {

            @Override
            public void onItemClick(ImageView v, int position) {
                // Position indexes mAdsImageBeans directly, matching one page per ad. When only
                // the placeholder page exists the list is empty, so the size check returns without
                // action.
                if (mAdsImageBeans.size() > 0) {
                    AdsImageBean adsImageBean1 = mAdsImageBeans.get(position);
                    //准备转入商户内页
                    MerchantItem mMerchantItem = new MerchantItem();
                    if (adsImageBean1 == null) {
                        return;
                    }
                    boolean ifUseMallAdsServerInterfave = getHttpRequestableArgsType() != 0;
                    // Older interface: type 1 opens the merchant detail with the point value
                    // parsed as a shop id, and Long.parseLong throws on a non-numeric value. Any
                    // other type treats the point value as a URL and sends a promotion-link
                    // tracking event.
                    if (!ifUseMallAdsServerInterfave) {
                        if (adsImageBean1.getType() == 1) {
                            mMerchantItem.setShopId(Long.parseLong(adsImageBean1.getPointValue()));
                            new MerchantDetailFragment.Builder(getActivity(), Builder.mMerchantClass, mMerchantItem, "Merchantlist").setDebugMode().display();
                        } else {
                            String pointValue = adsImageBean1.getPointValue();
                            // The query parameters are appended with no separator, so the point
                            // value itself must end in a question mark or ampersand.
                            String para = "Estate=" + mConfiguration.getEstate().getEstateName() + "&DeviceIdentification=" + SysRes.getDeviceUniqueID(getActivity()) + "&RegistrationID=" + mConfiguration.getRegistrationID() + "&Language=" + language + "&Ip=" + SysRes.getIPAddress(true) + "&ClientType=2";
                            String mAdsImageBeanId = String.valueOf(adsImageBean1.getBannerId());
                            getServicesGAPresenter().sendServicesTracker_PromotionLink_Enter(mAdsImageBeanId, adsImageBean1.getTitle());
                            String mConcatUrl = pointValue + para;
                            MerchantContainerAppView mContainerView = MerchantMvpModule.getInstance().getContainerAppView();
                            // With no host container view, the page opens in the module's own web
                            // fragment.
                            if (mContainerView != null) {//没有值的时候，就自己打开网页展示。
                                mContainerView.startAppPage(mConcatUrl);
                            } else {
                                new PubWebFragment.Builder(getActivity(), mConcatUrl, "服务-应用推广页面", false).display();
                            }
                            // The module listener, when one is configured, gets the banner title
                            // for the host shell.
                            if (mListener != null) {
                                mListener.setShellUi(getActivity(), adsImageBean1.getTitle());
                            }
                        }
                    } else {
                        // Newer interface: ad type 1 opens a merchant, 2 a product and 3 an
                        // external link, each chosen by the ad's point id.
                        long mAdsImageType = adsImageBean1.getAdType();//图片广告类型
                        if (1 == mAdsImageType) {
                            long merchantId = adsImageBean1.getPointId();
                            showMerchantAdsView(merchantId);
                        } else if (2 == mAdsImageType) {
                            long productId = adsImageBean1.getPointId();
                            showProductAdsView(productId);
                        } else if (3 == mAdsImageType) {
                            String externalLinksWebURL = adsImageBean1.getAdExternalLinksWebURL();
                            String ads_name = adsImageBean1.getName();
                            long ads_id = adsImageBean1.getPointId();
                            showAdsExternalLinksWebView(externalLinksWebURL, ads_id, ads_name);
                        } else if (4 == mAdsImageType) {
                            String androidDownLoadURL = adsImageBean1.getAndroidDownLoadURL();
                            String ads_name = adsImageBean1.getName();
                            long ads_id = adsImageBean1.getPointId();
                        } else if (5 == mAdsImageType) {
                            String TEL = adsImageBean1.getTEL();
                            String title = adsImageBean1.getContent();
                        }
                    }
                    // Visit statistics are sent for every clicked banner with non-null data,
                    // whichever branch handled it.
                    doVisit2OpenBannerDetailPage(adsImageBean1.getBannerId());
                }
            }
        };
        // Shows a 4:3 loading image until each banner loads. The list starts at index 0, the
        // indicator is linked and automatic switching begins.
        ImageBuilder mImageBuilder = new ImageBuilder()
                .setDefaultImageRes(R.drawable.ec_loading_bg_cn_4_3);
        mViewPager.setImgUrlArrayList(mUriStrList, 0, onImageClickListener, ImageView.ScaleType.CENTER_CROP, mImageBuilder);
        mViewPager.setIndicator(mCirclePageIndicator);
        mViewPager.startSwitchBanner();
    }

    /**
     * Reports a banner-detail opening with the app code, device id and banner id.
     */
    private void doVisit2OpenBannerDetailPage(long bannerId) {
        VisitStatisticsRequesterList.DoVisit value = VisitStatisticsRequesterList.DoVisit.newOpenAdsDetailPageInstance(mConfiguration.getEstate().getAppCode(), SysRes.getDeviceUniqueID(getActivity()), bannerId, 0);
        startDoVisitRequest(value);
    }

    /**
     * Sent to the visit statistics server over HTTPS, with the server chosen by the release flag.
     * No result listener is set, so the response is not used.
     */
    private void startDoVisitRequest(final VisitStatisticsRequesterList.DoVisit visit) {
        ServerOption mServerOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(mConfiguration.isIfRelease());
        ServerRequest.getInstance()
                .createBuilder(getActivity(), visit)
                .setServerOption(mServerOption)
                .setDebugMode()
                .start();
    }

    /**
     * ads_type 1.商户，2.商品
     *
     * @param id
     */
    public void showMerchantAdsView(long id) {
        // For one fixed app merchant id the method returns without opening anything. The same
        // check guards product ads.
        if ("06D1FB92640202BB".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId())) {
            return;
        }
        String actionSourceString = getActionSourceString();
        ECommerce.getInstance().displayMerchantDetailInActivity(getActivity(), id, 9, actionSourceString);
    }

    public void showProductAdsView(long id) {
        if ("06D1FB92640202BB".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId())) {
            return;
        }
        String actionSourceString = getActionSourceString();
        ECommerce.getInstance().displayProductDetailInActivity(getActivity(), id, actionSourceString);
    }

    /**
     * A missing argument, or any value other than GoHome, gives LimitbuyBanner, because equals is
     * called on the literal and so handles null.
     */
    public String getActionSourceString() {
        String ifGoHome = getArguments().getString("ARG_ActionSource");
        String actionSourceString;
        if ("GoHome".equals(ifGoHome)) {
            actionSourceString = "GoHomeLimitbuyBanner";
        } else {
            actionSourceString = "LimitbuyBanner";
        }
        return actionSourceString;
    }

    /**
     * Opens the link in the host container view when one exists, otherwise in an ads HTML page
     * shown in an activity.
     */
    public void showAdsExternalLinksWebView(String externalLinksWebURL, long id, String name) {
        MerchantContainerAppView mContainerView = MerchantMvpModule.getInstance().getContainerAppView();
        if (mContainerView != null) {
            mContainerView.startAppPage(externalLinksWebURL);
        } else {
            AdsHtmlFragment.Builder builder = new AdsHtmlFragment.Builder(getActivity(), externalLinksWebURL, name);
            builder.displayInActivity(getActivity());
        }
    }


    /**
     * Holds no list of its own. Each bind and the item count come from ShopListPresenter, so
     * notifyDataSetChanged after the presenter updates its data is enough.
     */
    public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses mLayoutInflater, which initUi sets before the first adapter can exist.
            return MerchantObjVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MerchantObjVh vh = (MerchantObjVh) holder;
            final MerchantItem lItem = mShopListPresenter.getMerchantBean8Position(position);
            vh.mTitleTv.setText(lItem.getName());
            vh.mshopTypeInfoTv.setText(lItem.getShopTypeInfo());
            // A distance string of exactly 0 is shown blank; any other value uses the formatted
            // distance string.
            if ("0".equals(lItem.getDistance())) {
                vh.mdistanceTv.setText("");
            } else {
                vh.mdistanceTv.setText(lItem.getDistanceString());
            }
            // Status 0 hides the label but keeps its space. Status 2 shows closed in opaque grey,
            // and any other value shows opening in opaque green.
            if (lItem.getBusinessStatus() == 0) {
                vh.stateTv.setVisibility(View.INVISIBLE);
            } else {
                vh.stateTv.setVisibility(View.VISIBLE);
                if (lItem.getBusinessStatus() == 2) {
                    vh.stateTv.setText(R.string.merchant_closed);
                    vh.stateTv.setTextColor(0xffaaaaaa);
                } else {
                    vh.stateTv.setText("");
                    vh.stateTv.setText(R.string.merchant_opening);
                    vh.stateTv.setTextColor(0xff6ccf4f);
                }
            }
            // Delivery way 0 hides both the delivery label and its icon. Otherwise both show, with
            // the name and the image URL taken from the item.
            if (lItem.getDeliveryWay() == 0) {
                vh.onlineBuyTv.setVisibility(View.GONE);
                vh.ivOnlineBuy.setVisibility(View.GONE);
            } else {
                vh.onlineBuyTv.setVisibility(View.VISIBLE);
                vh.onlineBuyTv.setText(lItem.getDeliveryWayName());
                vh.ivOnlineBuy.setVisibility(View.VISIBLE);
                new ImageBuilder().display(vh.ivOnlineBuy, lItem.getDeliveryWayImageUrl());
            }
            new ImageBuilder().display(vh.mIvShoptypeinfo, lItem.getCateringOrServiceLogoUrl());
            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1)
                    .display(vh.mIv, lItem.getLogoImage());
            // A new listener is set on each bind because a holder is reused for other rows. It
            // captures this row's item for the detail page.
            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    getContainerView()
                            .showMerchantDetailPage(getActivity(), MerchantItemListFragmentV2.this, Builder.mMerchantClass, lItem);
                }
            });
        }

        /**
         * Logs and returns the presenter's current merchant count on every call.
         */
        @Override
        public int getItemCount() {
            Log.e("getItemCount", ":" + mShopListPresenter.getMerchantBeanArrayListCount());
            return mShopListPresenter.getMerchantBeanArrayListCount();
        }
    }


    /**
     * Finds the row's views once per holder so binds do not repeat the lookups.
     */
    static class MerchantObjVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;
        TextView mshopTypeInfoTv;
        TextView mdistanceTv;
        TextView onlineBuyTv;
        ImageView mIvShoptypeinfo;
        ImageView ivOnlineBuy;
        TextView stateTv;

        /**
         * 通过构造函数赋值
         *
         * @param itemView
         */
        MerchantObjVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.designview1_item_imageView);
            mTitleTv = (TextView) itemView.findViewById(R.id.designview1_item_textView);
            mshopTypeInfoTv = (TextView) itemView.findViewById(R.id.shoptypeinfo_item_textview);
            mdistanceTv = (TextView) itemView.findViewById(R.id.distance_item_textView);
            onlineBuyTv = (TextView) itemView.findViewById(R.id.online_buy);
            mIvShoptypeinfo = (ImageView) itemView.findViewById(R.id.iv_shoptypeinfo_item);
            ivOnlineBuy = (ImageView) itemView.findViewById(R.id.iv_online_buy);
            stateTv = (TextView) itemView.findViewById(R.id.state_item_textView);
        }

        /**
         * Inflates without attaching to the parent, since RecyclerView adds the row view itself.
         */
        private static MerchantObjVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MerchantObjVh(inflater.inflate(R.layout.merchant_item_shop_list_new, parent, false));
        }
    }

    /**
     * 弹出用户须知弹出框
     */
    @Override
    public void showDisclaimerUi(String disclaimerTitle, String disclaimerContent) {
        // Shown as a user agreement: the dialog cannot be cancelled with back, and the button
        // keeps the layout's own text.
        showDisclaimerDialog(getActivity(), disclaimerTitle, disclaimerContent, true);
    }

    /**
     * 用户须知
     *
     * @param context
     * @param title
     * @param contentHtml
     */
    public void showDisclaimerDialog(Context context, String title, String contentHtml, boolean ifUserAgreement) {
        // getActivity() returns null once detached, and null is not an Activity, so the dialog is
        // skipped then as well as for non-Activity contexts.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = View.inflate(context, com.welbelia.ecommerce.R.layout.settings_layout_disclaimer_dialog, null);
        final AlertDialog adialog = new AlertDialog.Builder(context).create();
        WebView msgWv = (WebView) view.findViewById(com.welbelia.ecommerce.R.id.msgWv_settings_layout_disclaimer_dialog);
        WebSettings webSettings = msgWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loads the HTML with JavaScript enabled and no base URL.
        msgWv.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
        TextView btn = (TextView) view.findViewById(com.welbelia.ecommerce.R.id.agreeBtn_settings_layout_disclaimer_dialog);
        // When it is not a user agreement, the button reads confirm and the dialog can also be
        // cancelled. As an agreement, only the button closes it.
        if (!ifUserAgreement) {
            btn.setText(com.welbelia.ecommerce.R.string.util_text_confirm);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adialog.dismiss();
            }
        });
        adialog.setTitle(title);
        adialog.setView(view);
        adialog.setCancelable(!ifUserAgreement);
        adialog.show();
    }

    /**
     * Replaces any earlier rule presenter before requesting the rule content with the fixed id 29.
     * The viewLister is passed through to the success callback.
     */
    @Override
    public void showEcommerceDisclaimerUi(final EcommerceDisclaimerView.ViewLister viewLister, int id) {
        if (getRuleInfoVJPresenter != null) getRuleInfoVJPresenter.detachView(false);
        getRuleInfoVJPresenter = new GetRuleInfoVJPresenter();
        getRuleInfoVJPresenter.attachView(this);
        getRuleInfoVJPresenter.GetProductDetailsByIdVJ(29, viewLister);
    }

    /**
     * The same replace-then-attach pattern for the full disclaimer presenter, which onDestroyView
     * detaches.
     */
    @Override
    public void showFullDisclaimerUiAction() {
        if (mDisclaimerPresenter != null) mDisclaimerPresenter.detachView(false);
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
        mDisclaimerPresenter.showDisclaimer();
    }

    /**
     * Shows the rule HTML in a dialog. Pressing its dismiss button finishes the host activity.
     */
    @Override
    public void showGetRuleInfoVJSuccUi(String content, EcommerceDisclaimerView.ViewLister viewLister) {
        EcommerceDisclaimerDialogV2 dialog = new EcommerceDisclaimerDialogV2(getActivity(), viewLister);
        dialog.setContentWeb(content);
        dialog.setViewDismissLister(new EcommerceDisclaimerDialogV2.ViewDismissLister() {
            @Override
            public void onDismissBtnClick() {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * A failed rule load also finishes the host activity.
     */
    @Override
    public void showGetRuleInfoVJFailUi() {
        getActivity().finish();
    }

    private void setRbJoinTimeStickyHeaderDrawableRightImage(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), resId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (rbJoinTimeStickyHeader != null) {
            this.rbJoinTimeStickyHeader.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Reads the current location and copies it into the shared conditions as decimal strings. When
     * none is available, the conditions keep whatever coordinates they had before. Returns the
     * location, or null.
     */
    private Location showLocation() {
        LocationUtils lu = LocationUtils.getInstance(getActivity());
        Location location = lu.showLocation();
        if (location != null) {
            Log.d("FLY.LocationUtils", "纬度：" + location.getLatitude() + "经度：" + location.getLongitude());
        }
        if (location != null) {
            mSearchConditionsBean.setLat(location.getLatitude() + "");
            mSearchConditionsBean.setLng(location.getLongitude() + "");
        }
        return location;
    }

    /**
     * The carousel is driven by requestGetAds and updateUi, not by these ads list view callbacks,
     * whose empty bodies leave the screen unchanged.
     */
    @Override
    public void showAdsImageListUi() {

    }

    @Override
    public void showLoadingAdsImageListUi() {

    }

    @Override
    public void showFailAdsImageListUi() {

    }

    @Override
    public void showEmptyAdsImageListUi() {

    }

    /**
     * Empty, so loading and failure states of the shop list change nothing on screen apart from
     * the refresh spinner stopped in showShopListUi.
     */
    @Override
    public void showLoadingShopListUi(boolean pullToRefresh, boolean dismissDialog, boolean updateData) {

    }

    @Override
    public void showFailShopListUi() {

    }

    @Override
    public void showFailNewestShopListUi() {

    }

    @Override
    public void showEmptyShopListUi() {
    }

    @Override
    public void showMerchantDetailUi(String message) {

    }

    @Override
    public void showFlashSaleUiAction() {

    }

    @Override
    public void showEcommerceHomeUiAction() {

    }

    @Override
    public void showServerUiAction() {

    }

    @Override
    public void showO2OAdsWebUi(String title, URL mDisclaimerURL) {

    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {

    }

    @Override
    public void showDialog(String message) {

    }

    @Override
    public void showDialog(final String title, final String message) {

    }

    @Override
    public void showInfo(String info) {
    }

    @Override
    public void showWarning(String warning) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public String getResourceString(int resId) {
        return null;
    }

    @Override
    public String getResourceString(int resId, Object... formatArgs) {
        return null;
    }

    @Override
    public void showLoadingDialog(boolean pullToRefresh) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }
}
