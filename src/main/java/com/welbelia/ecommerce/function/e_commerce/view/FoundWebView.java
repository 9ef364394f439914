/*
 * A WebView that measures itself to the full height of its page, so a scrolling parent does the
 * scrolling instead of the WebView.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 嵌在可滚动页面中的网页（商品详情的 HTML）：高度随内容展开，由外层滚动
 */
public class FoundWebView extends WebView {

    public FoundWebView(Context context) {
        super(context);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits that MeasureSpec leaves for the
        // size, clear of the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
