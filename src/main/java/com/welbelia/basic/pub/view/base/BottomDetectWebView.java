/*
 * A WebView that reports its scroll position to a single optional listener, both when scrolling
 * changes and after each draw. Report calls are made only while a listener is set. Setting a new
 * listener replaces the previous one.
 */
package com.welbelia.basic.pub.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BottomDetectWebView extends WebView {
    public BottomDetectWebView(Context context) {
        super(context);
    }

    public BottomDetectWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomDetectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check lets the view scroll normally when no listener has been set.
        if(mScrollInterface!=null)
            mScrollInterface.onSChanged(l,t,oldl,oldt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener also gets the current scroll position on every draw, with the old
        // position equal to the new one.
        if(mScrollInterface!=null)
            mScrollInterface.onSChanged(getScrollX(),getScrollY(),getScrollX(),getScrollY());
    }

    //滚动的回调接口
    public ScrollInterface mScrollInterface;
    /**定义一个回调接口
    **/
    public interface ScrollInterface{

        public  void onSChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface t) {
        this.mScrollInterface = t;
    }

}
