/*
 * Hosts a web page or a raw HTML string in an AppPageWebview and turns certain page navigations
 * into activity results for the caller, several of them payment pages. The static start methods
 * pack the URL, HTML, title, title-bar flag and an optional lease time into the Intent. onCreate
 * reads these back, sets up the toolbar, wires the webview listeners, extends the user agent and
 * loads the content. Page-finish callbacks set RESULT_OK on the UPOP return URL and refresh the
 * toolbar title and icon. The lease countdown ends in a blocking dialog that returns result code
 * 100, and onDestroy detaches the presenter and stops the countdown.
 */
package com.welbelia.ecommerce.pub.view.page.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.ecommerce.pub.view.base.PubToolBarManager;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.nostra13.universalimageloader.utils.L;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class SicWebViewActivity extends ECBaseActivity implements AppPageStarterView {
    private static final String TAG = SicWebViewActivity.class.getSimpleName();
    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    public static final String INTENT_GET_HTML_CONTENT = "INTENT_GET_HTML_CONTENT";
    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";
    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";
    PubToolBarManager mToolBarManager;
    private AppPageWebview mWebView;
    private String mCurrentUrl;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    /**
     * Built on the first timeout and reused afterwards, so a later showDialog4TimeOut call only
     * re-shows the same dialog.
     */
    private AlertDialog mTimeOutDialog;

    /**
     * Handle of the lease countdown. It stays null when no LeaseTime extra was given, which is why
     * onDestroy checks it before unsubscribing.
     */
    private Subscription mCountDownSubscribe;
    /**
     * Set once the UPOP return URL finishes loading. After that, back press closes the activity at
     * once instead of stepping back through web history, keeping the RESULT_OK already stored.
     */
    private boolean isComplete = false;

    /**
     * Convenience overloads: a URL with an empty title and no HTML, with the title bar shown
     * unless showtitle is false.
     */
    public static void start(Context activity, String url) {
        start(activity, url, null, "", true);
    }

    public static void start(Context activity, String url, boolean showtitle) {
        start(activity, url, null, "", showtitle);
    }

    /**
     * Passes a null URL so that onCreate falls through to loading htmlContent.
     */
    public static void start4htmlContent(Context activity, String htmlContent, String title) {
        start(activity, null, htmlContent, title, true);
    }

    public static void start(Context activity, String url, String htmlContent, String title, boolean showtitle) {
        Intent intent = new Intent(activity, SicWebViewActivity.class);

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
     * Starts the page for a result and returns the RxActivityResult Observable, which emits when
     * this activity finishes. The result code is RESULT_OK from a matched route or UPOP page,
     * RESULT_CANCELED from the close icon, or 100 from the lease timeout. leaseTime is in seconds,
     * and the HTML extra is empty so onCreate loads the URL.
     */
    public static <T extends Activity> Observable<Result<T>> start(T activity, String url, String title, boolean showtitle, long leaseTime) {
        Intent intent = new Intent(activity, SicWebViewActivity.class);

        //如果activity不是Activity就要加这个flag，否则会报错
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_GET_HTML_CONTENT, "");
        intent.putExtra(INTENT_GET_WEB_URL, url);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra("LeaseTime", leaseTime);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, showtitle);

        return RxActivityResult.on(activity).startIntent(intent);
    }

    /**
     * Hides the toolbar in landscape and shows it in portrait; any other orientation value leaves
     * it unchanged. The portrait branch makes it visible even when the caller asked for no title
     * bar.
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

        setContentView(R.layout.pub_activity_webview_sic_v2);

        // The presenter is attached before any webview listener can call it and is detached in
        // onDestroy.
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);

        Intent intent = getIntent();
        final String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);

        // -1 marks an absent value. Only the Rx start overload writes LeaseTime, so the other
        // start paths run with no countdown.
        long leaseTime = intent.getLongExtra("LeaseTime", -1L);
        if (leaseTime != -1L) {
            startCountDownTimer(leaseTime);
        }

        boolean isIfShowTitle = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);


        mToolBarManager = new PubToolBarManager(this, toolbar);
        if (isIfShowTitle) {
            mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
            mToolBarManager.init();
            // The navigation listener is cleared and the back arrow hidden, so the close icon is
            // the toolbar's only exit, and it reports RESULT_CANCELED.
            toolbar.setNavigationOnClickListener(null);
            mToolBarManager.dismissBackBtn();
            mToolBarManager.setTitle(lPageTitle);
            mToolBarManager.showClosePageIv(true);
            mToolBarManager.clickClosePageImg(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            mToolBarManager.getToolbar().setVisibility(View.GONE);
        }

        String websiteURL = intent.getStringExtra(INTENT_GET_WEB_URL);
        String htmlContent = intent.getStringExtra(INTENT_GET_HTML_CONTENT);

        // set up WEB

        Log.d("网页网址", "websize URL:" + websiteURL);

        mWebView = (AppPageWebview) findViewById(R.id.webview_pub_activity_webview);
        mWebView.setZoomable(true);

        // On an SSL error the load is cancelled and only an informational dialog with a dismiss
        // button is shown; the dialog offers no way to proceed.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(SicWebViewActivity.this);
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                builder.setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished UPOP return page stores RESULT_OK for the caller and sets isComplete,
                // which changes back-press handling, but the page stays open.
                if (url.contains("/PaymentGate/UPOP/ReturnUrl.aspx")) {
                    Intent returnIntent = new Intent();
                    String object = "";
                    returnIntent.putExtra("", object);
                    setResult(RESULT_OK, returnIntent);
                    isComplete = true;
                }
                L.d("Path.WebPage" + url);
                // A caller-supplied title wins; the page title is used only when INTENT_GET_TITLE
                // was empty or missing.
                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + url);
                    mCurrentUrl = url;

                    String title = view.getTitle();
                    String[] titleAndIconUrl = title.split("\\|");
                    if (titleAndIconUrl.length > 0) {
                        //显示标题
                        title = titleAndIconUrl[0];
                        // A first part starting with http is treated as a URL rather than a title,
                        // and the toolbar title is blanked.
                        if (TextUtils.isEmpty(title) || title.startsWith("http")) {
                            title = "";
                        }
                        mToolBarManager.setTitle(title);

                        if (titleAndIconUrl.length > 1) {
                            String iconUrl = titleAndIconUrl[1];
                            // With more than one part but an empty second part, as in "a||b", the
                            // icon visibility is left unchanged.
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


        // Each recognised route URL is passed to the presenter as an html page, after which the
        // activity returns RESULT_OK and closes. A URL matching none of the five fragments is
        // ignored. Matching is by substring, so a fragment can appear anywhere in the URL,
        // including the query.
        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String urlString) {
                if (urlString.contains("/Payment/WebPaymentSuccResult")) {//支付网关成功页面
                    mAppPageStarterPresenter.startAppPage(urlString, "html");
                    setResult(RESULT_OK);
                    finish();
                } else if (urlString.contains("/Payment/WebPaymentFailResult")) {//支付失败
                    mAppPageStarterPresenter.startAppPage(urlString, "html");
                    setResult(RESULT_OK);
                    finish();
                } else if (urlString.contains("/goShopEcommerce/ecOrderCenterList")) {//跳转到订单列表
                    mAppPageStarterPresenter.startAppPage(urlString, "html");
                    setResult(RESULT_OK);
                    finish();
                } else if (urlString.contains("/common/closeCurrentPage")) {//关闭当前webview重定向到上层webview
                    mAppPageStarterPresenter.startAppPage(urlString, "html");
                    setResult(RESULT_OK);
                    finish();
                } else if (urlString.contains("/hongkongCommon/appHomePage")) {//重定向到HomePage
                    mAppPageStarterPresenter.startAppPage(urlString, "html");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // Non-http URLs go to the presenter's single-argument startAppPage without closing this
        // activity.
        mWebView.setOverrideNotHttpUrlLoadingListener(new CaBaseWebview.OverrideNotHttpUrlLoadingListener() {
            @Override
            public void overrideNotHttpUrlLoading(String url) {
                mAppPageStarterPresenter.startAppPage(url);
            }
        });

        // Second page-finish hook, from the CaBaseWebview layer. It repeats the UPOP RESULT_OK and
        // the title and icon parsing but does not set isComplete.
        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String title, String url) {
                if (url.contains("/PaymentGate/UPOP/ReturnUrl.aspx")) {
                    Intent returnIntent = new Intent();
                    String object = "";
                    returnIntent.putExtra("", object);
                    setResult(RESULT_OK, returnIntent);
                }
                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + url);
                    mCurrentUrl = url;

                    String[] titleAndIconUrl = title.split("\\|");
                    if (titleAndIconUrl.length > 0) {
                        //显示标题
                        title = titleAndIconUrl[0];
                        if (TextUtils.isEmpty(title) || title.startsWith("http")) {
                            title = "";
                        }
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

        // File chooser requests from the page are launched from this activity, and their results
        // come back through onActivityResult.
        mWebView.setOpenFileActivityResultListener(new CaBaseWebview.OpenFileListener() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                SicWebViewActivity.this.startActivityForResult(intent, requestCode);
            }
        }).setPickImageListener(new CaBaseWebview.PickImageListener() {
            @Override
            public Observable<Uri[]> getOpenImagePickerActivity() {
                // Bridges the callback-based image picker into an Observable. Success emits a
                // one-element Uri array and then completes; failure emits a RuntimeException with
                // no message. The picker is started anew on each subscription.
                return Observable.create(new Observable.OnSubscribe<Uri[]>() {
                    @Override
                    public void call(Subscriber<? super Uri[]> subscriber) {
                        ImageModule.SingleImgPicker1 picker = new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickSucc(Uri imgUri) {
                                subscriber.onNext(new Uri[]{imgUri});
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onSingleImgPickFail() {
                                RuntimeException e = new RuntimeException();
                                subscriber.onError(e);
                            }
                        };

                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), picker)
                                .setSelectCount(1)
                                .setSingleChooseAndCutMode()
                                .setSingleChooseMode()
                                .startPick();
                    }
                });
            }
        });

        // Append app version, merchant id and estate id to the user agent
        WebSettings settings = mWebView.getWebView().getSettings();
        String originalUA = settings.getUserAgentString();
        // The resulting suffix has the form ;CardApp_Android/<app version>/<merchant id>/<estate
        // id>, appended to whatever user agent the WebView reported.
        String UA = originalUA + ";CardApp_Android/" + SysRes.getAppVersionString(this) + "/" + ECommerce.getConfiguration().getAppMerchantId() + "/" + ECommerce.getConfiguration().getEstate().getAppEstateId();
        L.e("原來的UA標識為：" + originalUA + "\n" + "現改為：" + UA);
        settings.setUserAgentString(UA);

        // A non-empty URL takes precedence over HTML content. When both are empty, nothing is
        // loaded and the page stays blank.
        if (!TextUtils.isEmpty(websiteURL)) {

            Log.d("网页网址", "websize URL:" + websiteURL);

            Uri toLoadUrl = Uri.parse(websiteURL);

            mWebView.loadUrl(toLoadUrl);
        } else if (!TextUtils.isEmpty(htmlContent)) {

            mWebView.loadHtmlContent(htmlContent);

        }
    }

    // Counts down the lease time and shows the timeout dialog when it ends
    private void startCountDownTimer(Long leaseTime) {
        // interval emits 0 at once and then once per second, and take(leaseTime + 1) keeps ticks 0
        // through leaseTime, which map to the remaining seconds. For leaseTime 3 the values are 3,
        // 2, 1, 0 at 0, 1, 2 and 3 seconds, and onCompleted then shows the timeout dialog on the
        // main thread. leaseTime 0 yields a single 0, so the dialog appears almost at once.
        mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(leaseTime.intValue() + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long seconds) {
                        return leaseTime - seconds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        showDialog4TimeOut();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    /**
     * The dialog is not cancelable, so back press and outside taps cannot dismiss it. Confirm
     * returns result code 100 with an empty Intent and finishes.
     */
    private void showDialog4TimeOut() {
        if (mTimeOutDialog == null) {
            mTimeOutDialog = new AlertDialog.Builder(this.getContext()).setTitle(getString(R.string.Payment_Overdue))
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent returnIntent = new Intent();
                            setResult(100, returnIntent);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        mTimeOutDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The webview sees every result first, for its file chooser. super.onActivityResult runs
        // only when that call returns true.
        if (mWebView.onOpenFileActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the countdown, so the timeout dialog cannot be shown after the
        // activity is destroyed.
        mAppPageStarterPresenter.detachView(false);
        if (mCountDownSubscribe != null) {
            mCountDownSubscribe.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        if (isComplete) {
            finish();
            return;
        }
        // Before completion, back navigates web history and closes only when goBack returns false.
        if (!mWebView.goBack()) {
            finish();
        }
    }

    /**
     * The presenter's navigation callbacks do nothing in this activity, and
     * startAppModule3_projectCustom returns false for every URI. The routing this screen needs is
     * done by the listeners set up in onCreate.
     */
    @Override
    public void startWebPage(Uri uri) {

    }

    @Override
    public void startAppModule1_0Common(Uri uri) {

    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {

    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {

    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {

    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {

    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {

    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {

    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {

    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {

    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {

    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {

    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {

    }

    @Override
    public boolean startAppModule3_projectCustom(Uri uri) {
        return false;
    }
}
