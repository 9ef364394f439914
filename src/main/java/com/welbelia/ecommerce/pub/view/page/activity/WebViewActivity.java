/*
 * Shows a URL or a raw HTML string in an AppPageWebview with an optional toolbar, and returns no
 * result to the caller. The static start methods put the URL, HTML, title and title-bar flag into
 * the Intent. onCreate reads them, sets up the toolbar and a page-finish listener that fills the
 * title and icon from the page, then loads the content. Back press and the toolbar's navigation
 * button both step back through web history before closing.
 */
package com.welbelia.ecommerce.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.ecommerce.pub.view.base.PubToolBarManager;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class WebViewActivity extends ECBaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    public static final String INTENT_GET_HTML_CONTENT = "INTENT_GET_HTML_CONTENT";
    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";
    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";
    PubToolBarManager mToolBarManager;
    private AppPageWebview mWebView;
    private String mCurrentUrl;

    /**
     * Overloads with an empty title and no HTML; the title bar is shown unless showtitle is false.
     */
    public static void start(Context activity, String url) {
        start(activity, url, null, "", true);
    }

    public static void start(Context activity, String url, boolean showtitle) {
        start(activity, url, null, "", showtitle);
    }

    /**
     * A null URL makes onCreate load htmlContent instead.
     */
    public static void start4htmlContent(Context activity, String htmlContent, String title) {
        start(activity, null, htmlContent, title, true);
    }

    public static void start(Context activity, String url, String htmlContent, String title, boolean showtitle) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        //如果activity不是Activity就要加这个flag，否则会报错
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(INTENT_GET_HTML_CONTENT, htmlContent);
        intent.putExtra(INTENT_GET_WEB_URL, url);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, showtitle);
        activity.startActivity(intent);
    }

    /**
     * Landscape hides the toolbar and portrait shows it, even when the caller asked for no title
     * bar; other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToolBarManager != null) {
            Toolbar toolbar = mToolBarManager.getToolbar();
            if (toolbar != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toolbar.setVisibility(View.GONE);
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pub_activity_webview_v1);

        Intent intent = getIntent();
        final String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);

        boolean isIfShowTitle = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);


        mToolBarManager = new PubToolBarManager(this, toolbar);
        if (isIfShowTitle) {
            mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
            mToolBarManager.init();
            // The navigation button goes through onBackPressed, so it steps back in web history
            // before closing.
            toolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    onBackPressed();
                }
            });
            mToolBarManager.setTitle(lPageTitle);
        } else {
            mToolBarManager.getToolbar().setVisibility(View.GONE);
        }

        String websiteURL = intent.getStringExtra(INTENT_GET_WEB_URL);
        String htmlContent = intent.getStringExtra(INTENT_GET_HTML_CONTENT);

        // set up WEB

        Log.d("网页网址", "websize URL:" + websiteURL);

        mWebView = (AppPageWebview) findViewById(R.id.webview_pub_activity_webview);
        mWebView.setZoomable(true);

        // Route URLs reported by the page are received and ignored in this activity.
        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String urlString) {

            }


        });


        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String title, String url) {
                // The page title is used only when no title came with the Intent.
                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + url);
                    mCurrentUrl = url;

                    String[] titleAndIconUrl = title.split("\\|");
                    if (titleAndIconUrl.length > 0) {
                        //显示标题
                        title = titleAndIconUrl[0];
                        mToolBarManager.setTitle(title);

                        if (titleAndIconUrl.length > 1) {
                            String iconUrl = titleAndIconUrl[1];
                            if (!TextUtils.isEmpty(iconUrl)) {
                                //显示图标
                                mToolBarManager.showIconImg(true).setIconImg(iconUrl);
                            }
                        } else {
                            mToolBarManager.showIconImg(false);
                        }
                    }
                }
            }
        });

        // A non-empty URL wins over HTML content, and when both are empty nothing loads.
        if (!TextUtils.isEmpty(websiteURL)) {

            Log.d("网页网址", "websize URL:" + websiteURL);

            Uri toLoadUrl = Uri.parse(websiteURL);

            mWebView.loadUrl(toLoadUrl);
        } else if (!TextUtils.isEmpty(htmlContent)) {

            mWebView.loadHtmlContent(htmlContent);

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means there is no earlier page, so the activity closes.
        if (!mWebView.goBack()) {
            finish();
        }
    }
}
