/*
 * Wraps a company-list Toolbar and the title, save, history and search TextViews found inside it.
 * Its methods toggle their visibility and click listeners, and most return this so calls can be
 * chained. init sets a white title colour and then calls renew. renew restores the back icon and
 * hides save, history and search, so a screen starts from that baseline and shows only the actions
 * it needs. The child views are looked up once, in the constructor.
 */
package com.welbelia.fun.companyList.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.companyList.impl.R;
import com.welbelia.fun.companyList.view.inter.CompanyTitleBarView;

public class CompanyListTitleBarManager implements CompanyTitleBarView {
    /**
     * Used only to resolve colours and strings.
     */
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mSave;
    private TextView mHistory;
    private TextView mSearchShopTv;

    /**
     * The passed toolbar must contain all four IDs; a missing one leaves its field null, and the
     * matching show or click method then throws NullPointerException.
     */
    public CompanyListTitleBarManager(Context appContext, Toolbar toolbar) {
        mContext = appContext;
        mToolbar = toolbar;

        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_company_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_company_title_bar);
        mHistory = (TextView) toolbar.findViewById(R.id.historyTv_company_title_bar);
        mSearchShopTv = (TextView) toolbar.findViewById(R.id.search_tv_company_title_bar);


    }

    @Override
    public CompanyListTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // The reset is kept in renew, so init and any later reset hide the same three actions.
        renew();
        return this;
    }

    @Override
    public void renew() {


        // Resets the navigation icon on every renew, undoing any icon a screen set earlier.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showHistory(false);
        showSearch(false);
    }

    @Override
    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    /**
     * Does the same as showToolBarView and dismissToolBarView in one call, but returns this for
     * chaining; GONE also removes the toolbar from layout.
     */
    public CompanyListTitleBarManager showToolBar(boolean isShow) {
        if (isShow) {
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }
        return this;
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
    public CompanyListTitleBarManager setTitle(int titleID) {
        // Resolves the string resource and reuses the String overload, so the null and visibility
        // rules are the same.
        return setTitle(mContext.getString(titleID));
    }

    @Override
    public CompanyListTitleBarManager setTitle(String titleStr) {
        // A null title hides the view; an empty string keeps it visible with no text.
        if (null == titleStr) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(titleStr);
        }
        return this;
    }

    @Override
    public CompanyListTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        // Passing null clears the title's click listener.
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public CompanyListTitleBarManager showSave(boolean isShow) {
        if (isShow) {
            mSave.setVisibility(View.VISIBLE);
        } else {
            mSave.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public CompanyListTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }
    /**
     * Like showSave and showSearch, false uses GONE, so the hidden action frees its space in the
     * toolbar.
     */
    public CompanyListTitleBarManager showHistory(boolean isShow) {
        if (isShow) {
            mHistory.setVisibility(View.VISIBLE);
        } else {
            mHistory.setVisibility(View.GONE);
        }
        return this;
    }

    public CompanyListTitleBarManager clickHistory(View.OnClickListener onClickListener){
        mHistory.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public CompanyListTitleBarManager showSearch(boolean isShow) {
        if (isShow) {
            mSearchShopTv.setVisibility(View.VISIBLE);
        } else {
            mSearchShopTv.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public CompanyListTitleBarManager clickSearch(View.OnClickListener onClickListener) {
        mSearchShopTv.setOnClickListener(onClickListener);
        return this;
    }


}
