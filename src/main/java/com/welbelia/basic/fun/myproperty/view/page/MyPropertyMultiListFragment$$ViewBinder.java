/*
 * Binds the list fragment's six view fields to views looked up by resource id in the given source,
 * and clears them again on unbind. bind finds each required view first, then casts it to the
 * field's declared type, except mAddAccountTv, which stays a plain View. Each quoted field name is
 * the description handed to the finder alongside the id.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPropertyMultiListFragment$$ViewBinder<T extends MyPropertyMultiListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.SmartRefreshLayout_test_fragment_list, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view, R.id.SmartRefreshLayout_test_fragment_list, "field 'mSmartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.list_rv_myproperty_fragment_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list_rv_myproperty_fragment_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.addAccountTv_myproperty_fragment_list, "field 'mAddAccountTv'");
        target.mAddAccountTv = view;
        view = finder.findRequiredView(source, R.id.viewAnimator_myproperty_fragment_list, "field 'mViewAnimator'");
        target.mViewAnimator = finder.castView(view, R.id.viewAnimator_myproperty_fragment_list, "field 'mViewAnimator'");
        view = finder.findRequiredView(source, R.id.emptyTv_myproperty_fragment_list, "field 'mEmptyTv'");
        target.mEmptyTv = finder.castView(view, R.id.emptyTv_myproperty_fragment_list, "field 'mEmptyTv'");
        view = finder.findRequiredView(source, R.id.failTv_myproperty_fragment_list, "field 'mFailTv'");
        target.mFailTv = finder.castView(view, R.id.failTv_myproperty_fragment_list, "field 'mFailTv'");
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no view references once
     * ButterKnife.unbind runs in its onDestroyView.
     */
    @Override public void unbind(T target) {
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mAddAccountTv = null;
        target.mViewAnimator = null;
        target.mEmptyTv = null;
        target.mFailTv = null;
    }
}
