/*
 * Copies two views from the inflated layout into the activity's package-private fields when `bind`
 * runs, and clears them again in `unbind`. `bind` needs the layout to be set already, since both
 * views are required, and `unbind` drops the references so the views are not held past the
 * screen's life.
 */
package com.welbelia.basic.fun.main.view.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.handoverv2.creator.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidancePageActivity$$ViewBinder<T extends GuidancePageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required by id and then cast to the field's type, with the
        // quoted field name used in the error if the id is absent or the type differs.
        view = (View) finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
        target.mPagerVp = (ViewPager) finder.castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
        view = (View) finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields means any call into the pager or indicator after unbind fails with a
        // NullPointerException.
        target.mPagerVp = null;
        target.mCirclePageIndicator = null;
    }
}
