/*
 * Wraps a Toolbar whose title is shown in a TextView from its layout rather than in the Toolbar's
 * own title. init colors the Toolbar title white and sets the back icon, and the setters return
 * the manager for chaining.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;

/**
 * 包装含标题的 Toolbar
 */
public class LeaseObjTitleBarManager implements LeaseObjTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;

    public LeaseObjTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // The toolbar layout must contain this TextView, or setTitle fails with a
        // NullPointerException.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_leaseobj_title_bar);
    }

    @Override
    public LeaseObjTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
    }

    @Override
    public LeaseObjTitleBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public LeaseObjTitleBarManager setTitle(String title) {
        // A null title hides the TextView; an empty string keeps it visible but blank.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }
}
