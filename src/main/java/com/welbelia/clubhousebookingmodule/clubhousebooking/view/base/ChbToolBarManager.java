/*
 * Wraps one Toolbar and the four child views it looks up once in the constructor: title, info
 * icon, booking rule icon and save text. Each setter returns this so calls can be chained. The
 * expected order is to construct, then call init(), which whitens the title text and calls
 * renew(). renew() puts back a skin-tinted back arrow and hides the optional controls, so a page
 * starts from a bare bar and switches on only what it needs.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.R;

import skin.support.content.res.SkinCompatResources;

public class ChbToolBarManager implements ChbTitleBarView<ChbToolBarManager>{
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    /**
     * Final because these views are fetched once in the constructor and never replaced.
     */
    private final ImageView mInfo;
    private final ImageView mBookingRules;
    private TextView mSave;
    /**
     * The four ids must exist inside the given toolbar; otherwise findViewById returns null, and
     * the later show/click calls throw a NullPointerException.
     */
    public ChbToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.pageTitleTv_chb_title_bar);
        mInfo = (ImageView) mToolbar.findViewById(R.id.info_chb_title_bar);
        mBookingRules = (ImageView) mToolbar.findViewById(R.id.integer_rule_chb_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save_chb_title_bar);
    }

    public ChbToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Removes the navigation icon entirely; renew() is the way to bring the tinted back arrow
     * back.
     */
    public ChbToolBarManager dismissBackBtn() {
        mToolbar.setNavigationIcon(null);
        return this;
    }

    /**
     * The icon is set first and then read back, because only getNavigationIcon() yields the
     * Drawable instance that getDrawable() tints and reinstalls.
     */
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        Drawable navigationIcon = mToolbar.getNavigationIcon();

        getDrawable(navigationIcon);

        showSave(false);
        showInfo(false);
        showBookingRuleImg(false);
    }

    /**
     * Despite its name, this tints the given drawable with the current skin's colorAccent and sets
     * it as the navigation icon. DrawableCompat.wrap allows setTint to work on older platform
     * versions.
     */
    public void getDrawable(Drawable navigationIcon) {
        navigationIcon = DrawableCompat.wrap(navigationIcon);
        DrawableCompat.setTint(navigationIcon,
                SkinCompatResources.getColor(mContext, R.color.colorAccent));
        mToolbar.setNavigationIcon(navigationIcon);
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

    /**
     * Same effect as show() and showToolBarView(), but without returning this for chaining.
     */
    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public ChbToolBarManager show(){
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }



    /**
     * Resolves the string resource and delegates, so the null handling below applies.
     */
    public ChbToolBarManager setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    @Override
    public ChbToolBarManager setTitle(String str) {
        // A null title hides the view instead of showing empty text. An empty string keeps the
        // view visible with no text.
        if (str == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(str);
        }
        return this;
    }

    @Override
    public ChbToolBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    public  ChbToolBarManager showInfo(boolean visible) {
        mInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ChbToolBarManager clickInfo(View.OnClickListener onClickListener) {
        mInfo.setOnClickListener(onClickListener);
        return this;
    }
    @Override
    public ChbToolBarManager showBookingRuleImg(boolean visible) {
        // The image is reset on every call, even when hiding, so a later show always displays
        // facility_list_ic.
        mBookingRules.setImageResource(R.drawable.facility_list_ic);
        mBookingRules.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ChbToolBarManager clickBookingRuleImg(View.OnClickListener onClickListener) {
        mBookingRules.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public ChbToolBarManager showSave(boolean visible) {
        mSave.setVisibility(visible ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public ChbToolBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }
}
