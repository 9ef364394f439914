/*
 * Wraps a Toolbar and the close icon, title and extra text views inside it. Each child is looked
 * up once in the constructor, so later calls only toggle visibility, text or click listeners. Most
 * setters return the manager so calls can be chained. init delegates to renew, which resets the
 * bar to its default look: back icon shown, extra text and close icon hidden.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.act;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.utils.resource.SysRes;

/**
 * 标题栏Manager
 */

public class PubToolBarManager {

    private Context mContext;
    private Toolbar mToolbar;
    private ImageView mClosePageIv;
    private TextView mTitleTv;
    private TextView mText;

    /**
     * The toolbar must contain views with the three ids looked up here. If one is missing, its
     * field is null and the matching methods throw NullPointerException.
     */
    public PubToolBarManager(Context context,  Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mClosePageIv = (ImageView) mToolbar.findViewById(R.id.close_page);
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
        mText = (TextView) mToolbar.findViewById(R.id.bu_text_v1);
    }

    public PubToolBarManager init() {
        renew();
        return this;
    }

    /**
     * Same effect as showBack(false); the navigation click listener stays in place.
     */
    public PubToolBarManager dismissBackBtn() {
        mToolbar.setNavigationIcon(null);
        return this;
    }

    /**
     * 刷新
     */
    public void renew() {
        // Calling this again after the page changed the bar undoes those changes; the title and
        // listeners are left as they are.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showText(false);
        showClosePageIv(false);
    }

    /**
     * 设置左上角返回按钮点击事件
     *
     * @param onClickListener OnClickListener
     */
    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }


    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * 显示标题栏
     */
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题栏
     */
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     */
    public PubToolBarManager setTitle(int resId) {
        // Resolves the resource through the constructor's context and delegates to the String
        // overload.
        return setTitle(mContext.getString(resId));
    }

    /**
     * 设置标题
     */
    public PubToolBarManager setTitle(String title) {
        // Null hides the title view, while an empty string keeps it visible with blank text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    /**
     * 点击标题区域的视图
     *
     * @param onClickListener
     */
    public PubToolBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 显示关闭网页按钮
     *
     * @param isShow
     * @return
     */
    public PubToolBarManager showClosePageIv(boolean isShow) {
        SysRes.setVisibleOrGone(mClosePageIv, isShow);
        return this;
    }

    /**
     * 点击关闭网页按钮
     *
     * @param onClickListener
     * @return
     */
    public PubToolBarManager clickClosePageImg(View.OnClickListener onClickListener) {
        // Each call replaces the icon's previous listener.
        mClosePageIv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 显示text
     *
     * @param isShow
     */
    public PubToolBarManager showText(boolean isShow) {
        mText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 点击text
     *
     * @param onClickListener
     */
    public PubToolBarManager clickText(View.OnClickListener onClickListener) {
        mText.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Sets the text only; the view stays hidden until showText(true), because renew hides it.
     */
    public PubToolBarManager showText(String text) {
        mText.setText(text);
        return this;
    }

    /**
     * 显示后退按钮
     *
     * @param isShow
     * @return
     */
    public PubToolBarManager showBack(boolean isShow) {
        if(isShow) {
            // Uses the same drawable that renew sets, so showing the back icon again restores the
            // default look.
            mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        }else {
            mToolbar.setNavigationIcon(null);
        }
        return this;
    }
}
