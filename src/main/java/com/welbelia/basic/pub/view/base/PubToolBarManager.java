/*
 * Wraps a toolbar layout and offers fluent show and click setters for its title and optional
 * action views. The constructor looks up each child view by id once. init then applies a warning
 * colour scheme when AppConfiguration's tip-warning flag is on and no UserBean is stored in MMKV,
 * and calls renew. renew resets and tints the back icon and hides the delete, submit, save,
 * booking-rule, favourite and membership views. Both title-bar interfaces are parameterised with
 * this class, so their fluent methods return PubToolBarManager.
 */
package com.welbelia.basic.pub.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbTitleBarView;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;

import skin.support.content.res.SkinCompatResources;

/**
 * 带类型推导的toolbarManager
 */
public class PubToolBarManager implements
        ChbTitleBarView<PubToolBarManager>,
        AnnounceTitleBarView<PubToolBarManager> {

    private Toolbar mToolbar;
    private TextView mTitleTv;//标题
    private Context mContext;
    /**
     * Final and assigned in the constructor like the other looked-up views, so the toolbar layout
     * passed in decides which of them exist.
     */
    private final ImageView mBookingRules;//积分规则

    public PubToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // The ids come from several modules' R classes; findViewById returns null for any id
        // missing from the toolbar, and the show or click methods for that view would then throw.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
        mBookingRules = (ImageView) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.integer_rule);
        mDelete = (ImageView) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.delete_estate);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit);
        mSave = (TextView) mToolbar.findViewById(com.welbelia.pay.R.id.save);
        mFavouriteCb = (CheckBox) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.favouriteTb_pub_title_bar);
        mIconImg = (ImageView) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.iconImgIv_pub_title_bar);
        mCicMemberQrDesc = (ImageView) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.CicMemberQrDescIv_pub_title_bar);
        mClosePageIv = (ImageView) mToolbar.findViewById(com.welbelia.fun.goShop.R.id.close_page);
    }

    @Override
    public PubToolBarManager init() {
        // Sets the toolbar's built-in title colour; the separate title TextView is recoloured only
        // in the warning case below.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        UserBean user = MMKVHelper.getUserBean(UserBean.class);
        // Warning case: tip-warning is on and no user is stored. The background and title get
        // fixed colours, and renew applies the same check to tint the back icon.
        if (AppConfiguration.getInstance().isTipWarning() && user == null) {
            mToolbar.setBackgroundColor(Color.parseColor("#C9BAAA"));
            mTitleTv.setTextColor(Color.parseColor("#946F41"));
        }

        // renew runs last so that every init also resets the action views and the icon tint.
        renew();
        return this;
    }

    @Override
    public void renew() {
        // The icon is reset from the resource before tinting, so each renew starts from the same
        // drawable.
        mToolbar.setNavigationIcon(com.welbelia.basic.R.drawable.pub_ic_back);
        UserBean user = MMKVHelper.getUserBean(UserBean.class);
        if (AppConfiguration.getInstance().isTipWarning() && user == null) {
            // Same condition as in init: the warning scheme uses a fixed tint, otherwise the
            // skin's accent colour is used.
            getDrawable1(mToolbar.getNavigationIcon());
        } else {
            getDrawable(mToolbar.getNavigationIcon());
        }
        // All of these action views start hidden, and callers show the ones they need after renew;
        // the icon image and close-page views are left as they were.
        showDeleteImg(false);
        showSubmitTv(false);
        showSave(false);
        showBookingRuleImg(false);
        showFavourite(false);
        showMembershipCardImg(false);
    }

    public void getDrawable(Drawable d) {
        // Tints the wrapped drawable with the skin's accent colour and sets it back on the
        // toolbar as the navigation icon.
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTint(d, SkinCompatResources.getColor(mContext, com.welbelia.basic.R.color.colorAccent));
        mToolbar.setNavigationIcon(d);
    }

    public void getDrawable1(Drawable d) {
        // Same steps as getDrawable but with a fixed colour, used only for the warning scheme.
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTint(d, Color.parseColor("#946F41"));
        mToolbar.setNavigationIcon(d);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    // 显示标题栏 / 不显示
    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    public void setToolBarManager() {
        // Same effect as showToolBarView and show; only show returns this for chaining.
        mToolbar.setVisibility(View.VISIBLE);
    }

    public PubToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }


    @Override
    public PubToolBarManager setTitle(int resId) {
        // Resolves the string through the context and then follows the same null handling as
        // setTitle(String).
        return setTitle(mContext.getString(resId));
    }

    @Override
    public PubToolBarManager setTitle(String title) {
        // A null title hides the title view, while an empty string keeps it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public PubToolBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }


    /**
     * 显示积分规则提示: 单词会员申请提示
     */
    @Override
    public PubToolBarManager showBookingRuleImg(boolean visible) {
        mBookingRules.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 点击积分规则提示 : 单次会员申请提示
     */
    @Override
    public PubToolBarManager clickBookingRuleImg(View.OnClickListener listener) {
        mBookingRules.setOnClickListener(listener);
        return this;
    }

    //##################################################################################
    private ImageView mCicMemberQrDesc;//工商会员码

    public PubToolBarManager showMembershipCardImg(boolean visible) {
        // This view is shared with showCicMemberQrDesc and clickCicMemberQrDesc, so both pairs of
        // methods act on the same image.
        SysRes.setVisibleOrGone(mCicMemberQrDesc, visible);
        return this;
    }

    public PubToolBarManager clickMembershipCardImg(View.OnClickListener listener) {
        mCicMemberQrDesc.setOnClickListener(listener);
        return this;
    }

    ////############################################################################
    private final ImageView mDelete;

    public PubToolBarManager showDeleteImg(boolean visible) {
        mDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickDeleteImg(View.OnClickListener listener) {
        mDelete.setOnClickListener(listener);
        return this;
    }

    ////############################################################################
    private final TextView mSubmit;

    public PubToolBarManager showSubmitTv(boolean visible) {
        mSubmit.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }

    ////############################################################################
    private TextView mSave;

    @Override
    public PubToolBarManager showSave(boolean visible) {
        mSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public PubToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    //#############################################################################
    private final CheckBox mFavouriteCb;//收藏toggle按钮

    public PubToolBarManager showFavourite(boolean visible) {
        mFavouriteCb.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager toggleFavourite(CompoundButton.OnCheckedChangeListener listener) {
        mFavouriteCb.setOnCheckedChangeListener(listener);
        return this;
    }

    public PubToolBarManager setFavouriteChecked(boolean checked) {
        mFavouriteCb.setChecked(checked);
        return this;
    }

    //#############################################################################
    private ImageView mIconImg;//图标

    public PubToolBarManager showIconImg(boolean visible) {
        mIconImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager setIconImg(String url) {
        // Loading is delegated to ImageBuilder and does not change visibility, so
        // showIconImg(true) is still needed.
        new ImageBuilder().display(mIconImg, url);
        return this;
    }

    //#############################################################################
    // 设置返回键事件
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        // Replaces the click handling for the navigation icon set in renew or showBack.
        mToolbar.setNavigationOnClickListener(listener);
    }

    //#############################################################################
    public PubToolBarManager showCicMemberQrDesc(boolean visible) {
        mCicMemberQrDesc.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickCicMemberQrDesc(View.OnClickListener listener) {
        mCicMemberQrDesc.setOnClickListener(listener);
        return this;
    }
    
    //#############################################################################
    private ImageView mClosePageIv;//关闭页面

    public PubToolBarManager showClosePageIv(boolean visible) {
        SysRes.setVisibleOrGone(mClosePageIv,visible);
        return this;
    }

    public PubToolBarManager clickClosePageIv(View.OnClickListener listener) {
        mClosePageIv.setOnClickListener(listener);
        return this;
    }
    public  PubToolBarManager showSaveTest(String text){
        // Changes only the save button's text; it stays hidden until showSave(true) is called,
        // because renew hides it.
        mSave.setText(text);
        return this;
    }

    public PubToolBarManager showBack(boolean visible) {

        // true restores the resource icon without the tint that renew applies; false removes the
        // navigation icon entirely.
        if (visible) {
            mToolbar.setNavigationIcon(com.welbelia.basic.R.drawable.pub_ic_back);
        } else {
            mToolbar.setNavigationIcon(null);
        }

        return this;
    }

    @Override
    public ChbTitleBarView clickInfo(View.OnClickListener listener) {
        return null;
    }

    @Override
    public ChbTitleBarView showInfo(boolean visible) {
        return null;
    }

}
