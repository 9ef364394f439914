/*
 * Hosts a platform WebView under a thin progress bar and routes the page's events to optional host
 * callbacks. Navigation passes through the inner WebViewClient. It first asks the delegate client
 * set by setWebViewClient, then keeps http, https, about and data URLs inside the WebView, and
 * hands any other scheme to the non-http listener or to startAppPage. A file chooser request parks
 * one pending callback in mFilePathCallback. That callback is answered either by the image picker
 * Observable or by the host forwarding an activity result to onOpenFileActivityResult.
 */
package com.welbelia.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.net.URL;

import rx.Observable;
import rx.Observer;

/**
 * 基礎網頁視圖: 上方為加載進度條, 下方為 WebView.
 * <p>1.加載網址或 html 內容</p>
 * <p>2.頁面加載完成回調 (標題, 網址)</p>
 * <p>3.非 http(s) 網址交給 {@link OverrideNotHttpUrlLoadingListener} (沒有設置時交給 {@link #startAppPage(String)})</p>
 * <p>4.網頁選擇文件 / 圖片</p>
 * <p>5.頁面腳本可通過 window.{@value #JS_INTERFACE_NAME} 調用 startAppPage / postMessage</p>
 */
public class CaBaseWebview extends LinearLayout {

    /** 頁面腳本訪問本視圖時使用的對象名 */
    public static final String JS_INTERFACE_NAME = "AppPage";
    /** 打開文件選擇頁面的請求碼 */
    private static final int REQUEST_CODE_OPEN_FILE = 0x5A01;

    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    /**
     * When false, onProgressChanged keeps the bar hidden; pages still load normally.
     */
    private boolean mShowProgressBar = true;

    /**
     * Delegate that receives the callbacks InnerWebViewClient forwards; the WebView itself keeps
     * the inner client set in the constructor.
     */
    private WebViewClient mWebViewClient;
    private CaBaseWebviewListener mCaBaseWebviewListener;
    private OverrideNotHttpUrlLoadingListener mOverrideNotHttpUrlLoadingListener;
    private OpenFileListener mOpenFileListener;
    private PickImageListener mPickImageListener;
    /**
     * At most one chooser request is pending at a time; deliverFiles answers it and clears this
     * field so the same callback is not invoked twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public CaBaseWebview(Context context) {
        this(context, null);
    }

    public CaBaseWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CaBaseWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        // Height is 3 dp in pixels, e.g. 9 px at a density of 3.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));

        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Zoom starts disabled; setZoomable(true) turns on pinch zoom and the built-in controls,
        // whose on-screen buttons stay hidden by setDisplayZoomControls(false).
        setZoomable(false);

        // Exposes this view to page scripts under JS_INTERFACE_NAME; only methods marked
        // @JavascriptInterface, here startAppPage, can be called from the page.
        mWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new InnerWebChromeClient());
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setZoomable(boolean zoomable) {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(zoomable);
        settings.setBuiltInZoomControls(zoomable);
    }

    /**
     * Turning the bar off hides it at once; turning it on shows it only from the next progress
     * update below 100.
     */
    public void setShowPorgressBar(boolean show) {
        mShowProgressBar = show;
        if (!show) {
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * 另外設置的 WebViewClient: 本視圖自身的處理之外, 也會回調它
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        // Storing the client leaves the inner one in place, so routing, progress and finish
        // handling keep working; calling getWebView().setWebViewClient directly would replace the
        // inner client and lose them.
        mWebViewClient = webViewClient;
    }

    public void setCaBaseWebviewListener(CaBaseWebviewListener caBaseWebviewListener) {
        mCaBaseWebviewListener = caBaseWebviewListener;
    }

    public void setOverrideNotHttpUrlLoadingListener(OverrideNotHttpUrlLoadingListener listener) {
        mOverrideNotHttpUrlLoadingListener = listener;
    }

    public CaBaseWebview setOpenFileActivityResultListener(OpenFileListener openFileListener) {
        mOpenFileListener = openFileListener;
        return this;
    }

    public CaBaseWebview setPickImageListener(PickImageListener pickImageListener) {
        mPickImageListener = pickImageListener;
        return this;
    }

    public void loadUrl(Uri uri) {
        mWebView.loadUrl(uri.toString());
    }

    public void loadUrl(URL url) {
        mWebView.loadUrl(url.toString());
    }

    /**
     * 直接顯示 html 內容
     */
    public void loadHtmlContent(String htmlContent) {
        // With a null base URL relative links have nothing to resolve against; null content is
        // shown as an empty page.
        mWebView.loadDataWithBaseURL(null, htmlContent == null ? "" : htmlContent, "text/html", "utf-8", null);
    }

    /**
     * 返回上一個網頁
     *
     * @return 沒有可返回的歷史記錄時為 false
     */
    public boolean goBack() {
        // Lets a back-key handler consume the key only when the WebView has history and otherwise
        // leave it to the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 處理打開文件頁面的返回結果
     *
     * @return 結果屬於本視圖時為 true
     */
    public boolean onOpenFileActivityResult(int requestCode, int resultCode, Intent data) {
        // The code must match the one passed to OpenFileListener in onShowFileChooser; other
        // results are left to the caller.
        if (requestCode != REQUEST_CODE_OPEN_FILE) {
            return false;
        }
        // parseResult gives null for a cancelled activity, which tells the page nothing was
        // chosen.
        deliverFiles(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        return true;
    }

    /**
     * 啟動 App 頁面, 由子類實現
     */
    @JavascriptInterface
    public void startAppPage(String appApiName) {
    }

    /**
     * Does nothing when no request is pending, so the repeated calls from the picker observer and
     * onShowFileChooser answer each request once.
     */
    private void deliverFiles(Uri[] uris) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }

    private static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private class InnerWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The delegate gets first say; if it returns true, none of the routing below runs.
            if (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            // These URLs load inside the WebView; returning false lets it continue. A null URL
            // also stays with the WebView.
            if (url == null || isHttpUrl(url) || url.startsWith("about:") || url.startsWith("data:")) {
                return false;
            }
            // Any other scheme, e.g. "tel:123", goes to the app; returning true stops the WebView
            // from loading it.
            if (mOverrideNotHttpUrlLoadingListener != null) {
                mOverrideNotHttpUrlLoadingListener.overrideNotHttpUrlLoading(url);
            } else {
                startAppPage(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebViewClient != null) {
                mWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(GONE);
            if (mWebViewClient != null) {
                mWebViewClient.onPageFinished(view, url);
            }
            if (mCaBaseWebviewListener != null) {
                String title = view.getTitle();
                mCaBaseWebviewListener.onPageFinished(title == null ? "" : title, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Without a delegate every SSL error cancels the load; with one, the delegate must
            // call proceed or cancel on the handler.
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedSslError(view, handler, error);
            } else {
                handler.cancel();
            }
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: 40 shows the bar at 40%, while 100 hides it; any value hides it while the
            // bar is turned off.
            if (mShowProgressBar && newProgress < 100) {
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // An earlier request still waiting is answered with null first, so it is not left
            // unanswered when its callback is replaced.
            deliverFiles(null);
            mFilePathCallback = filePathCallback;
            if (mPickImageListener != null && acceptsImages(fileChooserParams)) {
                mPickImageListener.getOpenImagePickerActivity().subscribe(new Observer<Uri[]>() {
                    @Override
                    public void onCompleted() {
                        // After onNext has delivered, the callback is already cleared and this
                        // does nothing; completing with no value gives the page null.
                        deliverFiles(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deliverFiles(null);
                    }

                    @Override
                    public void onNext(Uri[] uris) {
                        deliverFiles(uris);
                    }
                });
                // Returning true tells the WebView the request is handled and its callback will be
                // answered later.
                return true;
            }
            if (mOpenFileListener != null) {
                // The result comes back only if the host forwards its activity result to
                // onOpenFileActivityResult.
                mOpenFileListener.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_OPEN_FILE);
                return true;
            }
            // With no handler the callback is dropped and false returned, so the WebView treats
            // the chooser as not handled.
            mFilePathCallback = null;
            return false;
        }

        private boolean acceptsImages(FileChooserParams params) {
            String[] types = params.getAcceptTypes();
            // Missing or empty accept types mean any file, so images count as accepted.
            if (types == null || types.length == 0) {
                return true;
            }
            for (String type : types) {
                // Example: ["application/pdf", "image/png"] matches on the second entry, while
                // ["application/pdf"] alone returns false.
                if (type == null || type.isEmpty() || type.startsWith("image/") || type.equals("*/*")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 頁面加載完成回調
     */
    public interface CaBaseWebviewListener {
        /**
         * Called after each finished load with a non-null title.
         */
        void onPageFinished(String title, String url);
    }

    /**
     * 非 http(s) 網址的加載處理
     */
    public interface OverrideNotHttpUrlLoadingListener {
        /**
         * Receives each URL that is not http, https, about or data and was not claimed by the
         * delegate client.
         */
        void overrideNotHttpUrlLoading(String url);
    }

    /**
     * 打開選擇文件頁面 (結果經 {@link #onOpenFileActivityResult(int, int, Intent)} 交回)
     */
    public interface OpenFileListener {
        /**
         * The host must start the intent with the given request code and later pass the result to
         * onOpenFileActivityResult.
         */
        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * 打開選擇圖片頁面
     */
    public interface PickImageListener {
        /**
         * Each chooser request subscribes afresh; the first emitted array is delivered, and
         * completion or an error without a value delivers null.
         */
        Observable<Uri[]> getOpenImagePickerActivity();
    }
}
