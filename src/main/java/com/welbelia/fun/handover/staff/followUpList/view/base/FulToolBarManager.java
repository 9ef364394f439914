/*
 * Wraps an existing Toolbar and the text views it contains, so follow-up pages can set the title
 * and show, enable or attach click handlers to the submit, save, confirm and owner-report-list
 * items through chainable FulTitleBarView calls. The five child views are looked up once in the
 * constructor, and every later call works on those references. init colours the title white and
 * then calls renew. renew resets the bar to its base state: back icon set, and the four action
 * items hidden, with submit and confirm also disabled. A page that calls renew before its own
 * setters therefore starts from a clean bar.
 */
package com.welbelia.fun.handover.staff.followUpList.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 跟进工单模块  tool bar.
 */
public class FulToolBarManager implements FulTitleBarView {

    /**
     * Used only to resolve colours and strings, so it must stay valid as long as this manager is
     * in use.
     */
    private Context mContext;

    private Toolbar mToolbar;
    private TextView mTitleTv;

    private final TextView mSubmit;
    private final TextView mConfirmTv;
    private TextView     mSave;

    private TextView mOwnerReportList;

    /**
     * The toolbar must already hold a layout with all five ids, because each view is fetched only
     * here and reused by every setter.
     */
    public FulToolBarManager(Context context, Toolbar mToolbar) {
        this.mContext = context;
        this.mToolbar = mToolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.app_title);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_ful_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_ful_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
        mOwnerReportList = (TextView) mToolbar.findViewById(R.id.OwnerReportList_ful_title_bar);
    }

    @Override public FulToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
    }

    /**
     * Each show call returns this, so the enable call chains onto the same view.
     */
    @Override public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        // Hiding a view does not re-enable it. A page that later calls only showSubmitTv(true)
        // gets a visible but disabled item; it also needs setSubmitEnable(true).
        showSubmitTv(false).setSubmitEnable(false);
        showSave(false);
        showConfirmTv(false).setConfirmEnable(false);

        showOwnerReportList(false);
    }

    @Override public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override public TextView getTitleView() {
        return mTitleTv;
    }

    @Override public void showToolBarView() {
        getToolbar().setVisibility(View.VISIBLE);
    }

    @Override public void dismissToolBarView() {
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * Resolves the resource through the context and delegates, so both overloads share the null
     * handling below.
     */
    @Override public FulToolBarManager setTitle(int res) {
        return setTitle(mContext.getString(res));
    }

    /**
     * A null title hides the title view altogether. Any non-null value makes the view visible
     * again and sets its text, so an earlier null is undone here.
     */
    @Override public FulToolBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    /**
     * Not declared on FulTitleBarView, so callers need a FulToolBarManager reference to use it.
     */
    public FulToolBarManager clickTitleTx(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override public FulToolBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override public FulToolBarManager setSubmitEnable(boolean enable) {
        mSubmit.setEnabled(enable);
        return this;
    }

    /**
     * The caller's listener is captured and run from inside an OnDebouncedClickListener built with
     * 1000, while clickSave and clickConfirmTv use the no-argument constructor. Calling this again
     * replaces the earlier listener.
     */
    @Override public FulToolBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(new OnDebouncedClickListener(1000) {
            @Override public void onDebouncedClick(View v) {
                clickListener.onClick(v);
            }
        });

        return this;
    }

    @Override
    public FulTitleBarView showOwnerReportList(boolean show) {
        mOwnerReportList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulTitleBarView setOwnerReportListNew(boolean isNew) {
        // Chooses between two string resources only. Visibility is left to showOwnerReportList.
        mOwnerReportList.setText(isNew ? R.string.ful_item_new : R.string.ful_1_1);
        return this;
    }

    @Override
    public FulTitleBarView clickOwnerReportList(View.OnClickListener onClickListener) {
        mOwnerReportList.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public FulTitleBarView clickOwnerReportListAll(View.OnClickListener clickListener) {
        return this;
    }

    @Override
    public FulTitleBarView showOwnerReportListAll(boolean show) {
        return this;
    }

    @Override
    public FulToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override public FulToolBarManager clickSave(View.OnClickListener clickListener) {
        // Wraps the caller's listener so that showMethodPathInLogCat runs before it on each
        // debounced click.
        mSave.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                clickListener.onClick(v);
            }
        });
        return this;
    }

    @Override
    public FulToolBarManager showConfirmTv(boolean show) {
        mConfirmTv.setVisibility(show? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager setConfirmEnable(boolean enable) {
        mConfirmTv.setEnabled(enable);
        return this;
    }

    @Override
    public FulToolBarManager clickConfirmTv(View.OnClickListener clickListener) {
        // Same wrapping as clickSave. A later call replaces the previous confirm handler.
        mConfirmTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                clickListener.onClick(v);
            }
        });
        return this;
    }

    @Override
    public FulTitleBarView clickFloorPlan(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public FulTitleBarView showFloorPlan(boolean show) {
        return this;
    }

    @Override
    public FulTitleBarView showGuidancePage(boolean show) {
        return this;
    }

    @Override
    public FulTitleBarView clickGuidancePage(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public FulTitleBarView clickTitle(View.OnClickListener onClickListener) {
        return null;
    }
}
