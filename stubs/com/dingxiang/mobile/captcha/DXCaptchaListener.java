/*
 * Stand-in for the DingXiang captcha SDK (com.dingxiang.mobile.captcha; not served by any registry): the listener
 * that the captcha view reports to. Captcha is a host service; the app's CaptchaDialog hosts it.
 */
package com.dingxiang.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

public interface DXCaptchaListener {
    void handleEvent(WebView webView, DXCaptchaEvent event, Map result);
}
