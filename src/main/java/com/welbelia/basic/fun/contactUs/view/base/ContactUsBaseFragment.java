/*
 * Base for fragments shown inside a ContactUsContainerView host. onAttach keeps the host and its
 * support fragment manager. onCreateView renews the shared toolbar and registers this fragment as
 * the current one. onViewCreated fetches the toolbar manager again, and onDestroyView renews it,
 * so the toolbar is reset whenever a fragment's view is created or torn down.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.basic.pub.view.base.AppBaseViewFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;

import java.util.ArrayList;

public class ContactUsBaseFragment extends AppBaseViewFragment implements com.welbelia.basic.contact_us.view.inter.ContactUsBaseView {
	protected ContactUsContainerView mActivity;
	protected PubToolBarManager mToolBarManager;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The later lifecycle methods dereference mActivity, so the host must implement
		// ContactUsContainerView.
		if (activity instanceof ContactUsContainerView) {
			mActivity = (ContactUsContainerView) activity;
			mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mToolBarManager = mActivity.getToolBarManager();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mToolBarManager = mActivity.getToolBarManager();
		// ContactUsActivity returns null here until its initUi has created the toolbar manager.
		if (mToolBarManager != null) {
			mToolBarManager.renew();
		}
		mActivity.setCurrentFragment((ContactUsBaseView) this);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mToolBarManager.renew();
	}

	@Override
	public void showContactUsListUi(ArrayList<ContactUsInfo> list) {

	}

}
