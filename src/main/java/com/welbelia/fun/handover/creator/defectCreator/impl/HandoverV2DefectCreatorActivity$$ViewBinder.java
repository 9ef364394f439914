/*
 * Fills the activity's view animator and failure text view fields from the bound source, and
 * clears both fields again on unbind.
 */
package com.welbelia.fun.handover.creator.defectCreator.impl;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.handoverv2.creator.R;

// Generated code from Butter Knife. Do not modify!
public class HandoverV2DefectCreatorActivity$$ViewBinder<T extends HandoverV2DefectCreatorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when either id is absent from the source, so the activity's layout must
   * hold both views before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewAnimator_prehandover_creator_activity_main, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_prehandover_creator_activity_main, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.failTv_prehandover_creator_activity_main, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_prehandover_creator_activity_main, "field 'mFailTv'");
  }

  /**
   * Nulling both fields drops the activity's references to the views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.mViewAnimator = null;
    target.mFailTv = null;
  }
}
