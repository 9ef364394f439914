package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 单行走马灯文字（如称重商品的说明）
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param windowManager 所在窗口（文字宽于屏幕时才滚动）
     * @param colorRes      文字颜色
     */
    public void init(WindowManager windowManager, int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void startScroll() {
        setSelected(true);
    }
}
