/*
 * Wraps the toolbar of inbox pages. The constructor binds four text views from it, and init sets
 * the title color and resets the bar. The show and click methods toggle or wire the title, save,
 * edition and finish views, each returning the object for chaining.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.basic.R;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;

import skin.support.content.res.SkinCompatResources;

public class InboxMsgTitleBarManager implements InboxMsgTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    /**
     * Package-private so the binder can assign them; they stay null until the constructor's bind
     * runs.
     */
    TextView mTitleTv;
    TextView mSave;
    TextView mEdition;
    TextView mFinish;


    public InboxMsgTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        ButterKnife.bind(this, mToolbar);
    }

    @Override
    public InboxMsgTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // The icon is wrapped and set again so the tint applied next reaches the drawable actually
        // shown.
        Drawable navIcon = DrawableCompat.wrap(mToolbar.getNavigationIcon());
        mToolbar.setNavigationIcon(navIcon);
        getDrawable(navIcon);
        showSave(false);
        showEdition(false);
        showFinish(false);
    }

    /**
     * Returns nothing despite its name. It tints the given drawable in place with colorAccent,
     * resolved through SkinCompatResources so the color follows the active skin.
     */
    public void getDrawable(final Drawable drawable) {// 图标改色技术
        //这个drawable就是我们要渲染颜色的图标
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        //为该图片设置颜色
        DrawableCompat.setTint(wrappedDrawable, SkinCompatResources.getColor(mContext, com.welbelia.basic.fun.R.color.colorAccent));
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
    public InboxMsgTitleBarManager setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    @Override
    public InboxMsgTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public InboxMsgTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public InboxMsgTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    /**
     * These three return the interface type rather than the manager, so chained calls continue
     * through InboxMsgTitleBarView methods only.
     */
    @Override
    public InboxMsgTitleBarView showEdition(boolean show) {
        mEdition.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarView clickEdition(View.OnClickListener listener) {
        mEdition.setOnClickListener(listener);
        return this;
    }

    @Override
    public InboxMsgTitleBarView showFinish(boolean show) {
        mFinish.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarView clickFinish(View.OnClickListener listener) {
        mFinish.setOnClickListener(listener);
        return this;
    }

}
