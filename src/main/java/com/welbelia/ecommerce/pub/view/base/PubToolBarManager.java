/*
 * Wraps a Toolbar and three of its child views and finds those children once, in the constructor.
 * It offers chainable setters for the back icon, the close button, the header icon and the title.
 * init applies the default look, and later calls change single parts, each returning the same
 * manager.
 */
package com.welbelia.ecommerce.pub.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * 网页页面的标题栏：返回、关闭网页、网页给出的图标与标题
 */
public class PubToolBarManager {

    private final Toolbar mToolbar;
    private final ImageView mClosePageIv;
    private final ImageView mIconIv;
    private final TextView mTitleTv;

    /**
     * @param toolbar 须含 close_page、iconIv_pub_title_bar 与 pageTitleTv_pub_title_bar
     */
    public PubToolBarManager(Context context, Toolbar toolbar) {
        mToolbar = toolbar;
        // The child views are looked up once here, so later calls need no search.
        mClosePageIv = (ImageView) toolbar.findViewById(R.id.close_page);
        mIconIv = (ImageView) toolbar.findViewById(R.id.iconIv_pub_title_bar);
        mTitleTv = (TextView) toolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
    }

    /**
     * 默认样式：有返回键，无关闭键与图标
     */
    public PubToolBarManager init() {
        // Resets the navigation icon and hides both the close icon and the header icon.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showClosePageIv(false);
        showIconImg(false);
        return this;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public PubToolBarManager dismissBackBtn() {
        // Clearing the navigation icon removes the back button.
        mToolbar.setNavigationIcon(null);
        return this;
    }

    /**
     * @param title null 时隐藏标题
     */
    public PubToolBarManager setTitle(String title) {
        // A null title hides the view and clears its text; any other text, an empty one included,
        // makes it visible.
        SysRes.setVisibleOrGone(mTitleTv, title != null);
        mTitleTv.setText(title);
        return this;
    }

    public PubToolBarManager showClosePageIv(boolean isShow) {
        SysRes.setVisibleOrGone(mClosePageIv, isShow);
        return this;
    }

    public PubToolBarManager clickClosePageImg(View.OnClickListener onClickListener) {
        mClosePageIv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 标题前的图标（网页给出）
     */
    public PubToolBarManager showIconImg(boolean isShow) {
        // Only toggles visibility; setIconImg loads the image, so showing an icon needs both
        // calls.
        SysRes.setVisibleOrGone(mIconIv, isShow);
        return this;
    }

    public PubToolBarManager setIconImg(String iconUrl) {
        new ImageBuilder().display(mIconIv, iconUrl);
        return this;
    }
}
