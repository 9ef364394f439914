/*
 * Fills the three views of a content row holder (the label text, the content text and the
 * right-hand arrow image), each looked up by id and cast to its widget type. ItemContentVh's
 * constructor runs bind once per holder, so onBindViewHolder can use the fields directly. unbind
 * nulls all three fields.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class ContactUsFragment$ItemContentVh$$ViewBinder<T extends ContactUsFragment.ItemContentVh> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the content row layout, so the layout must
    // define all three ids.
    view = finder.findRequiredView(source, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
    target.mContentTv = (TextView) finder.castView(view, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.RightIv_contact_us_item_item_content, "field 'mRightIv'");
    target.mRightIv = (ImageView) finder.castView(view, R.id.RightIv_contact_us_item_item_content, "field 'mRightIv'");
  }

  @Override public void unbind(T target) {
    target.mNameTv = null;
    target.mContentTv = null;
    target.mRightIv = null;
  }
}
