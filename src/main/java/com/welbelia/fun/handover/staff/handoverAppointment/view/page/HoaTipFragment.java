/*
 * Shows a titled tip page whose body is an HTML string passed in by the caller. The Builder puts
 * the title and the content into the argument bundle. onAttach copies the content into a field,
 * and onViewCreated sets the toolbar title from the arguments and loads that content into the
 * WebView. Because the content is read at attach time and only loaded once the view exists, the
 * argument bundle must be set before the fragment is attached.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;

public class HoaTipFragment extends HoaBaseFragment {
    public static final String PAGE_TAG = HoaTipFragment.class.getSimpleName();

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CONTENT = "ARG_CONTENT";
    /**
     * Filled in onAttach before any view exists, and only used once initViews runs.
     */
    private String mTipContentString;
    private WebView mTipWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_fragment_tip, container, false);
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

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();

    }

    private void findViews(final View v) {
        mTipWebView = (WebView) v.findViewById(R.id.tip_wv_hoa_fragment_tip);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        //设置fragment标题
        String titleString = getArguments().getString(ARG_TITLE);
        mToolBarManager.setTitle(titleString);
        // With a null base URL, the WebView treats the page as about:blank, so relative links in
        // the content have nothing to resolve against.
        mTipWebView.loadDataWithBaseURL(null, mTipContentString, "text/html", "utf-8", null);

    }


    private void reqDatas() {

    }

    private void initArgs() {
        // Depends on the bundle set by Builder.create; the fragment has no other source for its
        // content.
        mTipContentString = getArguments().getString(ARG_CONTENT);
    }

    private void setOnInteractListener() {

    }

    public void showEmptyUI() {

    }

    public void updateSpeUI1() {

    }

    /**
     * Stores the title and the content under ARG_TITLE and ARG_CONTENT, which initViews and
     * initArgs read back.
     */
    public static class Builder extends HoaFragmentBuilder<HoaTipFragment> {
        private String mTitle;
        private String mTipContent;

        public Builder(Context context, String title, String content) {
            super(context);
            mTitle = title;
            mTipContent = content;
        }

        @Override
        public HoaTipFragment create() {
            HoaTipFragment fragment = new HoaTipFragment();
            final Bundle args = new Bundle();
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
