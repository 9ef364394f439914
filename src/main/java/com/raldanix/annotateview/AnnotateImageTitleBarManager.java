/*
 * Wraps a Toolbar that holds a title TextView and a save TextView, and configures them through
 * chainable methods that return this. init() sets the title colour and calls renew(). renew()
 * installs a back icon tinted with the skin's accent colour and hides save, so callers that want
 * save visible must call showSave(true) after init().
 */
package com.raldanix.annotateview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

/**
 * 顶部TitleBar管理器
 *
 */
public class AnnotateImageTitleBarManager implements AnnotateImageTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;

    /**
     * Both child views are looked up inside the toolbar, so its layout must contain these two ids.
     */
    public AnnotateImageTitleBarManager(Context context, Toolbar toolBar) {
        this.mContext = context;
        this.mToolbar = toolBar;
        this.mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_imagemarker_title_bar);
        this.mSave = (TextView) mToolbar.findViewById(R.id.saveTv_imagemarker_title_bar);
    }

    @Override
    public AnnotateImageTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // The icon is read back from the toolbar after being set, so the instance the toolbar
        // actually holds is the one tinted.
        Drawable drawable = mToolbar.getNavigationIcon();
        getDrawable(drawable);
        showSave(false);
    }

    /**
     * Returns nothing: it wraps the drawable so it can take a tint, applies the skin's accent
     * colour, and sets the wrapped drawable back on the toolbar, which is required for the tint to
     * show.
     */
    public void getDrawable(Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, SkinCompatResources.getColor(mContext, R.color.colorAccent));
        mToolbar.setNavigationIcon(drawable);
    }

    @Override
    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return this.mTitleTv;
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
    public AnnotateImageTitleBarManager setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    @Override
    public AnnotateImageTitleBarManager setTitle(String title) {
        // A null title hides the view; any other string, even an empty one, shows it.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public AnnotateImageTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public AnnotateImageTitleBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public AnnotateImageTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }
}
