/*
 * Provides a template base activity for the personal-center screens. onCreate runs the subclass
 * hooks in a fixed order: presenter setup, layout inflation, title bar setup, then view,
 * click-listener and data initialization. The title bar is a toolbar whose back icon is tinted
 * with the skin accent color and calls onBackPressed, plus a text view that the setTitle overloads
 * write to. Each subclass layout must contain both title bar views, because setTitle looks them up
 * right after setContentView.
 */
package com.welbelia.fun.PersonalCenterInfo.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pub.view.base.AppBaseActivity;

import skin.support.content.res.SkinCompatResources;

public abstract class PersonalCenterInfoBaseActivity extends AppBaseActivity
        implements UserBadAuthorityView<UserInterface> {
    public Context mContext;
    Toolbar mToolbar;
    TextView titleTv;
    protected abstract void initPresenter();
    protected abstract int initLayout();
    protected abstract void initOnClickListener();
    protected abstract void initView();
    protected abstract void initData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any layout is inflated, so its setup must not look up
        // views.
        initPresenter();
        setContentView(initLayout());
        // mContext has to be set before setTitle runs, because getDrawable uses it to resolve the
        // tint color.
        mContext=PersonalCenterInfoBaseActivity.this;

        setTitle();
        initView();
        initOnClickListener();
        initData();
    }
    public void setTitle(){
        titleTv=(TextView)findViewById(com.welbelia.fun.personalCenter.R.id.titleTv_property_pay_title_bar);
        mToolbar=((Toolbar)findViewById(com.welbelia.fun.personalCenter.R.id.toolbar_property_pay_title_bar));
        mToolbar.setNavigationIcon(com.welbelia.pay.R.drawable.pub_ic_back);
        Drawable navigationIcon=mToolbar.getNavigationIcon();
        getDrawable(navigationIcon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Despite its name, this returns nothing: it wraps the icon so a tint can be applied, tints it
     * with the skin's accent color, and puts the wrapped copy back on the toolbar. It needs
     * mContext and mToolbar already set.
     */
    public void getDrawable(Drawable drawable){
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, SkinCompatResources.getColor(mContext, com.welbelia.pay.R.color.colorAccent));
        mToolbar.setNavigationIcon(wrapDrawable);
    }
    public Toolbar getToolbar(){
        return mToolbar;
    }
    /**
     * titleTv is only assigned by setTitle(), so both title overloads work only after onCreate has
     * run that step.
     */
    public void setTitle(String s){
        titleTv.setText(s);
    }
    @Override
    public void setTitle(int titleResId) {
        setTitle(getString(titleResId));
    }

}
