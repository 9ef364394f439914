/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by any registry): a container
 * around one scrolling content view. Pulling down while the content is at its top, past a 64 dp threshold, starts
 * a refresh (OnRefreshListener); pulling up at its bottom starts a load of more (OnLoadMoreListener), as does
 * reaching the bottom when auto load-more is on. The content follows the finger by half the distance; no header
 * or footer is drawn. finishRefresh()/finishLoadMore() end the states.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;
    private float dragY;
    private boolean dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (enableAutoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Calls startRefresh at once, so the listener runs within this call, while the library's
     * autoRefresh first animates the header down and starts the refresh after that.
     */
    public boolean autoRefresh() {
        return startRefresh();
    }

    public SmartRefreshLayout finishRefresh() {
        // Only clears the flag, with no header to put away, while the library's finishRefresh also
        // animates the header back, after a short delay.
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                boolean atBottom = content == null || !content.canScrollVertically(1);
                if ((dy > touchSlop && atTop && enableRefresh && !refreshing)
                        || (dy < -touchSlop && atBottom && enableLoadMore && !loading)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY() - downY;
                View content = content();
                if (content != null) {
                    content.setTranslationY(dragY / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View c = content();
                if (c != null) {
                    c.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dragY > triggerDistance) {
                        startRefresh();
                    } else if (dragY < -triggerDistance) {
                        startLoadMore();
                    }
                }
                dragging = false;
                dragY = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    private void startLoadMore() {
        if (!enableLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
