/*
 * Connects the six view fields of an AreaMultiListFragment to views in its layout, then clears
 * them again. bind looks up each id under source with the finder and casts the view to the field's
 * type. The quoted field name goes into the error raised when a required view is missing or has
 * the wrong type. unbind should run when the fragment's view is torn down, so that no field keeps
 * a destroyed view.
 */
package com.welbelia.fun.area.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class AreaMultiListFragment$$ViewBinder<T extends com.welbelia.fun.area.view.page.AreaMultiListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused. Each lookup is cast and stored at once, so the id/field pairs
    // can be bound in any order.
    View view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_area_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout_area_fragment_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_rv_area_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv_area_fragment_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.viewAnimator_area_fragment_list, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_area_fragment_list, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.emptyTv_area_fragment_list, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_area_fragment_list, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_area_fragment_list, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_area_fragment_list, "field 'mFailTv'");
    view = finder.findRequiredView(source, R.id.currentAreaTv_area_fragment_list, "field 'mCurrentAreaTv'");
    target.mCurrentAreaTv = finder.castView(view, R.id.currentAreaTv_area_fragment_list, "field 'mCurrentAreaTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets. A field added to bind needs a matching line here.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mViewAnimator = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
    target.mCurrentAreaTv = null;
  }
}
