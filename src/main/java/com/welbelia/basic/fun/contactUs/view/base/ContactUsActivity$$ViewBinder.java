/*
 * Binds and releases the activity's toolbar for ButterKnife: bind finds toolbar_pub_title_bar in
 * the source, casts it to Toolbar and stores it in mToolbar, and unbind clears that field.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// findRequiredView raises an error naming field 'mToolbar' if the layout lacks this ID.
		target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'"),
				R.id.toolbar_pub_title_bar, "field 'mToolbar'");

	}

	@Override
	public void unbind(T target)
	{
		target.mToolbar = null;

	}
}
