/*
 * ButterKnife view binder for the guidance page: bind looks up the back view, view pager and page
 * indicator by id in the source and stores them in the activity's fields, and unbind clears those
 * references again.
 */
package com.welbelia.fun.handover.creator.followUpList;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.handoverv2.creator.R;
import com.viewpagerindicator.CirclePageIndicator;

public class FulGuidancePageCreatorActivity$$ViewBinder<T extends FulGuidancePageCreatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails with an exception naming the field if the layout lacks this id,
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.backView_ful_fragment_guidance_page, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    target.mPagerVp = finder.castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    view = finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all three references lets the views be released once the activity is unbound.
    target.mBackView = null;
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
  }
}
