/*
 * Base class for fragments shown inside AdsActivity. When attached, it registers itself as the
 * activity's current fragment and takes the support fragment manager. When its view is created, it
 * takes the shared toolbar manager and renews the toolbar.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 放在 {@link AdsActivity} 中的广告页面：标题栏与返回键
 */
public abstract class AdsBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected AdsActivity mActivity;
    protected ECommerceToolBarManager mECommerceToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AdsActivity) {
            mActivity = (AdsActivity) activity;
            // Makes this fragment the first to receive the back key from AdsActivity.
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Requires AdsActivity as the host, because mActivity is set only in that case in
        // onAttach.
        mECommerceToolBarManager = mActivity.getToolBarManager();
        mECommerceToolBarManager.renew();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // By default the fragment does not consume the back key, so AdsActivity handles it.
        return false;
    }
}
