/*
 * Helpers that open one web-view activity, which is looked up by class name, filling its intent
 * extras with a URL or an HTML string, a title and several flags. The first three methods only
 * start the activity, while start and startGo return an RxActivityResult observable that emits
 * once the opened screen returns. When the class lookup or the launch fails, the exception is
 * printed and swallowed: the void methods then do nothing, and the observable methods return null.
 */
package com.welbelia.fun.WebViewUtils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * WBEView 工具類
 *
 */
public class WebViewUtils {
    /**
     * These keys, together with the literal "RuleType", name the intent extras that the methods
     * below fill in for the web-view activity.
     */
    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";
    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    public static final String INTENT_GET_HTML_CONTENT = "INTENT_GET_HTML_CONTENT";
    public static final String EXTRA_isBack4Exist = "EXTRA_isBack4Exist";
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";
    public static final String INTENT_isGoPay = "INTENT_isGoPay";
    public static final String INTENT_isClose = "INTENT_isClose";

    public static void startUrlWebView(Context context, String url, String title) {
        try {
            // Because the activity is found by name at runtime, this module does not need it on
            // its compile path; if the class is absent, ClassNotFoundException lands in the catch
            // below and nothing opens.
            Class<?> mainActivity = Class.forName("com.welbelia.basic.pub.view.page.activity.WebViewActivity");
            Intent intent = new Intent(context, mainActivity);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // URL mode sends an empty HTML string and shows the title bar, with the back flag
            // false.
            intent.putExtra(INTENT_GET_HTML_CONTENT, "");
            intent.putExtra(INTENT_GET_WEB_URL, url);
            intent.putExtra(INTENT_GET_TITLE, title);
            intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, true);
            intent.putExtra(EXTRA_isBack4Exist, false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startHtmlWebView(Context context, String htmlStr, String title) {
        try {
            Class<?> mainActivity = Class.forName("com.welbelia.basic.pub.view.page.activity.WebViewActivity");
            Intent intent = new Intent(context, mainActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // HTML mode is the reverse of startUrlWebView: the content goes in and the URL extra
            // is empty.
            intent.putExtra(INTENT_GET_HTML_CONTENT, htmlStr);
            intent.putExtra(INTENT_GET_WEB_URL, "");
            intent.putExtra(INTENT_GET_TITLE, title);
            intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, true);
            intent.putExtra(EXTRA_isBack4Exist, false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打開一個 WebView
     * @param context
     * @param url
     * @param title
     * @param isGoPay
     */
    public static void startWebView(Context context, String url, String htmlStr, String title, boolean isTitile, boolean isGoPay, int RuleType) {
        try {
            Class<?> mainActivity = Class.forName("com.welbelia.basic.pub.view.page.activity.WebViewActivity");
            Intent intent = new Intent(context, mainActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(INTENT_GET_HTML_CONTENT, htmlStr);
            intent.putExtra(INTENT_GET_WEB_URL, url);
            intent.putExtra(INTENT_GET_TITLE, title);
            intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, isTitile);
            intent.putExtra(EXTRA_isBack4Exist, isGoPay);
            intent.putExtra("RuleType", RuleType);
            intent.putExtra(INTENT_isClose, true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用 RXAtivity 返回
     * @param context
     * @param url
     * @param title
     * @param <T>
     * @return
     */
    public static <T extends Activity> Observable<Result<T>> start(T context, String url, String title) {
        // Stays null if the intent cannot be built or started, so callers must check for null
        // before subscribing.
        Observable<Result<T>> mObservable = null;
        try {
            Class<?> mainActivity = Class.forName("com.welbelia.basic.pub.view.page.activity.WebViewActivity");

            Intent intent = new Intent(context, mainActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(INTENT_GET_HTML_CONTENT, "");
            intent.putExtra(INTENT_GET_WEB_URL, url);
            intent.putExtra(INTENT_GET_TITLE, title);
            intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, true);
            intent.putExtra(EXTRA_isBack4Exist, false);
            intent.putExtra(INTENT_isGoPay,true);
            intent.putExtra(INTENT_isClose,true);
            // RxActivityResult starts the intent from this activity and delivers its result as an
            // observable, so the caller receives the closed screen's result code and data by
            // subscribing.
            mObservable = RxActivityResult.on(context).startIntent(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mObservable;
    }


    /**
     * Builds exactly the same intent as start, with the pay and close flags set, and returns the
     * same kind of observable.
     */
    public static <T extends Activity> Observable<Result<T>> startGo(T context, String url, String title) {
        Observable<Result<T>> mObservable = null;
        try {
            Class<?> mainActivity = Class.forName("com.welbelia.basic.pub.view.page.activity.WebViewActivity");

            Intent intent = new Intent(context, mainActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(INTENT_GET_HTML_CONTENT, "");
            intent.putExtra(INTENT_GET_WEB_URL, url);
            intent.putExtra(INTENT_GET_TITLE, title);
            intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, true);
            intent.putExtra(EXTRA_isBack4Exist, false);
            intent.putExtra(INTENT_isGoPay,true);
            intent.putExtra(INTENT_isClose,true);

            mObservable = RxActivityResult.on(context).startIntent(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mObservable;
    }

}
