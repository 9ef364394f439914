/*
 * Wraps a Toolbar whose title, save and pass text views are looked up once in the constructor;
 * setters return this so calls can chain. renew restores the default look: back icon, bar visible,
 * save and pass hidden. init only applies renew.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.countrygarden.altissimo.R;

/**
 * 用户模块的标题栏：标题、保存与跳过（pass）按钮
 */
public class UserTitleBarManager implements UserTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSaveTv;
    private final TextView mPassTv;

    /**
     * The toolbar must contain the three ids; otherwise the fields are null and the setters that
     * use them throw NullPointerException.
     */
    public UserTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_user_title_bar);
        mSaveTv = (TextView) toolbar.findViewById(R.id.saveTv_user_title_bar);
        mPassTv = (TextView) toolbar.findViewById(R.id.passTv_user_title_bar);
    }

    @Override
    public UserTitleBarManager init() {
        renew();
        return this;
    }

    /**
     * 回到默认：有返回键，不显示保存与跳过
     */
    @Override
    public void renew() {
        // renew resets the icon and visibility only; title text, click listeners and a transparent
        // background stay as the last page left them.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showToolBarView();
        showSave(false);
        showPass(false);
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
    public UserTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and delegates to the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public UserTitleBarManager setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public UserTitleBarManager showSave(boolean show) {
        mSaveTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public UserTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSaveTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public UserTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public UserTitleBarManager setTransparentTitleBar() {
        // Not undone by renew or init.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    @Override
    public UserTitleBarManager clickPass(View.OnClickListener listener) {
        mPassTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public UserTitleBarManager showPass(boolean show) {
        mPassTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
