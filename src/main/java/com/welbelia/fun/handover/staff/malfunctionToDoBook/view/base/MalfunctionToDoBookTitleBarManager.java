/*
 * Wraps the activity's Toolbar behind the title bar interface. The constructor binds mTitleTv and
 * mRightIv from views inside the toolbar, and the chained setters then show, hide, fill or attach
 * click listeners to them. init sets white title text and calls renew, which restores the back
 * icon and hides the right image, so a page can reset the bar to its default look.
 */
package com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.pay.R;

public class MalfunctionToDoBookTitleBarManager implements MalfunctionToDoBookTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    ImageView mRightIv;

    public MalfunctionToDoBookTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding has to happen here, before any setter runs, because the setters use mTitleTv and
        // mRightIv directly.
        ButterKnife.bind(MalfunctionToDoBookTitleBarManager.this, toolbar);
    }


    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Resolves the string resource with the stored context and reuses the String overload, so the
     * same visibility rule applies.
     */
    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    /**
     * Null hides the title view entirely; any other string makes it visible with that text.
     */
    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(String s) {
        if (s == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(s);
        }
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden image takes no space in the bar.
     */
    @Override
    public MalfunctionToDoBookTitleBarManager showSave(boolean b) {
        mRightIv.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager clickSave(View.OnClickListener listener) {
        mRightIv.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager setRightImg(int resId) {
        mRightIv.setImageResource(resId);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
    }
}
