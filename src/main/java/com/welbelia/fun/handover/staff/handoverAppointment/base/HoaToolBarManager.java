/*
 * Wraps a Toolbar and keeps direct references to its title, submit, save and report text views,
 * looked up once in the constructor. The other methods toggle those views' visibility, enabled
 * state and click listeners, and setters return this so calls can be chained. Call init() once
 * after construction to apply the white title colour and reset the buttons; renew() restores that
 * default state.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;

public class HoaToolBarManager implements HoaTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mReportTv;
    private final TextView mSubmit;
    private TextView mSave;

    /**
     * The toolbar's layout must contain all four ids, because every later setter dereferences the
     * matching field.
     */
    public HoaToolBarManager(Context context, Toolbar baseToolBar) {
        mContext = context;
        mToolbar = baseToolBar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitle_hoa_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_hoa_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save_hoa_title_bar);
        mReportTv=(TextView)mToolbar.findViewById(R.id.report_hoa_title_bar);
    }

    /**
     * Returns this so the caller can chain straight into setTitle or showSubmitTv.
     */
    public HoaToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Resets to the back arrow, with submit, save and report hidden and submit disabled. A page
     * that shows submit must enable it separately.
     */
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);
        showReport(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the toolbar from layout entirely instead of leaving an empty gap.
     */
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }


    /**
     * Resolves the string resource and delegates to the String overload, so both share the null
     * handling.
     */
    public HoaToolBarManager setTitle(int with) {
        return setTitle(mContext.getString(with));
    }

    public HoaToolBarManager setTitle(String title) {
        // Only a null title hides the view. An empty string keeps it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public HoaToolBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }


    public HoaToolBarManager showSubmitTv(boolean show) {

        // GONE rather than INVISIBLE, so a hidden button takes no toolbar space.
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Independent of visibility: after renew, a shown submit stays disabled until this is called
     * with true.
     */
    public HoaToolBarManager setSubmitEnable(boolean enable) {
        mSubmit.setEnabled(enable);
        return this;
    }

    public HoaToolBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }

    @Override
    public HoaToolBarManager showSave(boolean show) {
        mSave.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    @Override
    public HoaToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    /**
     * Declared to return the interface type, but it is the same instance, so chaining still works.
     */
    @Override
    public HoaTitleBarView clickReport(View.OnClickListener listener) {
        mReportTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public HoaTitleBarView showReport(boolean show) {
        mReportTv.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
}
