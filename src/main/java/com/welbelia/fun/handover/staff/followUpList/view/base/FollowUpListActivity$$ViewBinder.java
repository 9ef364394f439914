/*
 * Copies views from the activity's layout into its fields and clears them again. bind looks up
 * each required view by id through the Finder, casts it to the field's type and assigns it. unbind
 * sets the same two fields to null so the target no longer holds those views.
 */
package com.welbelia.fun.handover.staff.followUpList.view.base;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.staff.R;

public class FollowUpListActivity$$ViewBinder<T extends com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewAnimator_ful_activity_main, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_ful_activity_main, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.failTv_ful_activity_main, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_ful_activity_main, "field 'mFailTv'");
  }

  @Override
  public void unbind(T target) {
    target.mViewAnimator = null;
    target.mFailTv = null;
  }
}
