/*
 * Wraps the activity's Toolbar so pages can set the title and show, hide or attach click listeners
 * to its text buttons for save, submit, remark, complete-submit and skip. init must run once
 * before any other method, because it looks up those TextViews inside the toolbar. renew then
 * restores the default look: back icon shown, and save, submit, remark and complete-submit hidden.
 * Most setters return the manager so calls can be chained.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

public class DefectTitleBarManager implements RepairTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;
    TextView mCompleteDefectSubmit;
    TextView mSubmit;
    TextView mRemark;
    TextView mSkip;

    public DefectTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
    }

    /**
     * Finds each TextView by id within the toolbar's own view tree, so those ids must sit inside
     * the toolbar layout, or the fields stay null.
     */
    public DefectTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_repair_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_repair_title_bar);
        mCompleteDefectSubmit = (TextView) mToolbar.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.SubmitTv_repair_title_bar);
        mRemark = (TextView) mToolbar.findViewById(R.id.RemarkTv_repair_title_bar);
        mSkip = (TextView) mToolbar.findViewById(R.id.SkipTv_repair_title_bar);
        renew();
        return this;
    }

    /**
     * Resets the bar to its default state. The skip button is not touched here, so it keeps
     * whatever visibility it had before.
     */
    public void renew () {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showSubmit(false);
        showRemark(false);
        showCompleteDefectSubmit(false);
    }

    public Toolbar getToolbar() {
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
     * Resolves a string resource id and delegates to the String overload.
     */
    public DefectTitleBarManager setTitle(int title){
        String content = mContext.getString(title);
        return setTitle(content);
    }

    public DefectTitleBarManager setTitle(String title) {
        // A null title hides the title view entirely. An empty string keeps it visible but blank.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public DefectTitleBarManager clickTitle(View.OnClickListener clickListener){
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE so a hidden button frees its space in the toolbar. The other
     * show methods follow the same rule.
     */
    public DefectTitleBarManager showSave(boolean show){
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DefectTitleBarManager clickSave(View.OnClickListener clickListener){
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairTitleBarView showCompleteDefectSubmit(boolean show) {
        mCompleteDefectSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener clickListener) {
        mCompleteDefectSubmit.setOnClickListener(clickListener);
        return this;
    }


    public RepairTitleBarView showSubmit(boolean show){
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public RepairTitleBarView clickSubmit(View.OnClickListener clickListener){
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    public RepairTitleBarView showRemark(boolean show){
        mRemark.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public RepairTitleBarView clickRemark(View.OnClickListener clickListener){
        mRemark.setOnClickListener(clickListener);
        return this;
    }

    public RepairTitleBarView showSkip(boolean show){
        mSkip.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
    public RepairTitleBarView clickSkip(View.OnClickListener clickListener){
        mSkip.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairTitleBarView setRightImage(final int right) {
        return null;
    }

    @Override
    public RepairTitleBarView showRightImg(final boolean show) {
        return null;
    }

    /**
     * Accepts the call and returns this for chaining, but changes nothing in the toolbar.
     * clickLocalMatters below does the same.
     */
    @Override
    public RepairTitleBarView showLocalMatters(boolean show) {
        return this;
    }

    @Override
    public RepairTitleBarView clickLocalMatters(final View.OnClickListener clickListener) {
        return this;
    }

    @Override
    public RepairTitleBarView clickGetMalfunctionToDoBook(final View.OnClickListener clickListener) {
        return null;
    }

}
