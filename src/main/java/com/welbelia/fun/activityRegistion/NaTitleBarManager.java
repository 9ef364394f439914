/*
 * Wraps a Toolbar and drives its title and four action TextViews (save, submit, next, order list)
 * through the NaTitleBarView interface. The constructor binds the text views from the toolbar, so
 * they must exist before any other call. init then sets a white title color and calls renew, which
 * restores the back icon and hides every action. Setters return this so calls can be chained. The
 * four message-history methods do nothing but return this.
 */
package com.welbelia.fun.activityRegistion;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.register.view.inter.NaTitleBarView;
import com.welbelia.pay.R;

/**
 * 導航列元件控制器
 * Navigation Toolbar Manager
 */

public class NaTitleBarManager implements NaTitleBarView {

    private Toolbar mToolbar;
    /**
     * These fields are package-private rather than private because the generated view binder in
     * the same package assigns them directly.
     */
    TextView mTitleTv;
    TextView mSave;
    TextView mSubmit;
    TextView mNext;
    TextView mMyOrderListTv;

    private Context mContext;

    public NaTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        // The TextViews stay null until this binding runs. A missing view id in the toolbar fails
        // here, inside the constructor.
        ButterKnife.bind(this, toolbar);
    }

    @Override
    public NaTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();

        return this;
    }

    /**
     * 全部初始化, 重新刷新
     */
    @Override
    public void renew() {
        // renew can be called again at any time to reset the bar. It resets the icon and hides all
        // four actions, but leaves the title text and any click listeners as they were.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        showSave(false);
        showNext(false);
        showSubmit(false);
        showMyOrderList(false);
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

    @Override
    public NaTitleBarManager setTitle(int titleResource) {
        // This resolves the string resource and delegates to setTitle(String). A resource string
        // is never null, so this form always makes the title visible.
        return setTitle(mContext.getString(titleResource));
    }

    @Override
    public NaTitleBarManager setTitle(String title) {
        // Only null hides the title. An empty string takes the else branch and leaves a visible
        // but empty title.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public NaTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public NaTitleBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden action takes no room in the toolbar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NaTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public NaTitleBarManager showSubmit(boolean isShow) {
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NaTitleBarManager clickSubmit(View.OnClickListener onClickListener) {
        mSubmit.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public NaTitleBarManager showNext(boolean isShow) {
        mNext.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public NaTitleBarManager clickNext(View.OnClickListener onClickListener) {
        mNext.setOnClickListener(onClickListener);

        return this;
    }

    @Override
    public NaTitleBarManager showMyOrderList(boolean isShow) {
        mMyOrderListTv.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public NaTitleBarManager clickMyOrderList(View.OnClickListener onClickListener) {
        mMyOrderListTv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * This is a no-op that still returns this, so chained calls that include it keep working.
     */
    @Override
    public NaTitleBarManager showMessageHistory(boolean isShow) {
        return this;
    }

    @Override
    public NaTitleBarManager clickMessageHistory(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public NaTitleBarManager setMessageHistoryCnt(String cnt) {
        return this;
    }

    @Override
    public NaTitleBarManager setMessageHistoryCntLyVisible(boolean isShow) {
        return this;
    }
}
