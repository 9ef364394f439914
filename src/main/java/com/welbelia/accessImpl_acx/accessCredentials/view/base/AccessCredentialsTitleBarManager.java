/*
 * Wraps a support Toolbar together with the title, save, info, log and setting views found inside
 * it by id. Its show/hide and click-listener setters each return the manager, so calls can be
 * chained. init sets white title text once and then calls renew, which the base fragments also
 * call on every view creation to restore the defaults: back navigation icon, info shown, save and
 * log hidden. renew leaves the setting icon alone, so that icon's visibility carries over from one
 * fragment to the next.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsTitleBarView;

public class AccessCredentialsTitleBarManager implements AccessCredentialsTitleBarView{

    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    ImageView mInfoTv;
    TextView mSave;
    TextView mLogTv;
    ImageView mSettingImv;

    /**
     * Each child view is looked up only once, here; if the layout lacks an id, findViewById
     * returns null and the matching setter later throws NullPointerException.
     */
    public AccessCredentialsTitleBarManager(Context context, Toolbar toolbarView) {
        mContext = context;
        mToolbar = toolbarView;
        mSettingImv = (ImageView) mToolbar.findViewById(R.id.settingImv);
        mTitleTv = (TextView)mToolbar.findViewById(R.id.titleTv_accesscredentials_title_bar);
        mSave = (TextView)mToolbar.findViewById(R.id.saveTv_accesscredentials_title_bar);
        mInfoTv = (ImageView)mToolbar.findViewById(R.id.infoTv_accesscredentials_title_bar);
        mLogTv = (TextView)mToolbar.findViewById(R.id.logTv_accesscredentials_title_bar);
    }

    @Override
    public AccessCredentialsTitleBarManager init(){
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showInfo(true);
        showLog(false);
    }

    /**
     * 获得Toolbar view
     * @return 原生Toolbar view
     */
    public Toolbar getToolbar(){
        return mToolbar;
    }

    public TextView getTitleView(){
        return mTitleTv;
    }

    /**
     * 显示toolbar
     */
    public void showToolBarView(){
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏toolbar
     */
    public void dismissToolBarView(){
        mToolbar.setVisibility(View.GONE);
    }



    /**
     * 设置标题
     * @param resId 主标题textResId
     * @return 标题管理器
     */
    public AccessCredentialsTitleBarManager setTitle(int resId){
        // Resolves the string resource and then goes through setTitle(String), so a valid resource
        // id always makes the title visible.
        return setTitle(mContext.getString(resId));
    }

    /**
     * 设置标题
     * @param title 主标题text
     * @return 标题管理器
     */
    public AccessCredentialsTitleBarManager setTitle(String title){
        // A null title hides the view; any non-null string, even an empty one, makes it visible.
        if(title == null){
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public AccessCredentialsTitleBarManager clickTitle(View.OnClickListener onClick){
        mTitleTv.setOnClickListener(onClick);
        return this;
    }

    public AccessCredentialsTitleBarManager showSave(boolean show){
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AccessCredentialsTitleBarManager clickSave(View.OnClickListener onClick){
        mSave.setOnClickListener(onClick);
        return this;
    }

    public AccessCredentialsTitleBarManager showInfo(boolean show){
        mInfoTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AccessCredentialsTitleBarManager clickInfo(View.OnClickListener onClick){
        mInfoTv.setOnClickListener(onClick);
        return this;
    }

    public AccessCredentialsTitleBarManager showLog(boolean show){
        mLogTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AccessCredentialsTitleBarManager clickLog(View.OnClickListener onClick){
        mLogTv.setOnClickListener(onClick);
        return this;
    }


    /**
     * renew does not reset this icon, so a visibility set here stays until it is changed again.
     */
    public AccessCredentialsTitleBarManager showSetting(boolean show){
        mSettingImv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AccessCredentialsTitleBarManager clickSetting(View.OnClickListener onClick){
        mSettingImv.setOnClickListener(onClick);
        return this;
    }


}
