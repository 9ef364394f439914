/*
 * Base fragment for merchant pages hosted by an activity that implements MerchantContainerView.
 * onAttach stores the container and its support FragmentManager and creates and attaches a
 * ServicesGAPresenter; onDetach detaches it, so the presenter lives from attach to detach rather
 * than only while the view exists. onViewCreated fetches the merchant toolbar, renews it for
 * top-level fragments only, and registers the fragment as current. User-authority and picker calls
 * go to the container, while sendTracker goes to a module-wide analytics view.
 */
package com.welbelia.MerchantModule.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.view.inter.MerchantBaseView;
import com.welbelia.MerchantModule.view.inter.MerchantContainerView;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.userDataTracker.presenter.ServicesGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import org.joda.time.DateTime;

import rx.Observable;

public class MerchantBaseFragment extends CaBaseViewFragment implements MerchantBaseView,GoogleAnalyticsView, UserBadAuthorityView<UserInterface> ,DateTimePickerView1 {


    /**
     * Argument keys shared with subclasses and callers that build merchant pages.
     */
    public static final String ARG_MerchantId   = "ARG_MerchantId";
    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Assigned in onAttach; the forwarding methods below rely on it.
     */
    protected MerchantContainerView mContainerView;
    protected MerchantTitleBarView  mToolBarManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the interface is tested; the FragmentActivity cast below throws ClassCastException
        // for any other host.
        if (!(context instanceof MerchantContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现MerchantContainerView接口");

        mContainerView = (MerchantContainerView) context;
        mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        // Until the first attach, getServicesGAPresenter returns null.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, ending the presenter's link to this fragment.
        unRegisterGoShopGAPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mToolBarManager = mContainerView.getMerchantToolBarView();
        if (mToolBarManager != null) {
            // Child fragments leave the toolbar as their parent set it.
            if (getParentFragment() == null) mToolBarManager.renew();
        }

        // Registered before super.onViewCreated so the container knows the current fragment during
        // base setup.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public MerchantContainerView getContainerView() {
        return mContainerView;
    }

    public MerchantTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /*********************
     * uiAction
     *****/
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message );
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {

        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {

        mContainerView.showUserNoExistUiAction();
    }


    /*********************
     * DateTimePickerView
     *****/
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        return mContainerView.showDatePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        return mContainerView.showTimePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        return mContainerView.showDateTimePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

    @Override
    public boolean onBackPressed() {//当返回按钮被按下的时候
        return false;
    }

    /*******************
     * Google Analytics
     ********/
    private ServicesGAPresenter mServicesGAPresenter;

    private void registerGoShopGAPresenter() {
        mServicesGAPresenter = new ServicesGAPresenter("");
        // Attached with this fragment as its GoogleAnalyticsView, so its events come back through
        // sendTracker.
        mServicesGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        mServicesGAPresenter.detachView(false);
    }

    public ServicesGAPresenter getServicesGAPresenter() {
        return mServicesGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int timeMillis) {
        // Events go to the module-level view, not a per-fragment one; when none is set, the call
        // does nothing, so sendTracker("a", "b", "c", 0) is dropped.
        GoogleAnalyticsView googleAnalyticsView = MerchantMvpModule.getGoogleAnalyticsView();
        if(googleAnalyticsView!=null) {
            googleAnalyticsView.sendTracker(category, action, label,   timeMillis );
        }
    }
}
