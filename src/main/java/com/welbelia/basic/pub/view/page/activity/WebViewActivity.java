/*
 * Hosts either a remote page or an HTML string in an in-app web view with an adjustable toolbar.
 * The static start overloads pack the URL, HTML, title, toolbar flag and an optional rule type
 * into the intent. onCreate reads them, sets up the toolbar, user agent and web view listeners,
 * and runs a disclaimer flow when a rule type is present. It loads the URL last, or the HTML if no
 * URL was given. Links the page opens reach startAppPage, where "common/..." path fragments act as
 * commands that change the toolbar, add a right-hand button, or run a QR scan whose result goes
 * back to the page through JavaScript. Every other link goes to the app page presenter. In the
 * disclaimer chain, the presenter calls showEcommerceDisclaimerUi, which fetches rule content;
 * success shows a dialog and failure closes the activity.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialogV2;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.ecommerce.upgradeUI.other.presenter.GetRuleInfoVJPresenter;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetRuleInfoVJView;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.qrscanner.QrScanner;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class WebViewActivity extends AppBaseActivity implements GetRuleInfoVJView ,EcommerceDisclaimerView{

    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";
    private static final String TAG = WebViewActivity.class.getSimpleName();

    //用于获取指定跳转的网页集团
    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    //获取指定需要解析显示的html
    public static final String INTENT_GET_HTML_CONTENT = "INTENT_GET_HTML_CONTENT";
    //获取指定标题
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";
    //是否显示标题
    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";

    /**
     * Shared by onCreate, the page-command listener and onConfigurationChanged, so it must be set
     * before any page loads.
     */
    PubToolBarManager mToolBarManager;
    private AppPageWebview mWebView;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GetRuleInfoVJPresenter getRuleInfoVJPresenter;
    private String mCurrentUrl;
    /**
     * Passes an empty title, so onPageFinished will take the toolbar title from the page itself.
     */
    public static void start(Context context, String webURL)
    {
        start(context, webURL, null, "", true);
    }

    public static void start(Context context, String webURL, boolean isShowTitleBar)
    {
        start(context, webURL, null, "", isShowTitleBar);
    }

    /**
     * Passes a null URL, so onCreate falls through to loadHtmlContent.
     */
    public static void start4htmlContent(Context context, String htmlContent ,String title) {
        start(context, null, htmlContent, title, true);
    }

    //是否显示标题参数可控制
    public static void start(Context context, String urlStr, String htmlContent, String title, boolean isShowTitleBar)
    {
        // A null htmlContent or urlStr is stored as-is; onCreate treats null and empty alike
        // through TextUtils.isEmpty.
        Intent intent = new Intent(context, WebViewActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, hence the flag.
        if (!(context instanceof Activity)){//如果非Activity启动的Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        String html = htmlContent;
        intent.putExtra(INTENT_GET_HTML_CONTENT, html);
        intent.putExtra(INTENT_GET_WEB_URL, urlStr);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, isShowTitleBar);
        context.startActivity(intent);
    }


    /**
     * Matches the five-argument overload plus a "RuleType" extra; the mere presence of that key
     * enables the switch in onCreate, where only 28, 29 and 30 start a disclaimer call.
     */
    public static void start(Context context, String urlStr, String htmlContent, String title, boolean isShowTitleBar,int recepitePayment)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!(context instanceof Activity)){//如果非Activity启动的Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        String html = htmlContent;
        intent.putExtra(INTENT_GET_HTML_CONTENT, html);
        intent.putExtra(INTENT_GET_WEB_URL, urlStr);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, isShowTitleBar);
        intent.putExtra("RuleType", recepitePayment);
        context.startActivity(intent);

    }

    /**
     * Landscape hides the toolbar and portrait shows it, so rotating back to portrait shows it
     * even when the intent asked for no title bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(mToolBarManager != null)
        {
            Toolbar lToolbar = mToolBarManager.getToolbar();
            if(lToolbar != null)
            {
                if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    lToolbar.setVisibility(View.GONE);
                else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                    lToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.welbelia.countrygarden.altissimo.R.layout.pub_activity_webview);

        // Created before the web view listeners that call it, and detached in onDestroy.
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
        // 拿到传到过来的参数
        Intent intent = getIntent();
        final String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);

        // 配置Toolbar
        Toolbar toolbar = (Toolbar) findViewById(com.welbelia.fun.lease.R.id.toolbar_pub_title_bar);

        // Defaults to showing the toolbar when the extra is absent.
        boolean lIsShowTitleBar = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);

        mToolBarManager = new PubToolBarManager(this, toolbar);
        // Without a title bar, init, the back listener and the title are all skipped, so the title
        // can only come from onPageFinished.
        if (lIsShowTitleBar)
        {
            mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
            mToolBarManager.init();


            // 返回按钮
            toolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    onBackPressed();
                }
            });
            mToolBarManager.setTitle(lPageTitle);
        }
        else
        {
            mToolBarManager.getToolbar().setVisibility(View.GONE);
        }

        // 获取webview的路径
        String url = intent.getStringExtra(INTENT_GET_WEB_URL);
        String htmlContent = intent.getStringExtra(INTENT_GET_HTML_CONTENT);

        Log.d("网页网址", "websize URL:" + url);


        mWebView = (AppPageWebview) findViewById(com.welbelia.fun.lease.R.id.webview_pub_activity_webview);
        mWebView.setZoomable(true);

        // 修改UA,另外PickImage标志是否支持选取图片功能，版本号是对应的协议版本号
        String userAgentString = mWebView.getWebView()
                .getSettings()
                .getUserAgentString();
        // Appended straight onto the existing user agent with no separator, before any load, so
        // the first request already carries it.
        userAgentString += "Edition=1.0.0/PickImage=1.0.0/";
        mWebView.getWebView().getSettings().setUserAgentString(userAgentString);

        // 设定跳转链接处理器，
        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String pageUrl) {
                if (pageUrl.contains("common/withoutCloseKey")) {
                    mToolBarManager.showClosePageIv(false);
                } else if (pageUrl.contains("common/needCloseKey")) {
                    mToolBarManager.showClosePageIv(true);
                    mToolBarManager.clickClosePageIv(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            finish();
                        }
                    });
                } else if (pageUrl.contains("common/withoutReturnKey")) {
                    mToolBarManager.showBack(false);
                } else if (pageUrl.contains("common/needReturnKey")) {
                    mToolBarManager.showBack(true);
                    mToolBarManager.setNavigationOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            onBackPressed();
                        }
                    });
                }else if (pageUrl.contains("common/withoutTitleBar")){
                    mToolBarManager.getToolbar().setVisibility(View.GONE);
                }else if (pageUrl.contains("common/needTitleBar")){
                    mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
                }else if (pageUrl.contains("common/rightKeyEvent")){
                    // data 参数为 JSON：isShow、keyTitle、webUrl
                    String[] splitString = pageUrl.split("data=");
                    try {
                        JSONObject jsonObject = new JSONObject(splitString.length > 1 ? splitString[1] : "{}");
                        int isShow = jsonObject.optInt("isShow", 0);
                        if (isShow == 0){
                            mToolBarManager.showSave(false);
                        }else {
                            mToolBarManager.showSave(true);
                            mToolBarManager.showSaveTest(jsonObject.optString("keyTitle", ""));
                            // Captured per command, so each rightKeyEvent replaces the click
                            // target with its own webUrl.
                            final String webUrl = jsonObject.optString("webUrl", "");
                            mToolBarManager.clickSave(new OnDebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    mAppPageStarterPresenter.startAppPage(webUrl, "html");
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (pageUrl.contains("common/qrScannerNeedCallback")){//进行H5的callBack
                    // Created on the thread that runs startAppPage, so the scan result is posted
                    // back to that thread's looper before touching the web view.
                    final Handler handler = new Handler();
                    QrScanner.start(WebViewActivity.this, true)
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(final String s) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A scan of "abc" produces
                                            // javascript:GetqrScannerCallback({"ScanResult":"abc"});
                                            // if building the JSON fails, jsonData stays empty and
                                            // the function is called with no argument.
                                            String jsonData = "";
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("ScanResult", s);
                                                jsonData = jsonObject.toString();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String futureCallMethod = "javascript:GetqrScannerCallback(" + jsonData + ")";
                                            mWebView.getWebView().loadUrl(futureCallMethod);
                                        }
                                    });

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });

                } else {
                    // Any link that is not a command is handed to the presenter as an html page.
                    mAppPageStarterPresenter.startAppPage(pageUrl, "html");
                }
            }
        });

        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String titles, String pageUrl) {
                // Only when the intent gave no title: "Orders|iconUrl" sets title "Orders" and
                // shows that icon, "Orders" alone hides the icon, and "Orders|" also hides it
                // because split drops trailing empty strings.
                if (TextUtils.isEmpty(lPageTitle) )//需要从H5读取
                {
                    Log.d(TAG, "onPageFinished: " + pageUrl);

                    mCurrentUrl = pageUrl;
                    String htmlStr = titles;
                    //Title也一次获取回来
                    String[] ss = htmlStr.split("\\|");
                    if (ss.length > 0)
                    {
                        mToolBarManager.setTitle(ss[0]);
                        //需要参数控制显示才能显示
                        if (ss.length > 1){
                            String iconImg = ss[1];
                            if (!TextUtils.isEmpty(iconImg)){
                                mToolBarManager.showIconImg(true).setIconImg(iconImg);
                            }
                        }else{
                            mToolBarManager.showIconImg(false);
                        }
                    }
                }
            }
        });
        // 设定打开文件或者拍照回调处理器
        mWebView.setOpenFileActivityResultListener(new CaBaseWebview.OpenFileListener() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // File chooser and camera requests from the page are started on this activity so
                // their results come back to it.
                WebViewActivity.this.startActivityForResult(intent, requestCode);
            }
        }).setPickImageListener(new CaBaseWebview.PickImageListener() {
            @Override
            public Observable<Uri[]> getOpenImagePickerActivity() {
                // Each subscription opens the picker once and emits a single URI array, or an
                // error.
                return Observable.create(new Observable.OnSubscribe<Uri[]>() {
                    @Override
                    public void call(final Subscriber<? super Uri[]> subscriber) {
                        ImageModule.SingleImgPicker1 lSingleImgPickSucc = new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickSucc(Uri pathUri) {
                                //保存图片
                                String path = FileUtilAndroidV11.getDirectory().toString();
                                File destFile = new File(path);

                                if (!destFile.exists()){
                                    destFile.mkdir();
                                }

                                String fileName = System.currentTimeMillis() +  ".jpg";
                                File saveToPrivate = new File(destFile, fileName);

                                saveToSystemGallery(pathUri,saveToPrivate);

                                Uri uri = Uri.parse("file://" + saveToPrivate.getPath());
                                subscriber.onNext(new Uri[]{uri});
                                subscriber.onCompleted();

                            }

                            @Override
                            public void onSingleImgPickFail() {
                                // A failed pick reaches the web view's subscriber as an error
                                // without a message.
                                subscriber.onError(new RuntimeException());

                            }
                        };
                        ImageModule.SingleImgPicker1 singleImgPicker1 = new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickSucc(Uri picUri) {

                            }

                            @Override
                            public void onSingleImgPickFail() {

                            }
                        };
                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), singleImgPicker1);
                        //调用参考图库，传入所需参数, 注意判断是否成功
                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), lSingleImgPickSucc)//调用参考图库
                                .setSelectCount(1)//必须设置最多选择多少张图片
                                .setSingleChooseMode()//必须设置单选模式或者多选模式
                                .startPick();//必须调用startPick方法
                    }
                });

            }
        });


        // 协议页面


        if(getIntent().hasExtra("RuleType")){
            // A missing or unknown value, such as the default 0, falls to default and starts no
            // disclaimer.
            int ruleType = getIntent().getIntExtra("RuleType", 0);
            switch (ruleType){
                case 28:
                    mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
                    mEcommerceDisclaimerPresenter.attachView(this);
                    mEcommerceDisclaimerPresenter.enterEcommerceHomeWithDisclaimer();
                    break;
                case 29:
                    mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
                    mEcommerceDisclaimerPresenter.attachView(this);
                    mEcommerceDisclaimerPresenter.enterServerWithDisclaimer();
                    break;
                case 30:
                    mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
                    mEcommerceDisclaimerPresenter.attachView(this);
                    mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
                    break;

                default:
                    break;
            }
        }

        //为WebView定位真实URL赋予路径
        if (!TextUtils.isEmpty(url)) {
            Log.d("网页网址", "websize URL:" + url);
            // The URL takes precedence over HTML; when both are empty, nothing is loaded.
            mWebView.loadUrl(Uri.parse(url));
        }else {
            if(!TextUtils.isEmpty(htmlContent))
            {
                mWebView.loadHtmlContent(htmlContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This presenter is always created in onCreate, while the other two exist only if the
        // disclaimer flow ran.
        mAppPageStarterPresenter.detachView(false);
        if (mEcommerceDisclaimerPresenter != null) mEcommerceDisclaimerPresenter.detachView(false);
        if (getRuleInfoVJPresenter != null) getRuleInfoVJPresenter.detachView(false);
    }



    /**
     * The toolbar back arrow also lands here, so it first steps back through web history and
     * finishes only when mWebView.goBack() reports false, re-initialising the language just
     * before.
     */
    @Override
    public void onBackPressed() {
        // 如果,没有再历史记录页面，退出
        if (!mWebView.goBack()) {
            //初始化语言
            AppConfiguration.initLanguage();
            finish();
        }
    }

    /**
     * Decodes the URI's path component as a local file, then re-encodes it as a JPEG at quality
     * 100 into destinationSavePath only; open and write failures are printed and not reported to
     * the caller.
     */
    public void saveToSystemGallery(Uri imageFile, File destinationSavePath) {
        Bitmap bitmap = null;
        String imagePath = imageFile.getPath();
        bitmap = BitmapFactory.decodeFile(imagePath);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destinationSavePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEcommerceDisclaimerUi(EcommerceDisclaimerView.ViewLister viewLister, int type) {

        // Reuses the intent's RuleType to fetch the rule text, and passes viewLister through so
        // the success dialog can report the user's choice.
        getRuleInfoVJPresenter = new GetRuleInfoVJPresenter();
        getRuleInfoVJPresenter.attachView(this);
        getRuleInfoVJPresenter.GetProductDetailsByIdVJ(getIntent().getIntExtra("RuleType", 0) , viewLister);
    }

    @Override
    public void showEcommerceHomeUiAction() {

    }

    @Override
    public void showServerUiAction() {

    }

    @Override
    public void showFullDisclaimerUiAction() {

    }

    @Override
    public void showFlashSaleUiAction() {

    }

    @Override
    public void showGetRuleInfoVJSuccUi(String content, ViewLister viewLister) {
        // dialog
        EcommerceDisclaimerDialogV2 ecommerceDisclaimerDialog = new EcommerceDisclaimerDialogV2(getActivity() , viewLister);
        ecommerceDisclaimerDialog.setContentWeb(content);

        ecommerceDisclaimerDialog.setViewDismissLister(new EcommerceDisclaimerDialogV2.ViewDismissLister() {
            @Override
            public void onDismissBtnClick() {
                getActivity().finish();
            }
        });

        ecommerceDisclaimerDialog.show();
    }

    @Override
    public void showGetRuleInfoVJFailUi() {
        // If the rule text cannot be fetched, the page is closed rather than shown without the
        // disclaimer.
        getActivity().finish();
    }
}
