/*
 * Wraps a Toolbar together with the title, submit, confirm, save, guidance-page and floor-plan
 * views found inside it by id. It offers show, enable and click setters that return this, so calls
 * can be chained. init sets a white title colour and then calls renew, which restores the back
 * icon and hides the five action views, so each screen switches on only what it uses. The views
 * are looked up once in the constructor, so the toolbar must already contain every one of these
 * ids, or later setters on the missing view fail.
 */
package com.welbelia.fun.handover.creator.defectceator.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTitleBarView;
import com.welbelia.handoverv2.creator.R;

/**
 * FunctionName: HandoverCreatorToolBarManager
 * Function: toolbar 属性控制类
 */

public class HandoverCreatorToolBarManager implements PrehandoverTitleBarView {

    /**
     * Submit action text; renew hides and disables it.
     */
    private final TextView mSubmit;
    /**
     * Confirm action text; renew hides and disables it.
     */
    private final TextView mConfirmTv;
    /**
     * Save action text; renew hides it but leaves its enabled state and text unchanged.
     */
    private TextView mSave;

    // guidance page
    private ImageView mGuidancePage;

    // floor plan
    private ImageView mFloorPlan;

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;

    public HandoverCreatorToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // All lookups search inside the given toolbar only, not the whole activity layout.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.app_title);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_prehandover_creator_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_prehandover_creator_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
        mGuidancePage = (ImageView) mToolbar.findViewById(R.id.GuidancePage_prehandover_creator_title_bar);
        mFloorPlan = (ImageView) mToolbar.findViewById(R.id.FloorPlan_prehandover_creator_title_bar);
    }

    @Override
    public HandoverCreatorToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);
        showConfirmTv(false);
        setConfirmEnable(false);
        showGuidancePage(false);
        showFloorPlan(false);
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
    public HandoverCreatorToolBarManager setTitle(int titleResId) {
        // Resolves the resource to text and delegates, so the null and visibility handling lives
        // in one place.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public HandoverCreatorToolBarManager setTitle(String title) {
        // A null title removes the title view from the bar; an empty string keeps it visible with
        // no text.
        if (null == title) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public PrehandoverTitleBarView clickTitle(View.OnClickListener rlTitleListener) {
        return null;
    }

    /**
     * Function: 点击 标题
     */
    public HandoverCreatorToolBarManager clickTitleTx(View.OnClickListener tvClickLisenr) {
        mTitleTv.setOnClickListener(tvClickLisenr);

        return this;
    }

    /**
     * Function: 显示提交
     */
    @Override
    public HandoverCreatorToolBarManager showSubmitTv(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden action gives up its space in the bar.
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Function: 设置 提交 是否可用
     */
    @Override
    public HandoverCreatorToolBarManager setSubmitEnable(boolean isEnable) {
        // Independent of visibility: a shown but disabled submit does not react to clicks.
        mSubmit.setEnabled(isEnable);

        return this;
    }

    /**
     * Function: 点击 提交
     */
    @Override
    public HandoverCreatorToolBarManager clickSubmitTv(View.OnClickListener tvClickLisenr) {
        mSubmit.setOnClickListener(tvClickLisenr);

        return this;
    }


    /**
     * Function: guidance page 操作
     */
    @Override
    public PrehandoverTitleBarView showGuidancePage(boolean isShow) {
        // Returns the interface type, so a chain continuing from here only reaches
        // PrehandoverTitleBarView methods.
        mGuidancePage.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return this;

    }

    @Override
    public PrehandoverTitleBarView clickGuidancePage(View.OnClickListener ivClickLisenr) {
        mGuidancePage.setOnClickListener(ivClickLisenr);

        return this;
    }


    /**
     * Function: floor plan 操作
     */
    @Override
    public PrehandoverTitleBarView showFloorPlan(boolean isShow) {
        mFloorPlan.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public PrehandoverTitleBarView clickFloorPlan(View.OnClickListener ivClickLisenr) {
        mFloorPlan.setOnClickListener(ivClickLisenr);

        return this;
    }


    @Override
    public HandoverCreatorToolBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HandoverCreatorToolBarManager clickSave(View.OnClickListener tvClickListener) {
        mSave.setOnClickListener(tvClickListener);

        return this;
    }

    @Override
    public HandoverCreatorToolBarManager setSaveStr(int strId) {
        // Takes a string resource id rather than literal text.
        mSave.setText(strId);
        return this;
    }

    @Override
    public HandoverCreatorToolBarManager setSaveEnable(boolean isEnable) {
        // renew never touches this, so a disabled save stays disabled when the bar is reused.
        mSave.setEnabled(isEnable);
        return this;
    }

    @Override
    public HandoverCreatorToolBarManager showConfirmTv(boolean isShow) {
        mConfirmTv.setVisibility(isShow ? View.VISIBLE : View.GONE);

        return this;
    }

    @Override
    public HandoverCreatorToolBarManager setConfirmEnable(boolean isEnable) {
        mConfirmTv.setEnabled(isEnable);

        return this;
    }

    @Override
    public HandoverCreatorToolBarManager clickConfirmTv(View.OnClickListener tvClickLisener) {
        // Toggling visibility or enablement later keeps this listener in place.
        mConfirmTv.setOnClickListener(tvClickLisener);
        return this;
    }


}
