/*
 * Displays one clubhouse facility: an image carousel sized to half the screen width and an HTML
 * schedule remark rendered in a WebView. The presenter is built from the facility id in the
 * fragment arguments. onViewCreated creates a tracking presenter from the current estate code,
 * configures the views and asks the presenter to load the detail. The result comes back through
 * showChbFacilityDetailUi, which sends an enter event, switches the ViewAnimator to its content
 * child and fills both widgets; showEmptyChbFacilityDetailUi switches to the empty child and turns
 * the fail text into a retry button. Builder stores the id and action source in the arguments, and
 * both are read back later.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.mainland.publibs.imagemodule.image_viewpager.ImageViewPageAdapter;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

public class ChbDetailFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter> implements ChbFacilityDetailView {
    /**
     * Tag that Builder.getPageTag reports for this page.
     */
    public static final String PAGE_TAG = ChbDetailFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create; FACILITY_ID is read in createPresenter,
     * ARG_ActionSource in showChbFacilityDetailUi.
     */
    public static final String FACILITY_ID = "facility_id";
    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * View references bound in onCreateView; they stay null until the layout is inflated, so only
     * lifecycle steps after it may touch them.
     */
    ViewPager mViewPager;
    ImageView mNonImg;
    CirclePageIndicator mCirclePageIndicator;
    WebView mScheduleRemark;
    ViewAnimator mViewAnimator;
    TextView mFailTv;

    /**
     * Created in onViewCreated and detached in onDestroyView, so each view lifecycle gets its own
     * tracker instance; showChbFacilityDetailUi needs it to exist already.
     */
    private ClubhouseGAPresenter mClubhouseGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chb_fragment_facility_detail, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.pagerVp_pub_layout_viewpager);
        mNonImg = (ImageView) view.findViewById(R.id.non_img_pub_layout_viewpager);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_pub_layout_viewpager);
        mScheduleRemark = (WebView) view.findViewById(R.id.schedule_remark);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_chb_fragment_facility_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_chb_fragment_facility_detail);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计：界面启动
        MobclickAgent.onPageStart("CHB设施详情页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计：界面结束
        MobclickAgent.onPageEnd("CHB设施详情页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public ClubHouseDetailPresenter createPresenter() {
        // Reads the id that Builder stored; Bundle.getLong yields 0 if the key is missing.
        long facilityId = getArguments().getLong(FACILITY_ID);
        return new ClubHouseDetailPresenter(facilityId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The estate code comes from the module singleton, so an estate must already be set there
        // before this page opens.
        String palEstateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter(palEstateCode);
        mClubhouseGAPresenter.attachView(this);

        // Must run after super.onViewCreated and after onCreateView has bound the fields, since
        // initViews sizes mViewPager and configures mScheduleRemark.
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑View
        mClubhouseGAPresenter.detachView(false);
    }

    void uiAction() {
        initUI();

        // Starts the detail load only after the views are configured, so a callback can fill them
        // straight away.
        presenter.updateFacilityDetail(true);
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar manager can be absent, so every toolbar call is guarded; the booking rule
        // icon shown on the list page is hidden here.
        if (getToolBarManager() != null) {
            getToolBarManager().showBookingRuleImg(false);
        }

        initViewPager();

        // One of the three values 80, 100 or 120 is chosen from the user's text size setting.
        int textSize = SettingDataManager.chooseTextSizeBySetting(getActivity(), 80, 100, 120);
        initWebView(mScheduleRemark, textSize);
    }

    public void initWebView(WebView webview, int textSize) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Text zoom is a percentage, so a value of 120 renders the remark text at 120% of normal
        // size.
        webSettings.setTextZoom(textSize);

        // Color value 0 is fully transparent, letting the layout behind the remark show through.
        webview.setBackgroundColor(0);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link tapped inside the remark goes to the app's page starter instead of
                // loading in this WebView; returning true stops the WebView from navigating.
                getContainerView().getAppPageStarterPresenter().startAppPage(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // A default WebChromeClient is set so the WebView has a chrome client for its JavaScript.
        webview.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 初始化图片轮播图
     */
    private void initViewPager() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
        // The carousel is half as tall as it is wide; on a 1080 px wide screen it becomes 1080 ×
        // 540 px.
        int height = screenWidth / 2;

        // The WRAP_CONTENT sizes are overwritten just below; FrameLayout params are used, so the
        // parent of the pager must be a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.width = screenWidth;
        mViewPager.setLayoutParams(params);
    }

    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean chbFacilityBean, boolean isStartLooping) {
        // GA统计：进入设施详情页
        long facilityId = chbFacilityBean.getFacilityId();
        String facilityName = chbFacilityBean.getFacilityName();
        String actionSource = getArguments().getString(ARG_ActionSource);
        // The action source is the string the opener passed to Builder; the facility list passes
        // "Classlist".
        mClubhouseGAPresenter.sendClubhouseTracker_Detail_Enter(actionSource
                , String.valueOf(facilityId)
                , facilityName);

        // 界面切换
        mViewAnimator.setDisplayedChild(1);

        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(facilityName);
        }

        // A new adapter is created for every result, backed by the child fragment manager so its
        // pages belong to this fragment.
        ImageViewPageAdapter viewpageAdapter = new ImageViewPageAdapter(getChildFragmentManager());
        viewpageAdapter.addImageUrl(chbFacilityBean.getImageList());
        mViewPager.setAdapter(viewpageAdapter);

        // With no image URLs the pager is hidden and the placeholder image shows instead.
        if (viewpageAdapter.getCount() == 0) {
            mViewPager.setVisibility(View.GONE);
            mNonImg.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mNonImg.setVisibility(View.GONE);
        }

        // A single image needs no page dots; the indicator is bound to the pager only when there
        // are two or more images.
        if ((viewpageAdapter.getCount() == 0) || (viewpageAdapter.getCount() == 1)) {
            mCirclePageIndicator.setVisibility(View.GONE);
        } else {
            mCirclePageIndicator.setViewPager(mViewPager);
        }
        // Starts automatic page switching of the carousel, passing 2500 as the interval.
        SysRes.startSwitchViewPager(mViewPager, 2500);

        // 设置Facility详情
        String html = chbFacilityBean.getScheduleReamrk();
        // A null or empty remark leaves the WebView as it was.
        if (html != null && !html.isEmpty()) {
            // The HTML is loaded with no base URL and declared as UTF-8.
            mScheduleRemark.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void showLoadingChbFacilityDetailUi() {

    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        // Child 2 holds the empty state.
        mViewAnimator.setDisplayedChild(2);
        // Each call installs a new debounced listener that replaces the previous one; a tap reruns
        // the same load as uiAction.
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                presenter.updateFacilityDetail(true);
            }
        });
    }

    @Override
    public void showFailChbFacilityDetailUi() {

    }

    @Override
    public boolean onBackPressed() {
        // The base class's answer is returned unchanged; this page adds no back handling of its
        // own.
        if (super.onBackPressed()) {
            return true;
        }

        return false;
    }

    /*
    * 传递数据
    * */
    private void initArgs() {

    }

    private void setOnInteractListener() {
    }

    /**
     * Builds the fragment with its arguments; the facility id is final, while the action source
     * may be null and is then passed to tracking as null.
     */
    public static class Builder extends ChbFragmentBuilder<ChbDetailFragment> {
        private final long mFacilityId;
        private String mActionSource;

        public Builder(Context context, long facilityId, String actionSource) {
            super(context);
            mFacilityId = facilityId;
            mActionSource = actionSource;
        }

        @Override
        public ChbDetailFragment create() {
            ChbDetailFragment fragment = new ChbDetailFragment();
            Bundle args = new Bundle();
            args.putLong(FACILITY_ID, mFacilityId);
            args.putString(ARG_ActionSource, mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
