/*
 * Binds the title text view of one AreaVh list row from its item layout, failing with the field
 * name if the id is absent, and clears the field in unbind.
 */
package com.welbelia.fun.area.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class AreaMultiListFragment$AreaVh$$ViewBinder<T extends com.welbelia.fun.area.view.page.AreaMultiListFragment.AreaVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv_area_item_list, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_area_item_list, "field 'mTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
  }
}
