/*
 * Hosts an AppPageWebview that loads the "url" extra and acts on the app-page URLs the page
 * raises. Payment result URLs close the screen with a result code. A QR request runs the scanner
 * and calls GetqrScannerCallback in the page, and a payment request opens PayAct, with a
 * request-code-102 success passed back through PaymentModuleCallback. Picked images are copied as
 * JPEG and handed to the webview as file URIs, and PNG data-URL downloads are saved. The presenter
 * is attached in onCreate before the page loads and detached in onDestroy.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.util.Base64ImageUtils;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.PayView.act.PayAct;
import com.welbelia.fun.PayView.other.model.bean.PayResultsBean;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.qrscanner.QrScanner;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.CaBaseWebview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class WebViewHomeAct extends AppBaseActivity {
    private AppPageStarterPresenter mAppPageStarterPresenter;

    private AppPageWebview mWebView;




    @Override
    public boolean isInitViewCompat() {
        return false;
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewHomeAct.class);
        if (!(context instanceof Activity)) {
            // 如果传入的 context 不是 activity context, 则需要抛到一个新的 task stack 里面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onCreate reads this "url" extra and loads it as the first page.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_home_act);
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);

        String url = getIntent().getStringExtra("url");
        Log.d("网页网址","URL:"+url);

        mWebView = (AppPageWebview) findViewById(R.id.mWebView);
        findViewById(R.id.ivPubBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setZoomable(true);
        // The suffix is appended directly after the default agent with no separating space, so
        // pages can recognise this screen by it.
        String ua = mWebView.getWebView()
                .getSettings()
                .getUserAgentString() + "Edition=4.0.0/";
        mWebView.getWebView().getSettings().setUserAgentString(ua);
        // Colour 0 is fully transparent ARGB, so the layout behind shows through the page.
        mWebView.getWebView().setBackgroundColor(0);

        mWebView.getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 保存 base64 编码的 PNG 图片
                if (url.startsWith("data:image/png;base64,")){
                    try {
                        Base64ImageUtils.saveBase64Image(url.substring(url.indexOf(",")+1),WebViewHomeAct.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {


            @Override
            public void startAppPage(String url) {
                L.e("--->", "startAppPage:" + url, new Object[0]);
                // This static is set on every call, before any branch, so the payment result URLs
                // change it too.
                ServerUtil.Type = 24500;
                // Success is tested first, so a URL containing both markers finishes with
                // RESULT_OK; failure reports result code 101 to the caller.
                if (url.contains("WebPaymentSuccResult")){
                    setResult(RESULT_OK);
                    finish();
                    return;
                }else if (url.contains("WebPaymentFailResult")){
                    setResult(101);
                    finish();
                    return;
                }else if (   !url.contains("common/withoutCloseKey")//先去掉一些custom event
                        &&   !url.contains("common/needCloseKey")
                        &&   !url.contains("common/withoutReturnKey")
                        &&   !url.contains("common/needReturnKey")
                        &&   !url.contains("common/withoutTitleBar")
                        &&   !url.contains("common/needTitleBar")
                        &&   !url.contains("common/rightKeyEvent")
                        ){
                    if (url.contains("common/qrScannerNeedCallback")) {
                        //start by qr scanner
                        final Handler handler = new Handler();
                        DoVisitVJ(35);
                        QrScanner.start(WebViewHomeAct.this,true).subscribe(new Action1<String>() {
                            @Override
                            public void call(final String result) {
                                // 将扫描结果回调给网页
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If building the JSON fails, this stays empty and the
                                        // page receives GetqrScannerCallback() with no argument.
                                        // Scanning "abc" gives
                                        // javascript:GetqrScannerCallback({"ScanResult":"abc"}).
                                        String pickCallbackJson = "";
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("ScanResult",result);
                                            pickCallbackJson = jsonObject.toString();
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        String callbackJavaScript = "javascript:GetqrScannerCallback("+pickCallbackJson+")";
                                        mWebView.getWebView().loadUrl(callbackJavaScript);

                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Scanner errors are only printed, and the page gets no callback.
                                throwable.printStackTrace();
                            }
                        });
                    } else if(url.contains("common/GetDeviceLogInfo")){
                        // 不做处理
                    }else if (url.contains("common/PaymentNeedCallback")){
                        // The URL needs a "data=" part; the text after the first one, up to any
                        // later "data=", goes to PayAct, e.g.
                        // "...common/PaymentNeedCallback?data=XYZ" passes "XYZ".
                        String[] datas = url.split("data=");
                        PayAct.start(WebViewHomeAct.this,datas[1]);
                    }else if (url.contains("common/shareInfo")){
                        //分享
                        Base64ImageUtils.shareInfo(url,mWebView,getActivity());
                    } else{
                        // Every other app-page URL is handed to the presenter as type "html".
                        mAppPageStarterPresenter.startAppPage(url, "html");
                    }

                }
            }

        });


        mWebView.setOpenFileActivityResultListener(new CaBaseWebview.OpenFileListener() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // The webview's intent and requestCode are passed through unchanged.
                WebViewHomeAct.this.startActivityForResult(intent,requestCode);
            }
        }).setPickImageListener(new CaBaseWebview.PickImageListener() {
            @Override
            public Observable<Uri[]> getOpenImagePickerActivity() {
                // The picker starts only when the webview subscribes, and each subscription opens
                // a new picker.
                return Observable.create(new Observable.OnSubscribe<Uri[]>() {
                    @Override
                    public void call(final Subscriber<? super Uri[]> subscriber) {
                        ImageModule.SingleImgPicker1 singleImgPicker = new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickSucc(Uri uri) {
                                String path = FileUtilAndroidV11.getDirectory().toString();
                                File file = new File(path);
                                if (!file.exists()){
                                    // mkdir creates only the last directory level, so the parent
                                    // path returned by FileUtilAndroidV11 has to exist already.
                                    file.mkdir();
                                }
                                // A millisecond timestamp names the copy, e.g. "<millis>.jpg", so
                                // successive picks do not overwrite each other.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                File destFile = new File(file, fileName);
                                WebViewHomeAct.this.saveToSystemGallery(uri,destFile);
                                // saveToSystemGallery deletes the file when opening or writing it
                                // fails, so a missing file here signals an error to the webview.
                                if (!destFile.exists()) {
                                    subscriber.onError(new RuntimeException());
                                    return;
                                }
                                Uri scannerUri = Uri.parse("file://" + destFile.getPath());
                                subscriber.onNext(new Uri[]{scannerUri});
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onSingleImgPickFail() {
                                subscriber.onError(new RuntimeException());
                            }
                        };
                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickFail() {
                            }

                            @Override
                            public void onSingleImgPickSucc(Uri uri) {
                            }
                        });
                        // The picker is limited to one image, and its outcome goes to
                        // singleImgPicker above.
                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(),singleImgPicker)
                                .setSelectCount(1)
                                .setSingleChooseMode()
                                .startPick();
                    }
                });
            }
        });


        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String view, String url) {
            }
        });

        Log.d("网页网址","URL:"+url);
        // The page is loaded only after every listener is set, so its first events reach them.
        mWebView.loadUrl(Uri.parse(url));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mAppPageStarterPresenter.detachView(false);
    }

    @Override
    public void onBackPressed() {
        // If the webview reports no back step, the language settings are re-initialised and the
        // screen closes; otherwise back navigates inside the page.
        if (!mWebView.goBack()) {
            AppConfiguration.initLanguage();
            finish();
        }
    }


    // 将图片以 JPEG 格式写入指定文件
    public void saveToSystemGallery(Uri bmp,File file) {
        // The URI's path is read as a filesystem path, and BitmapFactory returns null when that
        // file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(bmp.getPath());
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // The bitmap is re-encoded as JPEG at the highest quality setting, 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The partial file is removed so the existence check in the picker callback reports
            // the failure.
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK is reported to the page, using the PayResultsBean
        // in the returned data. For example, tradId "T1" and Results "ok" give
        // javascript:PaymentModuleCallback({"tradId":"T1","Results":"ok"}).
        if (requestCode == 102 && resultCode == RESULT_OK){
            //支付成功了
            PayResultsBean payResultsBean = (PayResultsBean) data.getSerializableExtra("PayResultsBean");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tradId",payResultsBean.getTradId());
                jsonObject.put("Results",payResultsBean.getResults());
            }catch (JSONException e){
                e.printStackTrace();
            }
            String callbackJavaScript = "javascript:PaymentModuleCallback("+jsonObject.toString()+")";
            mWebView.getWebView().loadUrl(callbackJavaScript);
        }
    }
}
