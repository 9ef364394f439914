/*
 * Wraps a Toolbar and the title, save and record views found inside it. Pages use it to set the
 * title, show or hide the two action views and attach click listeners, chaining each call. init
 * sets a white title colour and then calls renew. Callers can run renew again later to put the bar
 * back to its default: a tinted back icon with save and record hidden. Every setter returns this,
 * so calls chain on the concrete type.
 */
package com.welbelia.fun.interestclass.courseclass.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassTitleBarView;

import skin.support.content.res.SkinCompatResources;

public class CourseClassTitleBarManager implements CourseClassTitleBarView<CourseClassTitleBarManager> {

    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    TextView mSave;
    ImageView mRecord;

    /**
     * The toolbar's layout must contain the three ids looked up here. The lookups happen once, so
     * the same view objects are used for the manager's whole life.
     */
    public CourseClassTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_courseclass_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_courseclass_title_bar);
        mRecord = ((ImageView) toolbar.findViewById(R.id.record_img_courseclass_title_bar));
    }

    @Override
    public CourseClassTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * The icon is first set from the resource and then read back for tinting, so each call tints a
     * fresh drawable and never re-wraps one tinted earlier. Hiding save and record here means a
     * page must show them again after every renew.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        Drawable upArrow = mToolbar.getNavigationIcon();
        getDrawable(upArrow);
        showSave(false);
        showRecord(false);
    }

    /**
     * Returns nothing despite its name. It wraps the drawable with DrawableCompat so tinting works
     * across platform versions, tints it with the accent colour resolved through
     * SkinCompatResources, and installs the result as the navigation icon.
     */
    public void getDrawable(Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, SkinCompatResources.getColor(mContext, R.color.colorAccent));
        mToolbar.setNavigationIcon(drawable);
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
        // GONE rather than INVISIBLE, so the bar also stops taking layout space.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public CourseClassTitleBarManager setTitle(int resId) {
        return this.setTitle(mContext.getString(resId));
    }

    /**
     * A null title hides the title view. Any non-null string, even an empty one, makes the view
     * visible again and replaces its text.
     */
    @Override
    public CourseClassTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public CourseClassTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    /**
     * Hidden action views use GONE, so neighbouring toolbar children can take their space;
     * showRecord below works the same way.
     */
    @Override
    public CourseClassTitleBarManager showSave(boolean isShow) {
        if (isShow) {
            mSave.setVisibility(View.VISIBLE);
        } else {
            mSave.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public CourseClassTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public CourseClassTitleBarManager showRecord(boolean isShow) {
        if (isShow) {
            mRecord.setVisibility(View.VISIBLE);
        } else {
            mRecord.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public CourseClassTitleBarManager clickRecord(View.OnClickListener listener) {
        mRecord.setOnClickListener(listener);
        return this;
    }

}
