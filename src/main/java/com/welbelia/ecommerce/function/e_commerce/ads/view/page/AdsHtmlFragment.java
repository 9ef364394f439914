/*
 * Shows an ad's external web page inside the e-commerce screens. A Builder holds the URL and title
 * and puts them in the fragment's argument Bundle in create(). onAttach reads them back before
 * onViewCreated finds the web view, sets the toolbar title and loads the URL. The Builder is
 * Parcelable, so displayInActivity can hand it to AdsActivity and it can be rebuilt there. Back
 * presses go to the web view's history first, and analytics for the page open and close in
 * onResume and onPause.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsHtmlPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsHtmlView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsFragmentBuilder;
import com.welbelia.utils.view.CaBaseWebview;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 電商 網頁
 */

public class AdsHtmlFragment extends AdsBaseFragment<AdsHtmlView, AdsHtmlPresenter>
        implements AdsHtmlView {
    /**
     * Tag returned by the Builder's getPageTag and passed to AdsActivity to name this page.
     */
    public static final String PAGE_TAG = AdsHtmlFragment.class.getSimpleName();

    /**
     * Argument keys: create() writes with them and onAttach reads with them, so a change must
     * reach both.
     */
    private final static String EXTRA_EXTERNAL_LINK_URL = "EXTRA_EXTERNAL_LINK_URL";
    private final static String EXTRA_EXTERNAL_PAGE_TITLE = "EXTRA_EXTERNAL_PAGE_TITLE";

    CaBaseWebview mWebView;

    private String mAdExternalLinksWebURL;
    private String mPageTitle;

    @Override
    public AdsHtmlPresenter createPresenter() {
        return new AdsHtmlPresenter();
    }

    /**
     * Runs before onViewCreated, so the URL and title are set by the time initViews and updateUI
     * use them. Without arguments both stay null, the toolbar gets a null title and no page loads.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAdExternalLinksWebURL = bundle.getString(EXTRA_EXTERNAL_LINK_URL);
            mPageTitle = bundle.getString(EXTRA_EXTERNAL_PAGE_TITLE);
        }
    }

    /**
     * Opens the analytics record for this page; onPause closes it in reverse order with the same
     * page name string.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go\u8d2d\u5e7f\u544a\u7f51\u9875"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go\u8d2d\u5e7f\u544a\u7f51\u9875");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_flash_sale_html, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction(view);
    }

    /**
     * findViews must run first, because initViews and updateUI both use mWebView.
     */
    private void uiAction(View view) {
        findViews(view);
        initViews();
        updateUI();
    }

    private void findViews(View view) {
        mWebView = (CaBaseWebview) view.findViewById(R.id.flash_sale_html_web_view);
    }

    private void initViews() {
        mECommerceToolBarManager.setTitle(mPageTitle);

        mWebView.setZoomable(true);
    }

    /**
     * A null URL loads nothing. A string that is not a valid URL, such as one with no protocol,
     * throws MalformedURLException; the exception is printed and the load is skipped.
     */
    private void updateUI() {
        if (mAdExternalLinksWebURL != null) {
            try {
                mWebView.loadUrl(new URL(mAdExternalLinksWebURL));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the web view went back a page, which consumes the press. Otherwise it
     * re-applies the e-commerce language on the activity and returns false, so the caller handles
     * the press.
     */
    @Override
    public boolean onBackPressed() {
        if (!mWebView.goBack()) {
            ECommerce.getInstance().initLanguage(getActivity());
            return false;
        }
        return true;
    }

    public static class Builder extends AdsFragmentBuilder implements Parcelable {
        private String mAdExternalLinksWebURL;
        private String mPageTitle;

        @Override
        public AdsHtmlFragment create() {
            AdsHtmlFragment fragment = new AdsHtmlFragment();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_EXTERNAL_LINK_URL, mAdExternalLinksWebURL);
            bundle.putString(EXTRA_EXTERNAL_PAGE_TITLE, mPageTitle);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder() {
        }

        /**
         * Reads in the same order writeToParcel writes, URL then title; the two must stay in step.
         */
        protected Builder(Parcel in) {
            mAdExternalLinksWebURL = in.readString();
            mPageTitle = in.readString();
        }

        /**
         * Starts AdsActivity for this page with a new Builder made from the given context and this
         * Builder's URL and title.
         */
        public void displayInActivity(Context context){
            new AdsActivity.ABuilder(context, PAGE_TAG)
                    .setAdsHtmlFragmentBuilder(new Builder(context, mAdExternalLinksWebURL, mPageTitle))
                    .displayActivity();
        }

        public Builder(Context context, String adExternalLinksWebURL, String pageTitle) {
            super(context);
            mAdExternalLinksWebURL = adExternalLinksWebURL;
            mPageTitle = pageTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mAdExternalLinksWebURL);
            dest.writeString(this.mPageTitle);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
