/*
 * Controls the estate toolbar: the constructor binds the title and save TextViews, init applies
 * colours and the default state, and chainable setters change the title and the save button. When
 * AppConfiguration reports tip-warning mode, the bar gets another background, and the title and
 * back icon take a matching tint. renew restores the default back icon and hides save; init calls
 * it, and so does a fragment whose view is destroyed.
 */
package com.welbelia.fun.estate.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.pay.R;

public class EstateTitleBarManager {

    private Context mContext;
    private Toolbar mToolbar;

    // bound by EstateTitleBarManager$$ViewBinder
    TextView mTitleTv;
    TextView mSave;

    public EstateTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding must happen here, because the title and save methods all use mTitleTv or mSave.
        ButterKnife.bind(this, mToolbar);
    }

    public EstateTitleBarManager init(){
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        if(AppConfiguration.getInstance().isTipWarning()){
            mToolbar.setBackgroundColor(Color.parseColor("#C9BAAA"));
            mTitleTv.setTextColor(Color.parseColor("#946F41"));
        }
        renew();
        return this;
    }

    /**
     * Wraps the drawable with DrawableCompat so a tint can be applied, tints it, and sets it as
     * the navigation icon.
     */
    public void getDrawable(Drawable drawable) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#946F41"));
        mToolbar.setNavigationIcon(wrappedDrawable);
    }

    public void renew(){
        // The icon is first set from the resource so the tint branch below has a drawable to wrap.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        if(AppConfiguration.getInstance().isTipWarning()){
            getDrawable(mToolbar.getNavigationIcon());
        }
        showSave(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    public EstateTitleBarManager setTitle(int titleResID){
        return setTitle(mContext.getString(titleResID));
    }

    public EstateTitleBarManager setTitle(String title){
        // A null title hides the title view; any other string, even an empty one, shows it.
        if (title==null){
            mTitleTv.setVisibility(View.GONE);
        }else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public EstateTitleBarManager clickTitle(View.OnClickListener listener){
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    public EstateTitleBarManager showSave(boolean isShow){
        // Called with false from renew, so save stays hidden until a page calls showSave(true).
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public EstateTitleBarManager clickSave(View.OnClickListener listener){
        mSave.setOnClickListener(listener);
        return this;
    }
}
