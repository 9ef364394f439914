/*
 * Common base for the fragments of the defect flow hosted inside a PreDefectContainerView
 * activity. onAttach captures the activity as the container and takes its support fragment
 * manager. onViewCreated then fetches and renews the shared toolbar and registers this fragment as
 * the current one. User, login, permission, user-storage and date/time picker requests are not
 * handled here: each is forwarded to the container. Subclasses read their inputs from the
 * arguments bundle under the ARG_ keys.
 */
package com.welbelia.fun.handoverv2.defect.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectContainerView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectTitleBarView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 功能：
 * PreDefectFragment的基类
 */
public abstract class PreDefectBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
		implements UserBadAuthorityView<UserInterface>, HandoverV2UserView, DateTimePickerView1 {

	protected PreDefectTitleBarView mToolBarManager;// 故障业务导航标题栏接口

	/**
	 * 说明:传递过来故障配图id
	 */
	public static final String ARG_MatterId = "ARG_MalfunctionImageId";

	/**
	 * 功能：
	 * 获取故障配图id
	 */
	protected String getMatterId() {
		// Requires an arguments bundle to be set on the fragment; if the key is absent, the result
		// is null.
		return getArguments().getString(ARG_MatterId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The container check runs before any cast. An activity without the interface fails with
		// this message, while one that has the interface but is not a FragmentActivity fails at
		// the cast on the next lines.
		if(!(activity instanceof PreDefectContainerView)) {
			throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现PreDefectContainerView接口");
		}
		mContainerView = (PreDefectContainerView) activity;
		mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
	}

	protected PreDefectContainerView mContainerView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 获取标题栏接口
		mToolBarManager = mContainerView.getPreDefectToolBarView();
		// mContainerView was set in onAttach, which runs before this. A null toolbar is tolerated,
		// so subclasses must null-check mToolBarManager.
		if(mToolBarManager != null) mToolBarManager.renew();

		// 告诉外界自己是"被显示的fragment"
		mContainerView.setCurrentFragment(this);

		// The toolbar and current-fragment registration are done before the superclass call, so
		// they are in place before any code that super.onViewCreated runs.
		super.onViewCreated(view, savedInstanceState);
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public PreDefectContainerView getContainerView() {
		return mContainerView;
	}

	public PreDefectTitleBarView getToolBarManager() {
		return mToolBarManager;
	}

	/**
	 * May throw UserNotLoginException from the container; it is not caught here.
	 */
	@Override
	public UserInterface getUser_2() throws UserNotLoginException {
		return mContainerView.getUser_2();
	}

	@Override
	public void showKickOutUiAction(String $message) {
		mContainerView.showKickOutUiAction($message);
	}

	@Override
	public void showPermissionRejectUiAction(String $reason) {
		mContainerView.showPermissionRejectUiAction($reason);
	}

	@Override
	public void showIdentityInvalidationUiAction(String $message) {
		mContainerView.showIdentityInvalidationUiAction($message);
	}

	@Override
	public Observable<UserInterface> showUserLoginUiAction() {
		return mContainerView.showUserLoginUiAction();
	}

	@Override
	public void showUserNoExistUiAction() {
		mContainerView.showUserNoExistUiAction();
	}

	public static final String ARG_AppStaffRole = "ARG_AppStaffRole";

	/**
	 * Like getMatterId, this needs an arguments bundle and returns null when the key is missing.
	 */
	protected String getAppStaffRole() {
		return getArguments().getString(ARG_AppStaffRole);
	}

	@Override
	public Observable<HandoverV2UserInterface> getHandoverV2User() {
		return mContainerView.getHandoverV2User();
	}

	@Override
	public void toSaveUser(String $HandoverV2UserJson) {
		mContainerView.toSaveUser($HandoverV2UserJson);
	}

	@Override
	public Observable<DateTime> showDatePickerUiAction(DateTime $defaultShow, DateTime $min, DateTime $max) {
		return mContainerView.showDatePickerUiAction($defaultShow, $min, $max);
	}

	@Override
	public Observable<DateTime> showTimePickerUiAction(DateTime $defaultShow, DateTime $min, DateTime $max) {
		return mContainerView.showTimePickerUiAction($defaultShow, $min, $max);
	}

	public static final String ARG_IsClickUploadPic = "ARG_IsClickUploadPic";

	@Override
	public boolean onBackPressed() {
		// Returns false unless a subclass overrides it.
		return false;
	}

	@Override
	public Observable<DateTime> showDateTimePickerUiAction(DateTime $defaultShow, DateTime $min, DateTime $max) {
		return mContainerView.showDateTimePickerUiAction($defaultShow, $min, $max);
	}
}
