/*
 * Base for the points-mall fragments. On attach it keeps the host PointsMallActivity and its
 * support fragment manager, and it starts a tracking presenter for the configured estate, which
 * onDetach detaches again. Each new view renews the activity's shared toolbar and gets the current
 * skin applied, and tracker calls are forwarded to the host activity.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.zhy.changeskin.SkinManager;

/**
 * CA ViewFragment
 */
public class PointsMallBaseFragment extends CaBaseViewFragment  implements GoogleAnalyticsView {

	public static final String ARG_ActionSource  = "ARG_ActionSource";
	
	protected PointsMallActivity mActivity;
	protected ECommerceToolBarManager mToolBarManager;

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity stays null for any other host, and onCreateView and sendTracker dereference
		// it, so these fragments only work inside PointsMallActivity.
		if (activity instanceof PointsMallActivity) {
			mActivity = (PointsMallActivity) activity;
			mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
		// Created on every attach, so subclasses can send tracker events from their own onAttach
		// after calling super.
		registerGoShopGAPresenter();
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		unRegisterGoShopGAPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		
		// Renewed before the view is inflated, so each fragment starts from a fresh toolbar state;
		// subclasses that override onCreateView without calling super skip this step.
		mToolBarManager = mActivity.getToolBarManager();
		if(mToolBarManager!=null) mToolBarManager.renew();
		View onCreateView = super.onCreateView(inflater, container,savedInstanceState);
		return onCreateView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SkinManager.getInstance().applySkin(view);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
	private GoShopGAPresenter mGoShopGAPresenter;
	private void registerGoShopGAPresenter(){
		String estateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
		mGoShopGAPresenter = new GoShopGAPresenter(estateCode);
		mGoShopGAPresenter.attachView(this);
	}
	
	private void unRegisterGoShopGAPresenter(){
		mGoShopGAPresenter.detachView(false);
	}
	
	public GoShopGAPresenter getGoShopGAPresenter(){
		return mGoShopGAPresenter;
	}
	
	@Override
	public void sendTracker(String category, String action, String label,
			int value) {
		mActivity.sendTracker(category, action, label, value);
	}
	
}
