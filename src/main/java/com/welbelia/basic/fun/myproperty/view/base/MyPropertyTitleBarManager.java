/*
 * Wraps a Toolbar that holds a title TextView and a save TextView, and drives both through the
 * MyPropertyTitleBarView calls. The constructor looks up the two views once by id, so the toolbar
 * passed in must already contain them. init then sets the white title colour and calls renew,
 * which resets the back icon and hides save. Setters return this so calls can be chained, e.g.
 * setTitle(id).showSave(true).clickSave(listener).
 */
package com.welbelia.basic.fun.myproperty.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyTitleBarView;

/**
 * Function : TitleBar管理类
 */

public class MyPropertyTitleBarManager implements MyPropertyTitleBarView {
    private Context mContext;

    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;

    public MyPropertyTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;

        this.mToolbar = toolbar;
        this.mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_myproperty_title_bar);
        this.mSave = (TextView) toolbar.findViewById(R.id.saveTv_myproperty_title_bar);
    }

    @Override
    public MyPropertyTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Can also be called on its own to reset a reused toolbar. It hides save every time, so a
     * screen that needs the button must call showSave(true) after renew.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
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
    public MyPropertyTitleBarManager setTitle(int strId) {
        // Resolves the id through the context and then takes the String path below, so a valid id
        // always shows the title.
        return setTitle(mContext.getString(strId));
    }

    @Override
    public MyPropertyTitleBarManager setTitle(String str) {
        // A null title hides the view rather than showing empty text; any later non-null title
        // makes it visible again.
        if (str == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(str);
        }
        return this;
    }

    @Override
    public MyPropertyTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MyPropertyTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden save button takes no space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MyPropertyTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
