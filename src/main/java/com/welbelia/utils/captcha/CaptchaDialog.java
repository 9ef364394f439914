/*
 * Dialog that hosts a DXCaptchaView above a cancel button and forwards each captcha event to the
 * listener given to setListener. getConfig builds the language config. init stores the app id and
 * config, builds the layout, starts loading the captcha and sizes the window. setListener may be
 * called before or after init, because the forwarding listener reads mListener as each event
 * arrives.
 */
package com.welbelia.utils.captcha;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.dingxiang.mobile.captcha.DXCaptchaView;
import com.welbelia.utils.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 人機驗證對話框.
 * 對話框承載頂象驗證碼 (DXCaptchaView), 其事件 (如 DXCAPTCHA_SUCCESS) 轉給監聽器; 取消則關閉對話框.
 */
public class CaptchaDialog extends Dialog {

    private DXCaptchaListener mListener;
    private String mAppId;
    private Map<String, String> mConfig;

    public CaptchaDialog(Context context) {
        super(context);
    }

    /**
     * 驗證碼配置: 界面語言
     */
    public static Map<String, String> getConfig(Context context) {
        Map<String, String> config = new HashMap<>();
        Locale locale = context.getResources().getConfiguration().locale;
        // Language tag as language-country, for example en-US for an English United States locale.
        config.put("language", locale.getLanguage() + "-" + locale.getCountry());
        return config;
    }

    public void setListener(DXCaptchaListener listener) {
        mListener = listener;
    }

    /**
     * @param appId       驗證碼應用 id
     * @param config      {@link #getConfig(Context)} 的配置
     * @param widthPercent 對話框寬度佔屏幕寬度的百分比
     */
    public void init(String appId, Map<String, String> config, int widthPercent) {
        mAppId = appId;
        mConfig = config;

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16dp converted to pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        Button cancelBtn = new Button(getContext());
        cancelBtn.setText(R.string.util_text_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the listener is not told.
                dismiss();
            }
        });
        content.addView(cancelBtn);

        DXCaptchaView captchaView = new DXCaptchaView(getContext());
        captchaView.init(appId);
        captchaView.initConfig(config);
        captchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map result) {
                // Events that arrive before a listener is set are dropped.
                if (mListener != null) {
                    mListener.handleEvent(webView, event, result);
                }
            }
        });
        // Index 0 places the captcha above the cancel button added earlier.
        content.addView(captchaView, 0);
        setContentView(content);

        if (getWindow() != null) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is a share of the screen width, for example 1080 px at 80 percent gives 864
            // px, and height wraps the content. This is applied after setContentView.
            getWindow().setLayout(screenWidth * widthPercent / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
