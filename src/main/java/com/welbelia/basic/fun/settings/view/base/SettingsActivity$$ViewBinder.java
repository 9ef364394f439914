/*
 * Wires SettingsActivity's toolbar and page title text view. bind looks up each view by id in the
 * given source and casts it into the target's field. unbind sets both fields back to null, so the
 * activity holds no views after release.
 */
package com.welbelia.basic.fun.settings.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, instead of leaving the field null.
    view = finder.findRequiredView(source, com.welbelia.fun.lease.R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, com.welbelia.fun.lease.R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.welbelia.fun.lease.R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
    target.mTextView = finder.castView(view, com.welbelia.fun.lease.R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTextView = null;
  }
}
