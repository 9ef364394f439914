/*
 * Opens a URL in a WebView with JavaScript on; the plain WebViewClient keeps followed links inside
 * the view. The toolbar shows either the given page name or the loaded page's own title, depending
 * on one flag. The page name is also reported to the analytics agent on resume and pause.
 * onBackPressed steps back through the web history first and returns false when there is none.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 在商户模块中打开网页（如推广链接）；返回键先在网页中后退
 */
public class PubWebFragment extends MerchantBaseFragment {

    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = PubWebFragment.class.getSimpleName();
    /**
     * These keys tie Builder.create's writes to the reads in onViewCreated, onResume and onPause.
     */
    private static final String ARG_Url = "ARG_Url";
    private static final String ARG_PageName = "ARG_PageName";
    private static final String ARG_IfShowPageName = "ARG_IfShowPageName";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_fragment_pub_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final so that the chrome client below can read it. The title is set here only when the
        // flag is true, and the chrome client only when it is false, so the two never overwrite
        // each other.
        final boolean ifShowPageName = getArguments().getBoolean(ARG_IfShowPageName);
        if (ifShowPageName && getToolBarManager() != null) {
            getToolBarManager().setTitle(getArguments().getString(ARG_PageName));
        }
        mWebView = (WebView) view.findViewById(R.id.webView_merchant_fragment_pub_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for each page title received, so with the flag off, the toolbar follows
                // the page across in-page navigation.
                if (!ifShowPageName && getToolBarManager() != null) {
                    getToolBarManager().setTitle(title);
                }
            }
        });
        mWebView.loadUrl(getArguments().getString(ARG_Url));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same argument, so each onPageStart has a matching onPageEnd with
        // the same name.
        MobclickAgent.onPageStart(getArguments().getString(ARG_PageName));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getArguments().getString(ARG_PageName));
    }

    @Override
    public boolean onBackPressed() {
        // Before the view exists, mWebView is null and the press is left unhandled.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Holds the URL, page name and title flag, then copies them into a new fragment's arguments in
     * create. Being Parcelable lets the Builder itself be saved and rebuilt.
     */
    public static class Builder extends MerchantFragmentBuilder<PubWebFragment> implements Parcelable {
        private final String mUrl;
        private final String mPageName;
        private final boolean mIfShowPageName;

        /**
         * @param pageName       页面名（统计用）
         * @param ifShowPageName true 标题栏显示页面名，false 显示网页的标题
         */
        public Builder(Context context, String url, String pageName, boolean ifShowPageName) {
            super(context);
            mUrl = url;
            mPageName = pageName;
            mIfShowPageName = ifShowPageName;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public PubWebFragment create() {
            PubWebFragment fragment = new PubWebFragment();
            Bundle args = new Bundle();
            args.putString(ARG_Url, mUrl);
            args.putString(ARG_PageName, mPageName);
            args.putBoolean(ARG_IfShowPageName, mIfShowPageName);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Reads must follow writeToParcel's order: URL, page name, then the flag as a byte.
         */
        protected Builder(Parcel in) {
            mUrl = in.readString();
            mPageName = in.readString();
            mIfShowPageName = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            dest.writeString(mPageName);
            dest.writeByte((byte) (mIfShowPageName ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this CREATOR to rebuild Builders from a Parcel.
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
}
