/*
 * Wraps a Toolbar whose layout holds a title text, a save text and a rent-info view, all looked up
 * by id in the constructor. init sets a white title color and calls renew. renew restores the
 * default state (back icon, save and rent-info hidden), which LeaseRecordBaseFragment calls for
 * each top-level page. The setters return this so calls can be chained.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;

/**
 * 包装租借记录的 Toolbar：标题、保存与物品说明按钮
 */
public class LeaseRecordTitleBarManager implements LeaseRecordTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSaveTv;
    private final View mRentInfoBtn;

    public LeaseRecordTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // These ids must exist in the toolbar's layout; a missing one leaves the field null and
        // the first use throws NullPointerException.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_leaserecord_title_bar);
        mSaveTv = (TextView) toolbar.findViewById(R.id.saveTv_leaserecord_title_bar);
        mRentInfoBtn = toolbar.findViewById(R.id.rentInfoIv_leaserecord_title_bar);
    }

    @Override
    public LeaseRecordTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * 返回图标，隐藏保存与物品说明
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showRentInfo(false);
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
    public LeaseRecordTitleBarManager setTitle(int titleResId) {
        // The resource is resolved to text and goes through the String overload, so the same
        // visibility rule applies.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * null 隐藏标题
     */
    @Override
    public LeaseRecordTitleBarManager setTitle(String title) {
        // Passing null hides the title; any non-null text makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public LeaseRecordTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager showSave(boolean isVisual) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        mSaveTv.setVisibility(isVisual ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSaveTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager showRentInfo(boolean isVisual) {
        mRentInfoBtn.setVisibility(isVisual ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager clickRentInfo(View.OnClickListener clickListener) {
        mRentInfoBtn.setOnClickListener(clickListener);
        return this;
    }
}
