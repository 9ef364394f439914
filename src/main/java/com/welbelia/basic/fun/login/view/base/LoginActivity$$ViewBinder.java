/*
 * Binds LoginActivity.mToolbar to the toolbar_pub_title_bar view when ButterKnife.bind runs and
 * nulls it on unbind; findRequiredView fails if the inflated layout lacks that id, so binding must
 * follow setContentView.
 */
package com.welbelia.basic.fun.login.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
		target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
	}

	@Override
	public void unbind(T target) {
		target.mToolbar = null;
	}
}
