/*
 * Wraps a toolbar that holds a title text view. It sets a white title colour and the back icon,
 * and lets callers show, change or hide the title. The setters return the manager so calls can be
 * chained.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;

/**
 * 包装含标题的 Toolbar
 */
public class RegisterRecordTitleBarManager implements RegisterRecordTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;

    public RegisterRecordTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // The toolbar layout must contain this view; otherwise the field is null and setTitle
        // fails.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_registerrecord_title_bar);
    }

    @Override
    public RegisterRecordTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // init reuses renew so both set the same back icon; renew alone can restore it later
        // without changing the colour.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public RegisterRecordTitleBarManager setTitle(int titleResId) {
        // Goes through the String overload; a resolved resource string is never null, so this path
        // never hides the title.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * null 隐藏标题
     */
    @Override
    public RegisterRecordTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }
}
