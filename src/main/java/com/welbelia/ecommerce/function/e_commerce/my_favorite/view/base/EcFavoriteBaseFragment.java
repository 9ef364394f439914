/*
 * Base for fragments shown inside EcFavoriteActivity: on attach it registers itself as the
 * activity's current fragment and takes the support fragment manager, and on view creation it
 * renews the shared toolbar. The default onBackPressed returns false so the activity handles the
 * press; subclasses override it to consume presses.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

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

abstract public class EcFavoriteBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends
        CaBaseMvpFragment<V, P> {

    protected EcFavoriteActivity mActivity;
    protected ECommerceToolBarManager mECommerceToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mActivity null, which onCreateView and subclasses dereference.
        if (activity instanceof EcFavoriteActivity) {
            this.mActivity = (EcFavoriteActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on mActivity from onAttach; subclasses that skip this method also skip the
        // toolbar renew.
        mECommerceToolBarManager = mActivity.getToolBarManager();
        if (mECommerceToolBarManager != null) {
            mECommerceToolBarManager.renew();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void showUserOffLineView(String message) {
    }

}
