/*
 * Wraps the module's Toolbar and its title and save TextViews behind PrehandoverPointTitleBarView,
 * with chainable setters for the title and the save button. init sets a white title colour once
 * and calls renew; the base fragments also call renew for each page, so the back icon comes back
 * and save stays hidden until the new page asks for it.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointTitleBarView;
import com.welbelia.handoverv2.creator.R;

public class PrehandoverPointTitleBarManager implements PrehandoverPointTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    TextView mSave;

    public PrehandoverPointTitleBarManager(Context context,
                                           Toolbar toolbar
    ) {
        mContext = context;
        mToolbar = toolbar;


        // The toolbar layout must contain both of these ids; otherwise findViewById returns null
        // and the later title and save calls fail.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_prehandoverpoint_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_prehandoverpoint_title_bar);
    }

    @Override
    public PrehandoverPointTitleBarManager init() {
        // 提供默认处理
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
    }

    @Override
    public void renew() {
        // 提供默认处理
        mToolbar.setNavigationIcon(R.drawable.btn_back);  // 默认开启

        showSave(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    /*
* Toolbar 格式widget
* */

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    /*
* title
* */
    @Override
    public PrehandoverPointTitleBarManager setTitle(int titleStr) {
        // Resolves the string resource and passes it to the String overload, so the same null and
        // visibility rules apply.
        return setTitle(mContext.getString(titleStr));
    }

    @Override
    public PrehandoverPointTitleBarManager setTitle(String titleStr) {
        // Null hides the title, while an empty string keeps it visible with no text; afterViews
        // passes "", so the title view stays visible but blank.
        if (titleStr == null) {
            mTitleTv.setVisibility(View.GONE);
        }else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(titleStr);
        }

        return this;
    }

    @Override
    public PrehandoverPointTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    /*
* save
* */
    @Override
    public PrehandoverPointTitleBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden save button takes up no room in the toolbar.
        mSave.setVisibility(isShow? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public PrehandoverPointTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }




}
