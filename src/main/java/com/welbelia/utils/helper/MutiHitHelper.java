package com.welbelia.utils.helper;

import android.os.SystemClock;

/**
 * 连击：两次 Hit 间隔不超过 timePerHit 毫秒算连续，连续次数超过 max_hit 时回调 onMaxHit 并重新计数，
 * 否则回调 onHitDoing(当前次数)。如 max_hit 为 1 即“再按一次退出”。
 */
public class MutiHitHelper {

    public interface OnMutiHitListener {
        void onHitDoing(int hit);

        void onMaxHit();
    }

    private final OnMutiHitListener mListener;
    private int mMaxHit = 1;
    private long mTimePerHit = 2000;
    private int mHitCount;
    private long mLastHitTime;

    public MutiHitHelper(OnMutiHitListener listener) {
        mListener = listener;
    }

    public void setMax_hit(int maxHit) {
        mMaxHit = maxHit;
    }

    public void setTimePerHit(long timePerHit) {
        mTimePerHit = timePerHit;
    }

    public void Hit() {
        long now = SystemClock.elapsedRealtime();
        if (mHitCount > 0 && now - mLastHitTime > mTimePerHit) {
            mHitCount = 0;
        }
        mLastHitTime = now;
        mHitCount++;
        if (mHitCount > mMaxHit) {
            mHitCount = 0;
            mListener.onMaxHit();
        } else {
            mListener.onHitDoing(mHitCount);
        }
    }
}
