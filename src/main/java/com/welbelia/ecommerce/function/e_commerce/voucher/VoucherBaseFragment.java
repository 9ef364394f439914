/*
 * Serves as the common parent for the voucher screens, tying each fragment to its hosting
 * VoucherActivity and to an analytics presenter. On attach it keeps the activity and its support
 * fragment manager, then builds a GoShopGAPresenter for the configured estate code and attaches
 * itself as that presenter's view. onDetach detaches the presenter again, so it lives from attach
 * to detach. View creation renews the activity's toolbar and applies the current skin, and
 * tracking events sent through the view interface are forwarded to the activity.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.fragment.BaseFragment;
import com.zhy.changeskin.SkinManager;

public class VoucherBaseFragment extends BaseFragment implements GoogleAnalyticsView {
    public static final String ARG_ActionSource = "ARG_ActionSource";

    protected VoucherActivity mActivity;
    protected ECommerceToolBarManager mToolBarManager;

    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity and fragment manager are stored only when the host is a VoucherActivity,
        // but the presenter is registered for every host.
        if (activity instanceof VoucherActivity) {
            mActivity = (VoucherActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unRegisterGoShopGAPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is fetched from the activity on every view creation and renewed before
        // subclasses set their own title on it.
        mToolBarManager = mActivity.getToolBarManager();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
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

    private void registerGoShopGAPresenter() {
        String estateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(estateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String screenName, String label, int value) {
        mActivity.sendTracker(category, screenName, label, value);
    }
}
