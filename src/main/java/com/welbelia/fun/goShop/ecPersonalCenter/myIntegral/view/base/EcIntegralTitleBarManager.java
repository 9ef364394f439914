/*
 * Title bar for the points pages, built from three TextViews it creates and appends to the given
 * Toolbar. They are the title, a save button showing the platform OK text, and the
 * record-of-conversion button. init and renew reset the bar to an empty title with both buttons
 * hidden. The setters and click hooks return this, so calls can be chained.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;

/**
 * 我的积分页面的标题栏：标题、保存及兑换记录按钮（加在 Toolbar 中）
 */
public class EcIntegralTitleBarManager implements EcIntegralTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSaveTv;
    private final TextView mRecordOfConversionTv;

    public EcIntegralTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = new TextView(context);
        mSaveTv = new TextView(context);
        mSaveTv.setText(android.R.string.ok);
        mRecordOfConversionTv = new TextView(context);
        // The views are appended in order title, save, record, after whatever the Toolbar already
        // contains.
        toolbar.addView(mTitleTv);
        toolbar.addView(mSaveTv);
        toolbar.addView(mRecordOfConversionTv);
    }

    @Override
    public EcIntegralTitleBarView init() {
        // Delegates to renew so a fresh bar starts in the same state as a reset one.
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Resets text and visibility only; click listeners set earlier stay attached.
        mTitleTv.setText("");
        showSave(false);
        showRecordOfConversion(false);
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
    public EcIntegralTitleBarView setTitle(int titleResId) {
        mTitleTv.setText(titleResId);
        return this;
    }

    @Override
    public EcIntegralTitleBarView setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        // GONE takes the toolbar out of layout, not just out of sight.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public EcIntegralTitleBarView showSave(boolean isVisible) {
        mSaveTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EcIntegralTitleBarView clickSave(View.OnClickListener clickListener) {
        mSaveTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public EcIntegralTitleBarView clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Returns the concrete manager type rather than the interface, which still chains.
     */
    @Override
    public EcIntegralTitleBarManager showRecordOfConversion(boolean isVisible) {
        mRecordOfConversionTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }
}
