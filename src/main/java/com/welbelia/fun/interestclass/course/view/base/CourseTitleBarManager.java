/*
 * Drives the course module's toolbar. The constructor looks up the title text, save text and
 * record image inside the given Toolbar, and the setters then change their text, visibility and
 * click listeners. init sets a white title color and then calls renew, which restores the back
 * navigation icon and hides save; renew can also be called alone later to reset those two. Setters
 * return this same object for chaining, typed as the manager except for the record ones, which
 * return CourseTitleBarView.
 */
package com.welbelia.fun.interestclass.course.view.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.view.inter.CourseTitleBarView;

public class CourseTitleBarManager implements CourseTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;
    ImageView mRecord;

    public CourseTitleBarManager(Context mContext, @NonNull Toolbar toolbar) {
        this.mContext = mContext;
        this.mToolbar = toolbar;
        // The lookups only search inside the toolbar, so these IDs must exist in the layout
        // inflated into it.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_course_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_course_title_bar);
        mRecord = (ImageView) mToolbar.findViewById(R.id.record_img_course_title_bar);
    }

    /**
     * 默认参数初始化
     */
    public CourseTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Resets to the defaults: the back arrow as navigation icon and save hidden. The title and
     * record views are left as they are.
     */
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        this.showSave(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * 显示顶部状态栏
     */
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏顶部状态栏
     */
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    public CourseTitleBarManager setTitle(@StringRes int resTitle) {
        return setTitle(mContext.getString(resTitle));
    }

    /**
     * A null title hides the view entirely (GONE); any other string, including an empty one, makes
     * it visible with that text.
     */
    public CourseTitleBarManager setTitle(String title) {
        if (null == title) {
            mTitleTv.setVisibility(View.GONE);
        }
        else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }


    public CourseTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    public CourseTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden save view gives up its space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public CourseTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public CourseTitleBarView showRecord(boolean show) {
        mRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CourseTitleBarView clickRecord(View.OnClickListener clickListener) {
        mRecord.setOnClickListener(clickListener);
        return this;
    }

}
