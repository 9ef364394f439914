/*
 * Builds an image adapter from a list of URLs. After startSwitchBanner it advances one page every
 * SWITCH_INTERVAL_MS on the main thread, wrapping from the last page to the first. Scheduling goes
 * through scheduleSwitch, which keeps at most one pending switch and posts only while attached, so
 * touches, detach and reattach pause and resume the cycle. A page listener mirrors the selected
 * page into the linked indicator.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 圖片輪播: 顯示一組圖片, {@link #startSwitchBanner()} 後每隔幾秒自動切換到下一張 (最後一張後回到第一張),
 * 手指按住時暫停; 可關聯頁碼圓點 {@link ImageCarouselIndicator}.
 */
public class ImageCarouselViewPager extends ViewPager {

    private static final long SWITCH_INTERVAL_MS = 4000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageCarouselIndicator mIndicator;
    /**
     * Set by startSwitchBanner; while false, scheduleSwitch only cancels.
     */
    private boolean mSwitching = false;

    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 page nothing moves, but the next check is still scheduled.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Example with 3 pages: 0 → 1 → 2 → 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            scheduleSwitch();
        }
    };

    public ImageCarouselViewPager(Context context) {
        this(context, null);
    }

    public ImageCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    // Covers swipes, automatic switches and setCurrentItem alike.
                    mIndicator.setCurrent(position);
                }
            }
        });
    }

    /**
     * 設置要輪播的圖片
     *
     * @param imgUrlArrayList 圖片地址
     * @param startIndex      開始顯示的位置
     * @param listener        點擊圖片的監聽
     * @param scaleType       圖片縮放方式
     * @param imageBuilder    圖片加載設置 (如默認圖)
     */
    public void setImgUrlArrayList(ArrayList<String> imgUrlArrayList, int startIndex,
                                   ImagesViewPageAdpater.OnImageClickListener listener,
                                   ImageView.ScaleType scaleType, ImageBuilder imageBuilder) {
        ImagesViewPageAdpater adapter = new ImagesViewPageAdpater(getContext(), imgUrlArrayList, imageBuilder, listener);
        adapter.setImageScaleType(scaleType);
        setAdapter(adapter);
        int count = adapter.getCount();
        if (count > 0) {
            // Clamps the start index, e.g. 7 with 5 pages gives 4 and -2 gives 0.
            setCurrentItem(Math.max(0, Math.min(startIndex, count - 1)), false);
        }
        updateIndicator();
    }

    public void setIndicator(ImageCarouselIndicator indicator) {
        mIndicator = indicator;
        // Syncs a newly linked indicator with the current adapter and page.
        updateIndicator();
    }

    /**
     * 開始自動切換
     */
    public void startSwitchBanner() {
        mSwitching = true;
        scheduleSwitch();
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            mIndicator.setCount(getAdapter() == null ? 0 : getAdapter().getCount());
            mIndicator.setCurrent(getCurrentItem());
        }
    }

    private void scheduleSwitch() {
        // Removing first keeps a single pending post, so repeated calls never speed up the cycle.
        mHandler.removeCallbacks(mSwitchRunnable);
        // A detached pager posts nothing; onAttachedToWindow calls this again to resume.
        if (mSwitching && isAttachedToWindow()) {
            mHandler.postDelayed(mSwitchRunnable, SWITCH_INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending switch; lifting it restarts the full interval.
            mHandler.removeCallbacks(mSwitchRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching so no switch runs on a view that is off screen.
        mHandler.removeCallbacks(mSwitchRunnable);
        super.onDetachedFromWindow();
    }
}
