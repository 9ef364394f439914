/*
 * Connects the estate selector fragment's five layout views to its fields, then clears them again.
 * bind finds each id in the source with findRequiredView and casts the result to the field's type.
 * The quoted field description only serves the error raised when an id is absent. unbind nulls the
 * same five fields, so the fragment keeps no views once its view is gone.
 */
package com.welbelia.fun.estate.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class EstateListSelectorFragment$$ViewBinder<T extends EstateListSelectorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so estate_fragment_list must hold all five ids or binding fails at
   * once.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
  }

  /**
   * Must clear exactly the fields bind sets; a field bound above but not nulled here would keep
   * its view alive.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mViewAnimator = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
  }
}
