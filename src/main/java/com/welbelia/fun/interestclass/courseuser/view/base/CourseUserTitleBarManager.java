/*
 * Wraps a Toolbar whose layout holds a title TextView and a manage TextView, both looked up once
 * in the constructor. init sets the title colour and then calls renew, which sets the back icon
 * and hides the manage button. The setters return this so calls can be chained.
 */
package com.welbelia.fun.interestclass.courseuser.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserTitleBarView;

/**
 * 包装含标题与“管理”按钮的 Toolbar
 */
public class CourseUserTitleBarManager implements CourseUserTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mManagerTv;

    public CourseUserTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Both views are found by id inside the given toolbar, so the toolbar must come from a
        // layout that contains them.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_courseuser_title_bar);
        mManagerTv = (TextView) toolbar.findViewById(R.id.managerTv_courseuser_title_bar);
    }

    @Override
    public CourseUserTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Reusing renew makes the initial state match the state that renew restores later, apart
        // from the title colour set just above.
        renew();
        return this;
    }

    /**
     * 返回图标，隐藏“管理”按钮
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showManagerTv(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public CourseUserTitleBarManager setTitle(int titleResId) {
        // Resolves the resource and delegates to the String overload, so both overloads share the
        // same visibility rule.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * null 隐藏标题
     */
    @Override
    public CourseUserTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public CourseUserTitleBarManager showManagerTv(boolean isShow) {
        mManagerTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CourseUserTitleBarManager clickManagerTv(View.OnClickListener listener) {
        mManagerTv.setOnClickListener(listener);
        return this;
    }
}
