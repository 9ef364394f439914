/*
 * ButterKnife binder for the guidance activity: bind fills its three view fields from the inflated
 * layout, and unbind clears them again.
 */
package com.welbelia.fun.handover.creator;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.handoverv2.creator.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HandoverV2CreatorGuidancePageActivity$$ViewBinder<T extends HandoverV2CreatorGuidancePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field text if the id is missing, so binding fails at
    // once rather than leaving a null field.
    target.mBackView = (View) finder.findRequiredView(source, R.id.backView_prehandover_creator_fragment_guidance_page, "field 'mBackView'");
    // castView casts the found view to the field's type and names the id and field if the cast
    // fails.
    target.mPagerVp = finder.castView((View) finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'"), R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    target.mCirclePageIndicator = finder.castView((View) finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'"), R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released after unbinding.
    target.mBackView = null;
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
  }
}
