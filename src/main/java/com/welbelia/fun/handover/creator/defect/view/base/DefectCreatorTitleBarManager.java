/*
 * Wraps a Toolbar and the title, save, complete-submit and submit text views and right-side image
 * found inside it, so pages can show, hide, label and wire them through chained calls. The
 * constructor looks each child up by id once and keeps the references. init() then sets the white
 * title colour and calls renew() to put the bar in its default state. Every setter returns the
 * manager itself, except clickCreateDefect and showCreateDefect, which return null. Several
 * interface methods take their argument but touch no view.
 */
package com.welbelia.fun.handover.creator.defect.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectTitleBarView;
import com.welbelia.handoverv2.creator.R;

public class DefectCreatorTitleBarManager implements PreDefectTitleBarView {
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;
    TextView mCompletePreDefectSubmit;
    TextView mSubmit;

    private Context mContext;
    ImageView mImageView;

    /**
     * Each lookup assumes the toolbar layout holds that id. findViewById gives null for an absent
     * id, and the matching setter would then throw when called.
     */
    public DefectCreatorTitleBarManager(Context context, Toolbar toolbar){
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView)toolbar.findViewById(R.id.titleTv_repair_title_bar);
        mSave = (TextView)toolbar.findViewById(R.id.saveTv_repair_title_bar);
        mCompletePreDefectSubmit = (TextView)toolbar.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
        mSubmit = (TextView)toolbar.findViewById(R.id.SubmitTv_repair_title_bar);
        mImageView = (ImageView)toolbar.findViewById(R.id.right_iv_repair_title_bar);
    }

    /**
     * Call once after construction. renew() is reused here so the starting state matches what
     * later resets give.
     */
    public DefectCreatorTitleBarManager init(){
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Resets to the default bar: back icon shown, save and complete-submit hidden. The submit
     * view, right image and title keep whatever state they had.
     */
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showCompletePreDefectSubmit(false);
    }

    public Toolbar getToolbar(){
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    public void showToolBarView(){
        mToolbar.setVisibility(View.VISIBLE);
    }
    public void dismissToolBarView(){
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Resolves the resource to text and delegates, so the null and visibility rules below apply
     * equally.
     */
    public DefectCreatorTitleBarManager setTitle(int titleRes){
        return setTitle(mContext.getString(titleRes));
    }

    /**
     * A null title hides the view. Any other value, including an empty string, shows it, so ""
     * leaves a visible but blank title.
     */
    public DefectCreatorTitleBarManager setTitle(String title){
        if(title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public DefectCreatorTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the bar.
     */
    public DefectCreatorTitleBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public DefectCreatorTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Returns the interface type, so a chain after this call can only use PreDefectTitleBarView
     * methods.
     */
    public PreDefectTitleBarView showCompletePreDefectSubmit(boolean isShow) {
        mCompletePreDefectSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public PreDefectTitleBarView clickCompletePreDefectSubmit(View.OnClickListener onClickListener) {
        mCompletePreDefectSubmit.setOnClickListener(onClickListener);
        return this;
    }

    public PreDefectTitleBarView setTextCompletePreDefectSubmit(String string) {
        mCompletePreDefectSubmit.setText(string);
        return this;
    }

    @Override
    public PreDefectTitleBarView showSubmit(boolean isShow) {
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public PreDefectTitleBarView clickSubmit(View.OnClickListener onClickListener) {
        mSubmit.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Keeps the interface contract but attaches the listener to no view, since the bar holds no
     * complete view of its own.
     */
    @Override
    public PreDefectTitleBarView clickComplete(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public PreDefectTitleBarView showComplete(boolean isShow) {
        return this;
    }

    /**
     * The right-side image serves as the button for this action.
     */
    @Override
    public PreDefectTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener onClickListener) {
        mImageView.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public PreDefectTitleBarView showRightImg(boolean isShow) {
        mImageView.setVisibility(isShow? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public PreDefectTitleBarView setRightImage(int resId) {
        mImageView.setImageResource(resId);
        return this;
    }

    /**
     * Enabled state is separate from visibility, so a hidden submit keeps this setting for when it
     * is shown again.
     */
    @Override
    public PreDefectTitleBarView setSubmitEnable(boolean enable) {
        mSubmit.setEnabled(enable);
        return this;
    }


    /**
     * Returns null, not the manager, so nothing may be chained on its result.
     */
    @Override
    public PreDefectTitleBarView clickCreateDefect(View.OnClickListener onClickListener) {
        return null;
    }

    @Override
    public PreDefectTitleBarView showCreateDefect(boolean isShow) {
        return null;
    }

    @Override
    public PreDefectTitleBarView clickSkip(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public PreDefectTitleBarView showSkip(boolean isShow) {
        return this;
    }

    @Override
    public PreDefectTitleBarView clickLocalMatters(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public PreDefectTitleBarView showLocalMatters(boolean isShow) {
        return this;
    }


    @Override
    public PreDefectTitleBarView clickRemark(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public PreDefectTitleBarView showRemark(boolean isShow) {
        return this;
    }
}
