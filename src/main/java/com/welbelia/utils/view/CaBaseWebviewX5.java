/*
 * Subclass that adds no behaviour: each constructor passes straight to CaBaseWebview, so it
 * renders with the platform WebView and keeps all of the parent's handling.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * X5 內核版本的基礎網頁視圖.
 * 騰訊 X5 內核在此不可用, 與 {@link CaBaseWebview} 一樣使用系統 WebView.
 */
public class CaBaseWebviewX5 extends CaBaseWebview {

    public CaBaseWebviewX5(Context context) {
        super(context);
    }

    public CaBaseWebviewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseWebviewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
