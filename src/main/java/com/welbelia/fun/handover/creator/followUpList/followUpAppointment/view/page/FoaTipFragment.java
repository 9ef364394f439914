/*
 * Shows a tip page whose title and HTML body arrive through fragment arguments. The Builder stores
 * both strings under ARG_TITLE and ARG_CONTENT; at attach time the body is copied into
 * mTipContentString, and once the view exists the WebView is looked up, the toolbar gets the title
 * and the body is loaded as HTML. The presenter is a plain SampleFragmentPresenter, and the data
 * request, listener, empty-state and refresh hooks have empty bodies.
 */
package com.welbelia.fun.handover.creator.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;

/**
 * 预约跟进具体的Tip展示页面
 */

public class FoaTipFragment
        extends FoaBaseFragment {

    public static final String PAGE_TAG = "FoaTipFragment";

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CONTENT = "ARG_CONTENT";
    /**
     * Tip 内容
     */
    private WebView mTipWebView;
    /**
     * Filled in onAttach, which runs before onViewCreated, so initViews always finds it set.
     */
    private String mTipContentString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.welbelia.hongkong.wheelock.capri.fun.R.layout.fua_creator_tip_fragment, container, false);
        return view;
    }

    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * 初始化数据
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * 初始化传过来的数值
     */
    private void initArgs() {
        // Needs arguments from Builder.create; a fragment created without them throws here because
        // getArguments returns null.
        mTipContentString = getArguments().getString(ARG_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * 初始化页面
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void findViews(View view) {
        // Must run before initViews, which dereferences mTipWebView; findViewById returns null if
        // this id is absent from the inflated layout.
        mTipWebView = (WebView)view.findViewById(com.welbelia.hongkong.wheelock.capri.fun.R.id.tip_wv_fua_fragment_tip);
    }

    /**
     * 与控件相关的操作都放在这里
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Read straight from the arguments here rather than cached in initArgs, unlike the
        // content.
        final String title = getArguments().getString(ARG_TITLE);
        mToolBarManager.setTitle(title);
        // A null base URL and history URL load the string as standalone HTML in UTF-8, so relative
        // links or images in it have no base to resolve against.
        mTipWebView.loadDataWithBaseURL(null, mTipContentString, "text/html", "utf-8", null);
    }

    /**
     * 请求数据
     */
    private void reqDatas() {

    }

    /**
     * 给控件设置事件
     */
    private void setOnInteractListener() {

    }

    /**
     * 展示空界面
     */
    public void showEmptyUI() {

    }

    /**
     * 刷新页面
     */
    public void updateSpeUI1() {

    }

    /**
     * Holds the title and HTML until create, which copies them into a fresh fragment's arguments
     * so they survive the system recreating the fragment.
     */
    public static class Builder extends FoaFragmentBuilder<FoaTipFragment> {

        private String mTitle;
        private String mTipContent;

        public Builder(Context context, String title, String tipContent) {
            super(context);
            mTitle = title;
            mTipContent = tipContent;
        }

        @Override
        public FoaTipFragment create() {
            FoaTipFragment fragment = new FoaTipFragment();

            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_CONTENT, mTipContent);

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
