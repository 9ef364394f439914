/*
 * Hosts a payment web page in an AppPageWebview under a toolbar run by PubToolBarManager, and
 * reports the outcome to the caller through RxActivityResult. The static start method packs the
 * URL, title, title-bar flag and lease time into the intent, and onCreate reads them back, sets up
 * the toolbar, starts an optional countdown and loads the page. Links the page opens pass through
 * a listener that either toggles toolbar parts by URL keyword or hands the link to the container
 * app. When the countdown runs out, a dialog ends the activity with result code 100, and onDestroy
 * stops the countdown.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.nostra13.universalimageloader.utils.L;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class PayWebViewActivity extends ECBaseActivity{

    /**
     * Intent extra keys shared by start and onCreate; the lease time travels under the literal key
     * "LeaseTime" instead of a constant.
     */
    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";
    public static final String INTENT_GET_HTML_CONTENT= "INTENT_GET_HTML_CONTENT";
    private static final String TAG = PayWebViewActivity.class.getSimpleName();
    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";
    private AppPageWebview mWebView;
    PubToolBarManager mToolBarManager;
    private boolean isComplete = false;
    /**
     * Built on the first timeout and reused for any later show.
     */
    private AlertDialog mTimeOutDialog;
    /**
     * Kept so onDestroy can stop the countdown.
     */
    private Subscription mCountDownSubscribe;


    /**
     * Starts this page and returns an Observable that emits the finished activity's result, such
     * as code 100 after the payment window times out. A leaseTime of -1 turns the countdown off;
     * any other value is counted in whole seconds.
     */
    public static <T extends Activity> Observable<Result<T>> start(T startFrom, String url , String title, boolean isShowTitleBar , long leaseTime) {
        Intent intent = new Intent(startFrom, PayWebViewActivity.class);
        if (!(startFrom instanceof Activity)) {// 如果context不为Activity，则设置intent的flag为新建任务类型。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_GET_WEB_URL, url);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra("LeaseTime", leaseTime);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, isShowTitleBar);
        return RxActivityResult.on(startFrom).startIntent(intent);
    }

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
        setContentView(R.layout.pub_activity_webview_pay);
        Intent intent = getIntent();

        final String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar_pub_title_bar));
        // An absent extra reads as 1, so the countdown runs unless the caller passes exactly -1.
        long leaseMillis = intent.getLongExtra("LeaseTime", 1);
        if (leaseMillis != -1) {
            startCountDownTimer(leaseMillis);
        }
        boolean isShowTitle = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);

        // init resets the bar to its default look, so the visibility from the start flag has to be
        // applied after it.
        mToolBarManager = new PubToolBarManager(PayWebViewActivity.this, toolbar);
        mToolBarManager.init();
        mToolBarManager.getToolbar().setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        // A null title hides the title view; onPageFinished fills in a title only when this extra
        // is null or empty.
        mToolBarManager.setTitle(lPageTitle);
        mToolBarManager.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // The close icon starts hidden after init; this first listener sets RESULT_CANCELED before
        // finishing.
        mToolBarManager.clickClosePageImg(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        final String  webUrl =  intent.getStringExtra(INTENT_GET_WEB_URL);

        Log.d("网页网址", "websize URL:" + webUrl);



        mWebView = (AppPageWebview) findViewById(R.id.payWebView);
        mWebView.setZoomable(true);
        // Keyword URLs from the page reconfigure the toolbar. Each branch is tested in order with
        // contains, so the first keyword found anywhere in the link wins, and a link that matches
        // none goes to the container app.
        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String uriString) {
                //处理H5界面跳转
                L.e("------>","uriString:" + uriString);
                if(uriString.contains("common/withoutCloseKey")){
                    mToolBarManager.showClosePageIv(false);
                }else if(uriString.contains("common/needCloseKey")){
                    mToolBarManager.showClosePageIv(true);
                    // Replaces the cancel listener set in onCreate; this one finishes without
                    // setting a result, so the caller gets whatever was set earlier, or
                    // RESULT_CANCELED by default.
                    mToolBarManager.clickClosePageImg(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            finish();
                        }
                    });

                }else if(uriString.contains("common/withoutReturnKey")){
                    mToolBarManager.showBack(false);
                }else if(uriString.contains("common/needReturnKey")){
                    mToolBarManager.showBack(true);
                    // Sets the back action again; it steps back through the web history before
                    // leaving the activity.
                    mToolBarManager.setNavigationOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            onBackPressed();
                        }
                    });
                }else if(uriString.contains("common/withoutTitleBar")){
                    mToolBarManager.getToolbar().setVisibility(View.GONE);
                }else if(uriString.contains("common/needTitleBar")){
                    mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
                }else if(uriString.contains("common/needTitleBar")){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    ECommerce.getInstance()
                            .getEcommerceContainerApp()
                            .startAppPage(uriString);
                }


            }
        });
        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String url, String title) {
                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + title);
                    // Takes the part of the URL before its first '|', so "a|b" gives "a". The
                    // length check matters because a URL made only of '|' characters splits into
                    // an empty array.
                    String[] split = url.split("\\|");
                    if (split.length > 0) {
                        mToolBarManager.setTitle(split[0]);
                    }
                }
            }
        });

        // An empty or missing URL leaves the web view blank, but the countdown still runs.
        if(!TextUtils.isEmpty(webUrl)){
            Log.d("网页网址", "websize URL:" + webUrl);
            mWebView.loadUrl(Uri.parse(webUrl));
        }


    }


    /**
     * Emits 0, 1, ..., duration at one-second steps starting at once. With duration 3 the values
     * map to 3, 2, 1, 0, and completion comes about three seconds after the start. Only completion
     * is acted on; ticks and errors are ignored. Emissions are moved to the main thread because
     * completion builds and shows a dialog.
     */
    private void startCountDownTimer(final Long duration) {

        mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration.intValue() + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return duration - aLong;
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

    private void showDialog4TimeOut() {
        if (mTimeOutDialog == null) {
            // Cancelable is off, so the confirm button is the only way out of the dialog.
            mTimeOutDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.Payment_Overdue))
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Code 100 is this page's timeout result; the intent carries no
                            // extras.
                            Intent intent = new Intent();
                            setResult(100, intent);
                            finish();
                        }
                    }).setCancelable(false)
                    .create();
        }
        mTimeOutDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view sees the result first for its file-picker flow; the base class handles it
        // only when that call returns true.
        if (mWebView.onOpenFileActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the timer, so the timeout dialog cannot appear on a destroyed
        // activity.
        if (mCountDownSubscribe != null) {
            mCountDownSubscribe.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        if (isComplete) {
            finish();
        }
        // When goBack reports false, the activity closes with the default result.
        if (!mWebView.goBack()){
            finish();
        }
    }
}
