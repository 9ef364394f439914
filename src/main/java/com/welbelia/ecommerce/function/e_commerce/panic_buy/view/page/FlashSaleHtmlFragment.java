/*
 * Flash-sale page that shows a web page in a WebView inside FlashSaleActivity. The URL and title
 * come from fragment arguments that the Builder writes. The Builder is Parcelable, so a page
 * request can be carried in a Parcel and rebuilt later. The back key steps back through the
 * WebView history first, and only reaches the activity when there is no history left.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;

/**
 * 抢购中打开的网页（如广告的外部链接）；返回键先在网页中后退
 */
public class FlashSaleHtmlFragment extends FlashSaleBaseFragment {

    public static final String PAGE_TAG = FlashSaleHtmlFragment.class.getSimpleName();
    private static final String ARG_Url = "ARG_Url";
    private static final String ARG_Title = "ARG_Title";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super sets mToolBarManager, so it has to run before the title is set.
        super.onViewCreated(view, savedInstanceState);
        mToolBarManager.setTitle(getArguments().getString(ARG_Title));
        mWebView = (WebView) view.findViewById(R.id.webView_ec_fragment_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Installing a plain WebViewClient keeps followed links loading inside this WebView rather
        // than handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString(ARG_Url));
    }

    @Override
    public boolean onBackPressed() {
        // mWebView is null until the view has been created, and a back press before then falls
        // through to the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true tells the caller the back press was used for in-page navigation.
            return true;
        }
        return false;
    }

    public static class Builder extends FlashSaleFragmentBuilder<FlashSaleHtmlFragment> implements Parcelable {
        private final String mUrl;
        private final String mTitle;

        /**
         * The url and title passed here become the ARG_Url and ARG_Title arguments in create.
         */
        public Builder(String url, String title) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        public FlashSaleHtmlFragment create() {
            FlashSaleHtmlFragment fragment = new FlashSaleHtmlFragment();
            Bundle args = new Bundle();
            args.putString(ARG_Url, mUrl);
            args.putString(ARG_Title, mTitle);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * This reads the fields in the same order writeToParcel wrote them, url first and then
         * title; changing one order without the other would swap the values.
         */
        protected Builder(Parcel in) {
            mUrl = in.readString();
            mTitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            dest.writeString(mTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The CREATOR rebuilds Builders from a Parcel through the protected constructor; Android's
         * Parcelable contract requires this static field.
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
