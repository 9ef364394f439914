/*
 * Fills ClassTitleVh's title TextView from the row view when the holder's constructor calls
 * ButterKnife.bind, and clears it again on unbind.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class ContactUsFragment$ClassTitleVh$$ViewBinder<T extends ContactUsFragment.ClassTitleVh> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id must be present in the title row layout, or binding fails at holder creation.
    view = finder.findRequiredView(source, R.id.tv_contact_us_item_class_title, "field 'mTv'");
    target.mTv = (TextView) finder.castView(view, R.id.tv_contact_us_item_class_title, "field 'mTv'");
  }

  @Override public void unbind(T target) {
    target.mTv = null;
  }
}
