/*
 * Web view that lets page script, or URLs reported by the base class, ask the app to open native
 * pages, return the device location, or start a login that later reloads the page with session
 * values. Every request goes through startAppPage, which posts to the UI thread and passes it to
 * the registered listener. Location requests are answered by calling the page's GetLocation
 * function instead. A login request stores its returnUrl in a static field, and the login-success
 * subscription made on attach reloads that URL with token parameters only when the event's URL
 * matches exactly.
 */
package com.welbelia.fun.appPage.view.widget;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.blankj.rxbus.RxBus;
import com.welbelia.fun.appPage.event.LoginCallBackData;
import com.welbelia.utils.location.LocationUtils;
import com.welbelia.utils.view.CaBaseWebviewX5;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * App页面视图辅助类
 * <p>1.处理App页面通知<p/>
 */
public class AppPageWebviewX5 extends CaBaseWebviewX5 {

    public AppPageWebviewX5(Context context) {
        super( context );
    }

    public AppPageWebviewX5(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public AppPageWebviewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Without a listener, startAppPage drops every request, including location requests.
     */
    private AppPageWebviewListener mAppPageWebviewListener;
    /**
     * Static and shared by all instances of this class. It holds the returnUrl of the last
     * accepted login request, is null after a host mismatch, and is cleared once a matching event
     * has reloaded the page.
     */
    private static volatile String sLoginReturnUrl = "";

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow( );
        // Registered for the login-success tag while attached; onDetachedFromWindow removes it.
        RxBus.getDefault( )
                .subscribe( AppPageWebviewX5.this,
                        "SUCCESS_LOGIN_CALLBACK",
                        new RxBus.Callback<LoginCallBackData>( ) {
                            @Override
                            public void onEvent(LoginCallBackData data) {
                                // A stored null, or any URL other than the one stored, leaves the
                                // page as it is.
                                if (sLoginReturnUrl == null || !sLoginReturnUrl.equals( data.getReturnUrl( ) )) {
                                    return;//如果不是因登录导致的webview页面加载,则不需要刷新页面
                                }
                                sLoginReturnUrl = "";//清空全局ReturnUrl

                                // Query parameters are added after any existing ones and encoded
                                // by Uri.Builder; a null object from a getter becomes the text
                                // null through String.valueOf.
                                String sb = Uri.parse( data.getReturnUrl( ) ).buildUpon( )
                                        .appendQueryParameter( "UserToken", String.valueOf( data.getUserToken( ) ) )
                                        .appendQueryParameter( "AppEstateId", String.valueOf( data.getAppEstateId( ) ) )
                                        .appendQueryParameter( "AccessToken", String.valueOf( data.getAccessToken( ) ) )
                                        .appendQueryParameter( "ClientType", String.valueOf( data.getClientType( ) ) )
                                        .appendQueryParameter( "Language", String.valueOf( data.getLanguage( ) ) )
                                        .build( ).toString( );
                                getWebView( ).loadUrl( sb );
                            }
                        } );

        // Set again on each attach. URLs the base class reports through this listener take the
        // same dispatch path as script messages, including login and location handling.
        setOverrideNotHttpUrlLoadingListener( new OverrideNotHttpUrlLoadingListener( ) {
            @Override
            public void overrideNotHttpUrlLoading(final String appApiName) {
                startAppPage( appApiName );
            }
        } );
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the subscription here means a view that has left the window no longer reloads
        // on login success.
        RxBus.getDefault( ).unregister( AppPageWebviewX5.this );
        super.onDetachedFromWindow( );
    }

    public interface AppPageWebviewListener {
        void startAppPage(String appAPiName);
    }

    /**
     * 页面通知
     */
    @JavascriptInterface
    public void postMessage(String message) {
        startAppPage( message );
    }

    /**
     * 启动App 页面
     */
    @Override
    @JavascriptInterface
    public void startAppPage(final String appApiName) {
        // JavascriptInterface methods are called off the UI thread, so dispatch is posted to the
        // view's queue before the WebView or the listener is used.
        post( new Runnable( ) {
            @Override
            public void run() {
                if (mAppPageWebviewListener != null) {
                    if ("App://com.welbelia.local/common/RequestLocation".equals( appApiName )) {
                        getLocation( );
                        return;
                    }
                    // Example: a page on host a and a returnUrl on host A match, since the
                    // comparison ignores case, and the URL is stored. A returnUrl that is missing,
                    // has no host, or names another host stores null. The listener is called
                    // either way.
                    if (appApiName.contains( "/hongkongCommon/appLoginPage" )) {//如果为App登录接口，则记录登录成功后的回调地址，
                        // App登录成功时，刷新该回调页面
                        String returnUrl = Uri.parse( appApiName ).getQueryParameter( "returnUrl" );//获取登录成功后的回调地址
                        String pageUrl = getWebView( ).getUrl( );
                        String host = returnUrl == null ? null : Uri.parse( returnUrl ).getHost( );
                        //只接受与当前网页同一主机的回调地址，登录令牌不会发往其他主机
                        sLoginReturnUrl = host != null && pageUrl != null && host.equalsIgnoreCase( Uri.parse( pageUrl ).getHost( ) ) ? returnUrl : null;
                    }
                    mAppPageWebviewListener.startAppPage( appApiName );
                }
            }
        } );
    }

    /**
     * 执行获取设备位置信息hybrid接口调用
     */
    public void getLocation() {
        // The emitted 0 is only a trigger. observeOn delivers onNext on the main thread, where the
        // location is read and the page is called.
        Observable
                .just( 0 )
                .observeOn( AndroidSchedulers.mainThread( ) ) //观察者在主线程中观察
                .subscribe( new Observer<Integer>( ) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace( );
                    }

                    @Override
                    public void onNext(Integer integer) {
                        Location location = LocationUtils.getInstance( getContext( ) ).showLocation( );
                        String message = "";
                        try {
                            JSONObject jsonObject = new JSONObject( );
                            // Without a location, both coordinates are sent as 0.
                            jsonObject.put( "Latitude", location == null ? 0d : location.getLatitude( ) );
                            jsonObject.put( "Longitude", location == null ? 0d : location.getLongitude( ) );
                            message = jsonObject.toString( );
                        } catch (JSONException e) {
                            e.printStackTrace( );
                        }
                        // The JSON object is passed straight into the page's GetLocation call;
                        // after a JSONException the call has no argument.
                        String url = "javascript:GetLocation(" + message + ")";
                        getWebView( ).loadUrl( url );
                    }
                } );

    }

    /**
     * 设置 App 页面通知事件监听
     */
    public void setAppPageWebviewListener(AppPageWebviewListener appPageWebviewListener) {
        mAppPageWebviewListener = appPageWebviewListener;
    }

}
