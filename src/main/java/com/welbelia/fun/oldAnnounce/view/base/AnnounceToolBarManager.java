/*
 * Wraps the activity toolbar and the title, save, share and QR views found by id in the
 * constructor, and gives pages a chained API to set the title and to show, hide or click those
 * views. init sets the white title colour once and calls renew. renew also runs on each fragment's
 * view creation: it restores the back icon, tinted with the current skin's accent colour, and
 * hides share and save. Title text and QR visibility are left as they were.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;

import skin.support.content.res.SkinCompatResources;

public class AnnounceToolBarManager implements AnnounceTitleBarView<AnnounceToolBarManager> {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private ImageView mShareFile;
    private ImageView qrCodeIv;
    private TextView mSave;

    public AnnounceToolBarManager(Context context, Toolbar mToolbar) {
        this.mContext = context;
        this.mToolbar = mToolbar;

        // These lookups search only the toolbar's own subtree, so the ids must sit inside the
        // toolbar layout.
        mTitleTv = (TextView) this.mToolbar.findViewById(R.id.pageTitleTv_announce_title_bar);
        mSave = (TextView) this.mToolbar.findViewById(R.id.save);
        qrCodeIv = (ImageView) this.mToolbar.findViewById(R.id.qrCodeIv_committee_title_bar);
        mShareFile = (ImageView) this.mToolbar.findViewById(R.id.ShareFile_announce_title_bar);

    }

    @Override
    public AnnounceToolBarManager init() {

        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
    }

    @Override
    public void renew() {
        // The icon is set from the resource and then read back so that it can be wrapped and
        // tinted.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        Drawable drawable = mToolbar.getNavigationIcon();
        getDrawable(drawable);
        showShareFile(false);
        showSave(false);
    }
    public void getDrawable(Drawable drawable){
        // wrap yields a tintable drawable on older platforms and may return a different object,
        // which is why the wrapped one is set back as the navigation icon.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(
                drawable,
                SkinCompatResources.getColor(mContext, R.color.colorAccent)
        );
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
        mToolbar.setVisibility(View.GONE);
    }

    public void setToolBarManager(){
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Same effect as showToolBarView, but returns this for chaining.
     */
    public AnnounceToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    public void removeToolBarManager(){
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public AnnounceToolBarManager setTitle(int titleRes) {
        return setTitle(mContext.getString(titleRes));
    }

    @Override
    public AnnounceToolBarManager setTitle(String title) {
        // null hides the title view rather than showing blank text; setTitle(int) resolves the
        // string first and ends up here.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public AnnounceToolBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);

        return this;
    }

    @Override
    public AnnounceToolBarManager showShareFile(boolean showShareFile) {
        mShareFile.setVisibility(showShareFile ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public AnnounceToolBarManager clickShareFile(View.OnClickListener listener) {
        mShareFile.setOnClickListener(listener);

        return this;
    }

    @Override
    public AnnounceToolBarManager showSave(boolean miSave) {
        mSave.setVisibility(miSave ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public AnnounceToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public AnnounceToolBarManager showQrCodeIv(boolean showQrCodeIv) {
        qrCodeIv.setVisibility(showQrCodeIv ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public AnnounceToolBarManager clickQrCodeIv(View.OnClickListener listener) {
        qrCodeIv.setOnClickListener(listener);
        return this;
    }

}
