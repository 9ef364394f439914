/*
 * Wraps the lease item Toolbar so pages can set the title and show or hide the save, item info and
 * lease record buttons. Views are looked up once in the constructor. renew resets the bar to a
 * back icon with the extra buttons hidden, and each setter returns the manager so calls can be
 * chained.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

/**
 * 包装租借物品的 Toolbar：标题、保存、物品说明与租借记录按钮
 */
public class LeaseProductTitleBarManager implements LeaseProductTitleBarView {
    private final Context mContext;
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSaveTv;
    private final View mProductInfoBtn;
    private final View mLeaseRecordBtn;

    /**
     * The Toolbar's layout must contain all four child ids, since each lookup result is used
     * without a null check.
     */
    public LeaseProductTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_leaseproduct_title_bar);
        mSaveTv = (TextView) toolbar.findViewById(R.id.saveTv_leaseproduct_title_bar);
        mProductInfoBtn = toolbar.findViewById(R.id.productInfoIv_leaseproduct_title_bar);
        mLeaseRecordBtn = toolbar.findViewById(R.id.leaseRecordIv_leaseproduct_title_bar);
    }

    @Override
    public LeaseProductTitleBarManager init() {
        // Call init once after construction. It also runs renew, so a fresh bar starts with only
        // the back icon and title.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * 返回图标，隐藏保存、物品说明与租借记录
     */
    @Override
    public void renew() {
        // Pages call this to clear buttons and icons a previous page turned on, before enabling
        // their own.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showProductInfo(false);
        showLeaseRecord(false);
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
    public LeaseProductTitleBarManager setTitle(int titleResId) {
        // A resource string is never null, so this overload always shows the title.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * null 隐藏标题
     */
    @Override
    public LeaseProductTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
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
    public LeaseProductTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager showSave(boolean isVisual) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        mSaveTv.setVisibility(isVisual ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSaveTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager showProductInfo(boolean isVisual) {
        mProductInfoBtn.setVisibility(isVisual ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager clickProductInfo(View.OnClickListener clickListener) {
        mProductInfoBtn.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager showLeaseRecord(boolean isVisual) {
        mLeaseRecordBtn.setVisibility(isVisual ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager clickLeaseRecord(View.OnClickListener clickListener) {
        mLeaseRecordBtn.setOnClickListener(clickListener);
        return this;
    }
}
