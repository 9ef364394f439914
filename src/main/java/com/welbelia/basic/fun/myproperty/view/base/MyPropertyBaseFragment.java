/*
 * Base fragment for the MyProperty pages. It binds to its host activity, which must implement
 * MyPropertyContainerView, when attached. Each time its view is created it picks up the
 * container's title bar and registers itself as the container's current fragment. All
 * user-authority and date/time picker UI requests are forwarded to that container. onAttach must
 * run before any other method here, because until then mContainerView is null and every delegating
 * call would throw a NullPointerException.
 */
package com.welbelia.basic.fun.myproperty.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyBaseView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyContainerView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class MyPropertyBaseFragment extends CaBaseViewFragment implements MyPropertyBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
	
	/**
	 * Bundle key under which the page builders store the property id; subclasses read it back from
	 * getArguments() in onViewCreated.
	 */
	public static final String ARG_MyPropertyId = "ARG_MyPropertyId";
	
	/**
	 * Host activity seen through its container interface; set once in onAttach and used by every
	 * delegating method below.
	 */
	protected MyPropertyContainerView mContainerView;
	
	/**
	 * Title bar handed out by the container on every onViewCreated; it can be null when the
	 * container offers none, and only the renew call below checks for that.
	 */
	protected MyPropertyTitleBarView  mToolBarManager;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		{//为了能够使用父容器activity提供的服务，所以必须在Activity绑定到Fragment时，进行Activity-Fragment之间的导航绑定
			// Only the container interface is tested here; the FragmentActivity cast on the next
			// line is taken as given, as the error message requires.
			if (activity instanceof MyPropertyContainerView) {
				mContainerView = (MyPropertyContainerView) activity;
				// mFragmentManager is inherited from CaBaseViewFragment and is pointed at the
				// host's support fragment manager.
				mFragmentManager = (((FragmentActivity) activity).getSupportFragmentManager());
			} else {
				throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现MyPropertyContainerView接口");
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		{//为了能够使用父容器activity提供的服务，所以必须在控件初始化之前，进行Activity-Fragment之间的导航绑定
			// Runs before super.onViewCreated, so the title bar and container binding are ready
			// before the base class or subclasses initialise their widgets.
			mToolBarManager = mContainerView.getMyPropertyToolBarView();
			
			if (null != mToolBarManager) {
				mToolBarManager.renew();
			}
			
			// Called on every view creation, so whichever fragment most recently created its view
			// is the one the container treats as current.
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
		return false;
	}
	
	@Override
	public UserInterface getUser_2() throws UserNotLoginException {
		// The container resolves the user; a UserNotLoginException it throws passes straight
		// through to the caller.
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
		// Returns the container's Observable unchanged, so the login result reaches the caller
		// only through that stream.
		return mContainerView.showUserLoginUiAction();
	}
	
	@Override
	public void showUserNoExistUiAction() {
		mContainerView.showUserNoExistUiAction();
		
	}
	
	@Override
	public Observable<DateTime> showDatePickerUiAction(DateTime initDate, DateTime minDate, DateTime maxDate) {
		// The date bounds are passed through untouched; the container decides how initDate,
		// minDate and maxDate constrain the picker.
		return mContainerView.showDatePickerUiAction(initDate, minDate, maxDate);
	}
	
	@Override
	public Observable<DateTime> showTimePickerUiAction(DateTime initDate, DateTime minDate, DateTime maxDate) {
		return mContainerView.showTimePickerUiAction(initDate, minDate, maxDate);
	}
	
	@Override
	public Observable<DateTime> showDateTimePickerUiAction(DateTime initDate, DateTime minDate, DateTime maxDate) {
		return mContainerView.showDateTimePickerUiAction(initDate, minDate, maxDate);
	}
}
