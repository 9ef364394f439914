/*
 * Both touch hooks return false, so the pager neither takes touches from its pages nor turns the
 * page on a swipe. The current page still changes through setCurrentItem.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动换页的 ViewPager：只能由标签等以代码换页
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
