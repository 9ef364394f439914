/*
 * Drives a toolbar's title, save button, add image, company list icon and two notice-list views
 * through the ScTitleBarView contract. The constructor binds the annotated fields to views found
 * inside the given toolbar, so its layout must hold every bound id before construction. init sets
 * the title text colour and then calls renew, which restores the back icon and hides every
 * optional button. Every setter returns this, so calls can be chained on one manager.
 */
package com.welbelia.fun.social;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;
import com.welbelia.pay.R;

public class SocialTitleBarManager implements ScTitleBarView {

    @BindView(R.id.toolbar_title)
    TextView mTitleTv;
    @BindView(R.id.toolbar_save_btn)
    TextView mSave;
    @BindView(R.id.toolbar_add_image)
    ImageView mAddImg;
    @BindView(R.id.toolBar_company_list)
    ImageView mCompanyList;
    @BindView(R.id.toolbar_list)
    TextView mNoticeList;
    @BindView(R.id.toolBar_empty_list)
    TextView mEmptyNoticeList;


    private Context mContext;
    private Toolbar mToolbar;

    public SocialTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding searches the toolbar view rather than an activity, so each field resolves only
        // to a view under that toolbar.
        ButterKnife.bind(this, toolbar);
    }


    @Override
    public SocialTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Calling renew here means a freshly initialised bar starts with save, add image, company
        // list and both notice lists hidden.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        // This also hides the company list icon, since showScAddImg switches it together with the
        // add image.
        showScAddImg(false);
        showNoticeList(false);
        showEmptyNoticeList(false);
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

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public SocialTitleBarManager setTitle(int titleResID) {
        // Resolves the string resource and delegates to setTitle(String), so the visibility
        // handling there applies.
        return setTitle(mContext.getString(titleResID));
    }

    @Override
    public SocialTitleBarManager setTitle(String title) {
        // A null title hides the title view; any non-null string, even an empty one, makes it
        // visible and sets the text.
        if (null == title) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public SocialTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public SocialTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SocialTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public SocialTitleBarManager clickScAddImg(View.OnClickListener listener) {
        mAddImg.setOnClickListener(listener);
        return this;
    }

    @Override
    public CaBaseTitleBarView showNoticeList(boolean show) {
        mNoticeList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CaBaseTitleBarView clickNoticeList(View.OnClickListener listener) {
        mNoticeList.setOnClickListener(listener);
        return this;
    }

    @Override
    public CaBaseTitleBarView showEmptyNoticeList(boolean show) {
        mEmptyNoticeList.setVisibility(show ? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public CaBaseTitleBarView clickEmptyNoticeList(View.OnClickListener listener) {
        mEmptyNoticeList.setOnClickListener(listener);
        return this;
    }

    @Override
    public SocialTitleBarManager showScAddImg(boolean show) {
        mAddImg.setVisibility(show ? View.VISIBLE : View.GONE);
        // The company list icon follows the add image's visibility; renew reaches it only through
        // this call.
        this.showCompanyList(show);
        return this;
    }

    public SocialTitleBarManager showCompanyList(boolean show){
        mCompanyList.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    public SocialTitleBarManager clickCompanyList(View.OnClickListener listener){
        mCompanyList.setOnClickListener(listener);
        return this;
    }


}
