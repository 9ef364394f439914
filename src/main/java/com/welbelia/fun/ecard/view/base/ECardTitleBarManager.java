/*
 * Wraps the toolbar shared by the e-card screens and offers chainable setters for its title text,
 * save button and card-info button. The constructor looks up the three child views inside the
 * given Toolbar, so the toolbar layout must contain those ids. init sets the title colour once and
 * then calls renew. Fragments call renew again to return the bar to its default state.
 */
package com.welbelia.fun.ecard.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.ecard.impl.R;
import com.welbelia.fun.ecard.view.inter.ECardTitleBarView;

public class ECardTitleBarManager implements ECardTitleBarView {
    private Context mContext;
    TextView mTitleTv;
    TextView mSave;
    View mECardInfo;
    private ImageView mCicMemberQrDesc;
    private TextView mSetting;
    private Toolbar mToolbar;


    public ECardTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        // findViewById returns null when an id is missing from the toolbar layout, and the setters
        // that use the view would then throw NullPointerException.
        mTitleTv = mToolbar.findViewById(R.id.titleTv_ecard_title_bar);
        mSave = mToolbar.findViewById(R.id.saveTv_ecard_title_bar);
        mECardInfo = mToolbar.findViewById(R.id.ECardInfo_ecard_title_bar);

    }

    @Override
    public ECardTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_back);
        showSave(false);
        showECardInfo(false);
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
    public ECardTitleBarManager setTitle(int titleResId) {
        // Resolves the resource and goes through the String overload, so the same visibility rule
        // applies.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public ECardTitleBarManager setTitle(String title) {
        // A null title hides the title view instead of showing blank text. Any other string,
        // including an empty one, makes the view visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public ECardTitleBarManager clickTitle(View.OnClickListener click) {
        mTitleTv.setOnClickListener(click);
        return this;
    }


    @Override
    public ECardTitleBarManager showSave(boolean visible) {
        mSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ECardTitleBarManager clickSave(View.OnClickListener click) {
        mSave.setOnClickListener(click);
        return this;
    }

    @Override
    public ECardTitleBarView showECardInfo(boolean visible) {
        mECardInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ECardTitleBarView clickECardInfo(View.OnClickListener click) {
        mECardInfo.setOnClickListener(click);
        return this;
    }


}
