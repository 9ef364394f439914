/*
 * Base class for MVP fragments shown inside EcProductDetailActivity. onAttach registers the
 * fragment as the activity's current fragment and takes the support FragmentManager. onViewCreated
 * then renews the activity's toolbar. open and close pass slide requests to an ISlideCallback.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class EcProductDetailBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {
    EcProductDetailActivity mActivity;
    ECommerceToolBarManager mECommerceToolBarManager;
    private ISlideCallback mISlideCallback;

    protected void open(boolean smoothScroll) {
        mISlideCallback.openDetails(smoothScroll);
    }

    protected void close(boolean smoothScroll) {
        mISlideCallback.closeDetails(smoothScroll);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an EcProductDetailActivity host sets mActivity. onViewCreated dereferences it, so
        // the fragment must be hosted there.
        if (activity instanceof EcProductDetailActivity) {
            mActivity = (EcProductDetailActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mECommerceToolBarManager = mActivity.getToolBarManager();
        if (null != mECommerceToolBarManager) {
            // Renewing the toolbar each time a view is created lets each fragment shown refresh
            // the shared toolbar.
            mECommerceToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
