/*
 * Lets a zoomed TouchImageView take horizontal drags inside the pager, so a page turns only once
 * the image cannot pan further that way.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 配合 {@link TouchImageView} 使用的 ViewPager: 圖片放大後先拖動圖片, 拖到邊緣才翻頁.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A positive dx, the finger moving right, needs content to the left, hence direction -dx.
        if (v instanceof TouchImageView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
