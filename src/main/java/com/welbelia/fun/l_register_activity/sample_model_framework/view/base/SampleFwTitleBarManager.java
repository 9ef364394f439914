/*
 * Wraps the host's Toolbar together with the title and save text views inside it. Pages get
 * chainable calls to set the title, show or hide the save button, attach click listeners and
 * toggle the whole bar. init applies white title text and the default state. renew restores that
 * default, with the back icon shown and save hidden, and pages call it when their view goes away.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwTitleBarView;

public class SampleFwTitleBarManager implements SampleFwTitleBarView {

    private Toolbar mToolbar;
    private Context mContext;
    TextView mTitleTv;
    TextView mSave;

    public SampleFwTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(com.welbelia.fun.l_register_activity.R.id.titleTv_sample_fw_title_bar);
        mSave = (TextView) toolbar.findViewById(com.welbelia.fun.l_register_activity.R.id.saveTv_sample_fw_title_bar);
    }

    @Override
    public SampleFwTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Applies the same default state that pages later restore through renew.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(com.welbelia.fun.l_register_activity.R.drawable.pub_back);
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
    public SampleFwTitleBarManager setTitle(int stringId) {
        // Resolves the string resource and delegates to the String overload.
        return setTitle(mContext.getString(stringId));
    }

    @Override
    public SampleFwTitleBarManager setTitle(String title) {
        // Null hides the title view entirely. Any other value, including an empty string, shows
        // the view with that text.
        if (title == null)
            mTitleTv.setVisibility(View.GONE);
        else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public SampleFwTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public SampleFwTitleBarManager showSave(boolean flag) {
        // Uses GONE rather than INVISIBLE, so a hidden save button takes no space in the bar.
        mSave.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SampleFwTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }



}
