/*
 * ButterKnife binder for AreaTitleBarManager: it looks up the title and save TextViews by id and
 * assigns them to the manager's fields, and unbind clears them.
 */
package com.welbelia.fun.area.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class AreaTitleBarManager$$ViewBinder<T extends AreaTitleBarManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view whose id is not found makes binding fail; the quoted field name is used in
    // that error message.
    view = finder.findRequiredView(source, R.id.titleTv_area_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_area_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_area_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_area_title_bar, "field 'mSave'");
  }

  /**
   * Nulls both fields so the manager no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSave = null;
  }
}
