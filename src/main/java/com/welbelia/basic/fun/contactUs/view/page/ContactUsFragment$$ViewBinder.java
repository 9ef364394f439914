/*
 * Binds the fragment's RecyclerView field by finding the required view id in the given source and
 * casting it to RecyclerView. ButterKnife.bind(this, root) in the fragment's onCreateView runs
 * bind, and unbind sets the field back to null.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted field name only appears
    // in that error.
    view = finder.findRequiredView(source, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
    target.mContactRv = (RecyclerView) finder.castView(view, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
  }

  @Override public void unbind(T target) {
    target.mContactRv = null;
  }
}
