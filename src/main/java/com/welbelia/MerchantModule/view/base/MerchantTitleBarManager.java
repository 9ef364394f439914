/*
 * Wraps a Toolbar together with the title TextView and three action views that the constructor
 * looks up inside it by id, and exposes chainable setters for their visibility and click
 * listeners. init sets white title text and then calls renew. renew restores the back navigation
 * icon and hides the save, search and take-out views, so it can be called again to reset the bar.
 * The views are looked up only once, so the toolbar layout must contain all four ids. If one is
 * missing, the first call that touches that view throws a NullPointerException.
 */
package com.welbelia.MerchantModule.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;

public class MerchantTitleBarManager implements MerchantTitleBarView {

    private       Toolbar mToolbar;

    /**
     * These are typed as plain View because only their visibility and click listeners are used.
     */
    View mSearch;
    View mSave;
    View mTakeOut;

    TextView mTitleTv;

    private Context mContext;

    public MerchantTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_merchant_title_bar);
        mSave = toolbar.findViewById(R.id.saveTv_merchant_title_bar);
        mSearch = toolbar.findViewById(R.id.search_merchant_title_bar);

        mTakeOut = toolbar.findViewById(R.id.take_out_merchant_title_bar);
    }


    @Override
    public MerchantTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // init returns this, so setup can continue in a chain.
        renew();
        return this;
    }
    @Override
    public void renew() {

        /*导航默认样式*/
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showSearch(false);
        showTakeOut(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        // GONE rather than INVISIBLE removes the toolbar from layout, so it takes no space.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public MerchantTitleBarManager setTitle(int titleResId) {
        // The resource is resolved to a String and passed to the String overload, so the
        // null/visibility rule lives in one place.
        return setTitle(mContext.getString(titleResId));
    }


    @Override
    public MerchantTitleBarManager setTitle(String title) {

        // A null title hides the view; an empty string leaves the view visible with empty text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MerchantTitleBarManager clickTitle(View.OnClickListener l) {
        // Passing null removes any listener that was set earlier.
        mTitleTv.setOnClickListener(l);
        return this;
    }

    @Override
    public MerchantTitleBarManager showSave(boolean visibility) {
        // false maps to GONE, so a hidden action frees its space in the bar.
        mSave.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }


    @Override
    public MerchantTitleBarManager clickSave(View.OnClickListener l) {
        mSave.setOnClickListener(l);
        return this;
    }

    @Override
    public MerchantTitleBarManager showSearch(boolean visibility) {
        mSearch.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MerchantTitleBarManager clickSearch(final View.OnClickListener onClickListener) {
        mSearch.setOnClickListener(onClickListener);
        return this;
    }
    @Override
    public MerchantTitleBarManager showTakeOut(boolean visibility) {
        mTakeOut.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MerchantTitleBarManager clickTakeOut(final View.OnClickListener onClickListener) {
        mTakeOut.setOnClickListener(onClickListener);
        return this;
    }

}
