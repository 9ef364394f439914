/*
 * Abstract variant of the MyProperty base fragment with the same attach and view-creation binding,
 * but without date/time picker delegation. onAttach requires the host activity to implement
 * MyPropertyContainerView. onViewCreated then fetches and renews the container's title bar and
 * registers this fragment as current before the base class runs. The remaining user-authority
 * methods forward to the container, so they can only be called after attach.
 */
package com.welbelia.basic.fun.myproperty.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyBaseView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyContainerView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyTitleBarView;

import rx.Observable;

public abstract class MyPropertyBaseViewFragment extends CaBaseViewFragment implements MyPropertyBaseView, UserBadAuthorityView<UserInterface> {
	
	/**
	 * Host activity as its container interface; null until onAttach, and all delegating methods
	 * below depend on it.
	 */
	protected MyPropertyContainerView mContainerView;
	
	/**
	 * Title bar taken from the container in onViewCreated; may be null when the container provides
	 * none.
	 */
	protected MyPropertyTitleBarView  mToolBarManager;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		{//为了能够使用父容器activity提供的服务，所以必须在Activity绑定到Fragment时，进行Activity-Fragment之间的导航绑定
			if (activity instanceof MyPropertyContainerView) {
				mContainerView = (MyPropertyContainerView) activity;
				// mFragmentManager is inherited from CaBaseViewFragment and is set to the host's
				// support fragment manager.
				mFragmentManager = (((FragmentActivity) activity).getSupportFragmentManager());
			} else {
				throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现MyPropertyContainerView接口");
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		{//为了能够使用父容器activity提供的服务，所以必须在控件初始化之前，进行Activity-Fragment之间的导航绑定
			// Done before super.onViewCreated so that widget setup in the base class and
			// subclasses already sees the title bar and container.
			mToolBarManager = mContainerView.getMyPropertyToolBarView();
			
			if (null != mToolBarManager) {
				mToolBarManager.renew();
			}
			
			// Repeated on every view creation, so the most recently created fragment is the
			// container's current one.
			mContainerView.setCurrentFragment(this);
		}
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}
	
	public MyPropertyContainerView getContainerView() {
		return mContainerView;
	}
	
	public MyPropertyTitleBarView getToolBarManager() {
		return mToolBarManager;
	}
	
	
	/*
	 * 作用：当activity的事件接受函数onBackPressed()被调用时，fragment有机会处理back事件，以便做相应处理
	 * （默认处理为不处理）
	 * 若此父布局的子fragment中，有fragment做出了处理（返回true），则此fragment也要被告知做出了处理（返回true）
	 * 若没有处理过（返回false），说明子fragment或本身没有处理过back事件，那么本身要处理一下
	 */
	@Override
	public boolean onBackPressed() {
		// Default is "not handled", so the host falls back to its own back behaviour unless a
		// subclass overrides this.
		return false;
	}
	
	@Override
	public UserInterface getUser_2() throws UserNotLoginException {
		// Any UserNotLoginException from the container propagates unchanged.
		return mContainerView.getUser_2();
	}
	
	@Override
	public void showKickOutUiAction(String kickOutStatusHint) {
		mContainerView.showKickOutUiAction(kickOutStatusHint);
	}
	
	@Override
	public void showPermissionRejectUiAction(String permissionRejectStatusHint) {
		mContainerView.showPermissionRejectUiAction(permissionRejectStatusHint);
	}
	
	@Override
	public void showIdentityInvalidationUiAction(String identityInvalidationStatusHint) {
		mContainerView.showIdentityInvalidationUiAction(identityInvalidationStatusHint);
	}
	
	@Override
	public Observable<UserInterface> showUserLoginUiAction() {
		return mContainerView.showUserLoginUiAction();
	}
	
	@Override
	public void showUserNoExistUiAction() {
		mContainerView.showUserNoExistUiAction();
		
	}
	
}
