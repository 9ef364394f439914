/*
 * Base builder for contact-us fragments that places them in ContactUsActivity's container view, so
 * subclasses do not each name a container.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class ContactUsFragmentBuilder<T extends Fragment>  extends FragmentBuilder<T>
{
	
	public ContactUsFragmentBuilder(Context context)
	{
		super(context);
	}
	public ContactUsFragmentBuilder()
	{
		super();
	}
	@Override
	protected int getContainerResID()
	{
		return ContactUsActivity.mContainerResID;
	}

}
