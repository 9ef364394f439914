/*
 * A base fragment for e-commerce screens that forwards analytics, map, user and authority UI
 * actions to its host ECommerceActivity. onAttach stores the host and its support fragment
 * manager, and it creates a GoShopGAPresenter for the configured estate code attached to this
 * fragment. onDetach detaches that presenter again. onViewCreated renews the host's toolbar
 * manager before the base class runs, then records this fragment as the host's current one.
 * Subclasses override onBackPressed and IsRenewToolBarManagerWithDestroyView to change the
 * defaults.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BaseView;
import com.zhy.changeskin.SkinManager;

import rx.Observable;

public class ECommerceBaseFragment extends CaBaseViewFragment implements BaseView, GoogleAnalyticsView, MapOpenView, UserBadAuthorityView<UserInterface> {

    public static final String ARG_ActionSource = "ARG_ActionSource";

    private GoShopGAPresenter mGoShopGAPresenter;

    /**
     * Set only when the host is an ECommerceActivity. The delegating methods below dereference it,
     * so they assume that kind of host.
     */
    protected ECommerceActivity mActivity;

    protected ECommerceToolBarManager mECommerceToolBarManager;

    public ECommerceBaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof ECommerceActivity){
            mActivity = (ECommerceActivity) activity;

            // Uses the host's support fragment manager in place of whatever the base class set.
            mFragmentManager = mActivity.getSupportFragmentManager();
        }

        // Runs for any host type, so the presenter exists from attach until detach.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unRegisterGoShopGAPresenter();
    }

    /**
     * Reads the host's manager on each call, unlike mECommerceToolBarManager, which is cached in
     * onViewCreated.
     */
    public ECommerceToolBarManager getECommerceToolBarManager() {
        return mActivity.getToolBarManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The toolbar is renewed before super.onViewCreated runs, and the host learns of this
        // fragment only after it.
        mECommerceToolBarManager = mActivity.getToolBarManager();
        if(mECommerceToolBarManager != null)
            mECommerceToolBarManager.renew();

        super.onViewCreated(view, savedInstanceState);

        mActivity.setCurrentFragment(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the host activity from SkinManager each time this fragment's view is
        // destroyed.
        SkinManager.getInstance().unregister(getActivity());
    }

    /**
     * Default is true; subclasses override it to change the answer.
     */
    public boolean IsRenewToolBarManagerWithDestroyView(){
        return true;
    }

    //<editor-fold desc="Google Analytics">
    private void registerGoShopGAPresenter(){
        // Reads the estate from the global ECommerce configuration, so that configuration must be
        // set before the fragment attaches.
        String estateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(estateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter(){
        // Pairs with registerGoShopGAPresenter; it assumes onAttach has already created the
        // presenter.
        mGoShopGAPresenter.detachView(false);
    }


    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mActivity.sendTracker(category, action, label, value);
    }

    @Override
    public void openMap(String address, double latitude, double longitude, String destinationShopName) {
        mActivity.openMap(address, latitude, longitude, destinationShopName);
    }
    //</editor-fold>-----------------------------------------------------------------------------------------------------------------------

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
       // Delegates to the host, which may throw UserNotLoginException.
       return mActivity.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String s) {
        mActivity.showKickOutUiAction(s);
    }

    @Override
    public void showPermissionRejectUiAction(String s){
        mActivity.showPermissionRejectUiAction(s);
    }

    @Override
    public void showIdentityInvalidationUiAction(String s){
        mActivity.showIdentityInvalidationUiAction(s);
    }

    /**
     * Returns the host's observable unchanged, so subscribers get the user the host's login flow
     * emits.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mActivity.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction(){
        mActivity.showUserNoExistUiAction();
    }

    /**
     * Default answer is false; subclasses override it to report that they handled the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
