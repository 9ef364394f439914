/*
 * Stand-in for the DingXiang captcha SDK (com.dingxiang.mobile.captcha; not served by any registry): the view that
 * loads the captcha for an app id and reports its events to the listener. The service is not rebuilt: nothing passes
 * by itself; the host's part (a test or a run) hands in the event the service would send, with its result.
 */
package com.dingxiang.mobile.captcha;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public class DXCaptchaView extends WebView {

    private String mAppId;
    private Map<String, String> mConfig;
    private DXCaptchaListener mListener;

    public DXCaptchaView(Context context) {
        super(context);
    }

    public void init(String appId) {
        mAppId = appId;
    }

    public void initConfig(Map<String, String> config) {
        mConfig = config;
    }

    public void startToLoad(DXCaptchaListener listener) {
        mListener = listener;
    }

    /** The host's part: the captcha service's event (e.g. success with its token) reaches the listener. */
    public void onServiceEvent(DXCaptchaEvent event, Map<String, String> result) {
        if (mListener != null) {
            mListener.handleEvent(this, event, result);
        }
    }
}
