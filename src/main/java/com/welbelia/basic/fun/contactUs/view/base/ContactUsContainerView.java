/*
 * Contract that a host activity offers contact-us fragments: it records the current fragment and
 * shares its toolbar manager.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.ecommerce.R;

public interface ContactUsContainerView extends CaBaseContainerView
{

	/**
	 * Message text stating the host requirement: a FragmentActivity that implements this
	 * interface.
	 */
	String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现ContactUsContainerView接口";
	int    mContainerResID                   = R.id.container_fragment;

	void setCurrentFragment(ContactUsBaseView contactUsBaseView);
	PubToolBarManager getToolBarManager();
}
