/*
 * Wraps a Toolbar and its child views for the repair screens and serves both title bar interfaces
 * through chainable setters that return this. The constructor looks up every child view once by id
 * inside the toolbar. init sets the white title colour and then calls renew. renew puts back the
 * defaults: a tinted back icon, every action view hidden and submit enabled. Fragments call renew
 * when a view is created and then turn on what they need with the show and click methods.
 */
package com.welbelia.fun.malfunction.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateTitleBarView;

import skin.support.content.res.SkinCompatResources;

/**
 * 报修标题栏管理
 */

public class MalfunctionTitleBarManager implements MalfunctionTitleBarView<MalfunctionTitleBarManager>,
        MalfunctionStateTitleBarView<MalfunctionTitleBarManager> {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mSave;
    /**
     * The final views are looked up once in the constructor and never replaced.
     */
    private final TextView mConfirmTv;
    private final TextView mSubmit;
    private final TextView mNext;
    private final TextView mMyList;
    private  TextView mBack;
    private View mHistory;

    public MalfunctionTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_malfunction_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_malfunction_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_malfunction_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_malfunction_title_bar);
        mNext = (TextView) mToolbar.findViewById(R.id.next_malfunction_title_bar);
        mMyList = (TextView) mToolbar.findViewById(R.id.myList_malfunction_title_bar);
        mBack  = (TextView) mToolbar.findViewById(R.id.backTv_malfunction_title_bar);
        mHistory = mToolbar.findViewById(R.id.report_repair_ic_history_malfunction_title_bar);
    }

    @Override
    public MalfunctionTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Reuses renew so the first setup and later resets give the same defaults.
        renew();
        return this;
    }

    /**
     * Only visibility, icon and submit enablement are reset; click listeners set by an earlier
     * screen stay attached.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // The icon is set from the resource first, then tinted and set again, so each renew
        // applies the current skin accent colour.
        getDrawable(mToolbar.getNavigationIcon());
        showSave(false);
        showConfirmTv(false);
        // Submit is left enabled but hidden, so a later showSubmitTv(true) starts enabled even if
        // an earlier screen disabled it.
        enableSubmit(true);
        showSubmitTv(false);
        showNext(false);
        showMyList(false);
        showHistory(false);
    }
    /**
     * Wraps the drawable for compat tinting, tints it with the accent colour from
     * SkinCompatResources and sets the result as the navigation icon; returns nothing.
     */
    public void getDrawable(Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(
                drawable,
                SkinCompatResources.getColor(mContext, R.color.colorAccent)
        );
        mToolbar.setNavigationIcon(drawable);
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
    public void dismissToolBarView() {

    }

    @Override
    public void showToolBarView() {

    }

    /**
     * Shows the whole toolbar; removeToolBarManager hides it with GONE so it takes no layout
     * space.
     */
    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public MalfunctionTitleBarManager setTitle(@StringRes int titleId) {
        // Resolves the string resource and uses the String overload, which handles visibility.
        return setTitle(mContext.getString(titleId));
    }

    @Override
    public MalfunctionTitleBarManager setTitle(String title) {
        // A null title hides the view; an empty string keeps it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showSave(boolean shown) {
        // GONE rather than INVISIBLE, so hidden action views free their space in the bar; the
        // other show methods follow the same rule.
        mSave.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showConfirmTv(boolean shown) {
        mConfirmTv.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickConfirmTv(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showHistory(boolean shown) {
        mHistory.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickHistory(View.OnClickListener listener) {
        mHistory.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showSubmitTv(boolean shown) {
        mSubmit.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager enableSubmit(boolean enable) {
        // Changes only whether submit reacts; its visibility is set separately by showSubmitTv.
        mSubmit.setEnabled(enable);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showNext(boolean shown) {
        mNext.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickNext(View.OnClickListener listener) {
        mNext.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showMyList(boolean shown) {
        mMyList.setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickMyList(View.OnClickListener listener) {
        mMyList.setOnClickListener(listener);
        return this;
    }
    /**
     * Not part of the title bar interfaces, so callers need this concrete class to set the back
     * view's listener.
     */
    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
