/*
 * Drives the shared toolbar of the owner item pages: the title text, the back icon and a Save
 * label. init sets white title text and then calls renew, and pages call renew when shown, so each
 * page starts with the back icon and no Save. Setters return this so calls can be chained. Both
 * text views are looked up inside the given toolbar, so the toolbar layout must contain them.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemTitleBarView;
import com.welbelia.handoverv2.creator.R;

/**
 * 事项页面的标题栏：标题与“保存”
 */
public class HandoverItemTitleBarManager implements PrehandoverItemTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSaveTv;

    public HandoverItemTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_prehandoveritem_title_bar);
        mSaveTv = (TextView) toolbar.findViewById(R.id.saveTv_prehandoveritem_title_bar);
    }

    @Override
    public HandoverItemTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * 每个页面显示时恢复为原状态：有返回键，没有“保存”
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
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
    public HandoverItemTitleBarManager setTitle(int titleResId) {
        // Resolves the resource and then goes through the String overload, so both overloads
        // follow the same visibility rule.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public HandoverItemTitleBarManager setTitle(String title) {
        // A null title hides the view. An empty string keeps it visible but blank.
        mTitleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        mTitleTv.setText(title);
        return this;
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
    public HandoverItemTitleBarManager showSave(boolean isVisible) {
        mSaveTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HandoverItemTitleBarManager clickSave(View.OnClickListener clickListener) {
        // Replaces any earlier listener. renew hides Save but leaves its listener in place.
        mSaveTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public HandoverItemTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }
}
