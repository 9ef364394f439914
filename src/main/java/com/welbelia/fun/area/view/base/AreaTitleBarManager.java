/*
 * Wraps a toolbar and its title and save text views behind AreaTitleBarView. The constructor binds
 * both views with ButterKnife. init applies the colours once, including a warning palette when the
 * app configuration's tip-warning flag is set, and then calls renew. renew puts back the back icon
 * and hides the save button, and fragments call it on every view creation. The setters return this
 * so that calls can be chained.
 */
package com.welbelia.fun.area.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.area.view.inter.AreaTitleBarView;
import com.welbelia.pay.R;

public class AreaTitleBarManager implements AreaTitleBarView {
    /**
     * Package-private, not private, so the generated binder can assign these fields.
     */
    TextView mTitleTv;
    TextView mSave;
    private Context mContext;
    private Toolbar mToolbar;

    public AreaTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        // The toolbar is the search root, so both bound ids must be inside the toolbar's layout.
        ButterKnife.bind(this, toolbar);
    }

    /**
     * 所有的方法,都得在{@link AreaContainerView#getAreaToolBarView()}
     * 或者其他方法,该manager实例化之后,并返回
     * init()内部使用{@link #mToolbar}成员变量
     */
    @Override
    public AreaTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // In warning mode the colours set here replace the white title colour set just above.
        if (AppConfiguration.getInstance().isTipWarning()) {
            mToolbar.setBackgroundColor(Color.parseColor("#C9BAAA"));
            mTitleTv.setTextColor(Color.parseColor("#946F41"));
        }

        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // setNavigationIcon just replaced any earlier tinted icon, so the tint has to be applied
        // again on each renew.
        if (AppConfiguration.getInstance().isTipWarning())
            getDrawable(mToolbar.getNavigationIcon());
        showSave(false);
    }

    /**
     * Wraps the icon with DrawableCompat so the tint also works on older platform versions, then
     * sets the wrapped drawable as the icon.
     */
    public void getDrawable(Drawable navigationIcon) {
        Drawable drawableCompat = DrawableCompat.wrap(navigationIcon);
        DrawableCompat.setTint(drawableCompat, Color.parseColor("#946F41"));
        mToolbar.setNavigationIcon(drawableCompat);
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
    public AreaTitleBarManager setTitle(int titleRes) {
        // Resolves the resource id through the context and passes the string to setTitle.
        return setTitle(mContext.getString(titleRes));
    }

    @Override
    public AreaTitleBarManager setTitle(String title) {
        // Only null hides the title; an empty string leaves it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    /**
     * 给title设置点击事件
     */
    @Override
    public AreaTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 显示右侧保存按钮
     */
    @Override
    public AreaTitleBarManager showSave(boolean showSave) {
        mSave.setVisibility(showSave ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 给保存按钮设置点击事件保存按钮
     */
    @Override
    public AreaTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
