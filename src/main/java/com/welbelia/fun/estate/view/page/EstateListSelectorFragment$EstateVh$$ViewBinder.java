/*
 * Sets the row holder's title text view from the row layout when a holder is built and clears it
 * on unbind; the lookup is required, so a row layout lacking that id fails at bind.
 */
package com.welbelia.fun.estate.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class EstateListSelectorFragment$EstateVh$$ViewBinder<T extends EstateListSelectorFragment.EstateVh> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
  }
}
