/*
 * Binds the five title-bar TextViews of a NaTitleBarManager to views found in a source by resource
 * id, and releases them again on unbind.
 */
package com.welbelia.fun.activityRegistion;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

/**
 * 導航列元件管理
 */

public class NaTitleBarManager$$ViewBinder<T extends NaTitleBarManager> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a missing id fails with the quoted field name in its message.
     * The found View is then cast to the type of the field it is assigned to.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleTv_na_title_bar, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.titleTv_na_title_bar, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.saveTv_na_title_bar, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.saveTv_na_title_bar, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.submit_na_title_bar, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.submit_na_title_bar, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.nextTv_na_title_bar, "field 'mNext'");
        target.mNext = finder.castView(view, R.id.nextTv_na_title_bar, "field 'mNext'");
        view = finder.findRequiredView(source, R.id.myOrderListTv_na_title_bar, "field 'mMyOrderListTv'");
        target.mMyOrderListTv = finder.castView(view, R.id.myOrderListTv_na_title_bar, "field 'mMyOrderListTv'");
    }

    /**
     * Nulls the same five fields that bind set, so the target no longer holds references to the
     * toolbar's views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mSave = null;
        target.mSubmit = null;
        target.mNext = null;
        target.mMyOrderListTv = null;
    }
}
