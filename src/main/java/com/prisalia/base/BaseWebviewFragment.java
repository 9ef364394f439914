/*
 * Shows a WebView as the page content with JavaScript on. The plain WebViewClient keeps link loads
 * inside this view, and the chrome client copies each received title into mActionBar while
 * ansyWebTitle is true.
 */
package com.prisalia.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面：显示 getUrl() 的网页，或 getContent() 的 HTML
 */
public abstract class BaseWebviewFragment extends DoFragment {
    /** 是否以网页标题作为页面标题 */
    protected boolean ansyWebTitle = true;
    protected WebView mWebView;

    public abstract String getUrl();

    public abstract String getContent();

    /** 页面建好之后、载入网页之前调用 */
    protected abstract void init();

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (ansyWebTitle) {
                    mActionBar.setTitle(title);
                }
            }
        });
        rootView = mWebView;
        init();
        // After init, non-empty content wins over the URL, and with both empty nothing loads. Each
        // getter is called twice, so it should return the same value both times.
        if (!TextUtils.isEmpty(getContent())) {
            mWebView.loadDataWithBaseURL(null, getContent(), "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl(getUrl());
        }
    }

    @Override
    protected void back() {
        // The back button first steps back through the WebView history and finishes the page only
        // when there is none left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.back();
        }
    }
}
