/*
 * Binds the two TextViews of EstateTitleBarManager from the toolbar view: bind looks up each id as
 * a required view and casts it into its field, and unbind sets both fields to null.
 */
package com.welbelia.fun.estate.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class EstateTitleBarManager$$ViewBinder<T extends EstateTitleBarManager>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is not found under the
    // source view.
    view = finder.findRequiredView(source, R.id.titleTv_estate_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_estate_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_estate_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_estate_title_bar, "field 'mSave'");
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSave = null;
  }
}
