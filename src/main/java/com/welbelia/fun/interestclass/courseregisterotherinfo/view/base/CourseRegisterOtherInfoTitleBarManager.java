/*
 * Wraps a Toolbar whose title is shown in its own TextView rather than in the toolbar's built-in
 * title. init colours the built-in title white and sets the back icon through renew. Both setTitle
 * overloads return this so calls can be chained, and the int overload resolves the string and then
 * delegates.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;

/**
 * 包装含标题的 Toolbar
 */
public class CourseRegisterOtherInfoTitleBarManager implements CourseRegisterOtherInfoTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;

    public CourseRegisterOtherInfoTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // The toolbar passed in must contain this TextView; findViewById returns null otherwise,
        // and later setTitle calls would fail on it.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_courseregisterotherinfo_title_bar);
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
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
    public CourseRegisterOtherInfoTitleBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager setTitle(String title) {
        // A null title hides the TextView instead of showing empty text. Any non-null string,
        // including an empty one, makes it visible.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }
}
