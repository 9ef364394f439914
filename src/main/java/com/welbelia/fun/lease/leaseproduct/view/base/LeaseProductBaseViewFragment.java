/*
 * Abstract base for lease product views that requires its host activity to act as
 * LeaseProductContainerView and routes all user-authority UI actions to that container. The
 * lifecycle fixes the order: onAttach validates and stores the container and fragment manager.
 * onViewCreated then reads and renews the title bar and marks this fragment as current before
 * delegating to the superclass. The getters expose the stored references to subclasses, and the
 * authority methods only forward, adding no state or subscription of their own.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

import rx.Observable;

/**
 * BaseViewFragment也是一个Mvp的v，也拥有mvp View层的接口，例如：XXBaseView。
 * <p>
 * 本类是租借产品模块View层的统一抽象父类。与模块租借产品的View显示关联的UI，应该继承自本类，
 * 该类专注于【View层】，不对其余两层（Model层，Presenter层）作任何功能处理。
 * <p>
 * 本类拥有{@link #mContainerView}的直接引用，你可以将Presenter层的事件通知交给{@link #mContainerView}处理。
 * <p>
 * 本类拥有{@link #mToolBarManager}的直接引用，以便本类负责管理自身的ToolBar UI的显示和行为。
 * <p>
 * 本类在onAttach中从所在的activity获取{@link #mFragmentManager}。
 */
public abstract class LeaseProductBaseViewFragment extends CaBaseViewFragment implements LeaseProductBaseView, UserBadAuthorityView<UserInterface> {

    protected LeaseProductContainerView mContainerView;
    protected LeaseProductTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is checked. The FragmentActivity cast that follows throws
        // ClassCastException for a host that implements the interface without being a
        // FragmentActivity.
        if (!(activity instanceof LeaseProductContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseProductContainerView接口");
        }
        mContainerView = (LeaseProductContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Done before super.onViewCreated, so subclass setup that follows its super call can
        // already use getToolBarManager. That getter returns null when the container provides no
        // title bar.
        mToolBarManager = mContainerView.getLeaseProductToolBarView();
        if (mToolBarManager != null) {mToolBarManager.renew();}
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public LeaseProductContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseProductTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Throws UserNotLoginException whenever the container does; nothing is caught here.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String errorMsg) {
        mContainerView.showKickOutUiAction(errorMsg);
    }

    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        mContainerView.showPermissionRejectUiAction(errorMsg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        mContainerView.showIdentityInvalidationUiAction(errorMsg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The container's Observable is returned as is, and subscribing is left to the caller.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
