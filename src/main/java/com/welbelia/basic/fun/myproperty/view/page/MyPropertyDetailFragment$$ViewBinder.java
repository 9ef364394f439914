/*
 * ButterKnife view binder for MyPropertyDetailFragment. bind looks up each of the five required
 * views by id in source, casts it to the target field's type and assigns it. The quoted field name
 * is used in the error message when a view is missing. unbind sets the same fields back to null so
 * the fragment stops holding views after its layout is gone.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class MyPropertyDetailFragment$$ViewBinder<T extends MyPropertyDetailFragment> implements ButterKnife.ViewBinder<T> {
	
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails if the id is absent from the inflated layout, so the detail
		// layout must contain all five ids.
		target.mIconIv = finder.castView(finder.findRequiredView(source, R.id.iconIv_myproperty_fragment_detail, "field 'mIconIv'"), R.id.iconIv_myproperty_fragment_detail, "field 'mIconIv'");
		target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv_myproperty_fragment_detail, "field 'mTitleTv'"), R.id.titleTv_myproperty_fragment_detail, "field 'mTitleTv'");
		target.mEmptyTv = finder.castView(finder.findRequiredView(source, R.id.emptyTv_myproperty_fragment_detail, "field 'mEmptyTv'"), R.id.emptyTv_myproperty_fragment_detail, "field 'mEmptyTv'");
		target.mFailTv = finder.castView(finder.findRequiredView(source, R.id.failTv_myproperty_fragment_detail, "field 'mFailTv'"), R.id.failTv_myproperty_fragment_detail, "field 'mFailTv'");
		// Writes go straight to the fragment's package-private fields, which is why this binder
		// shares the fragment's package.
		target.mViewAnimator = finder.castView(finder.findRequiredView(source, R.id.viewAnimator_myproperty_fragment_detail, "field 'mViewAnimator'"), R.id.viewAnimator_myproperty_fragment_detail, "field 'mViewAnimator'");
	}
	
	@Override
	public void unbind(T target) {
		// Resets exactly the fields assigned in bind; a field added to bind must be cleared here
		// too.
		target.mIconIv = null;
		target.mTitleTv = null;
		target.mEmptyTv = null;
		target.mFailTv = null;
		target.mViewAnimator = null;
	}
	
}
