/*
 * Wraps a Toolbar and the title and save TextViews found inside it by id, giving chainable setters
 * that return this. Call init once after construction: it sets a white title colour and then calls
 * renew. renew puts back the back-arrow icon and hides the save button. Passing a null title hides
 * the title view.
 */
package com.quaneza.acxvirtualcard.http.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.view.inter.HttpTitleBarView;

public class HttpTitleBarManager implements HttpTitleBarView {

    private Context mContext;

    private Toolbar mToolbar;

    TextView mTitleTv;

    TextView mSave;


    public HttpTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        // The toolbar layout must contain both ids; otherwise these fields are null and later
        // title or save calls fail.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_http_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_http_title_bar);
    }

    @Override
    public HttpTitleBarManager init() {

        // Colours only the Toolbar's own title; mTitleTv is a separate view and is unaffected.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();

        return this;
    }


    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);//返回键的图标
        showSave(false);
    }


    @Override
    public Toolbar getToolbar() {
        return mToolbar;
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
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public HttpTitleBarManager setTitle(int title) {
        // The resource id is resolved to a string first, so both overloads share the visibility
        // logic below.
        return setTitle(mContext.getString(title));
    }

    @Override
    public HttpTitleBarManager setTitle(String title) {
        // Null hides the view, whereas an empty string keeps it visible with blank text.
        if(title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public HttpTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public HttpTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden save button takes no space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HttpTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

}
