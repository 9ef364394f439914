/*
 * Base for estate fragments hosted in EstateActivity. On attach it registers itself as the
 * activity's current fragment, so back presses and activity results reach it, and it takes the
 * support fragment manager. Once its view exists it takes the activity's title bar manager, and
 * when its view is destroyed it resets that bar, undoing its own toolbar changes.
 */
package com.welbelia.fun.estate.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class EstateBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected EstateActivity mActivity;
    protected EstateTitleBarManager mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EstateActivity) {
            mActivity = (EstateActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mActivity is set only when the host is an EstateActivity, and getToolBarManager is
        // non-null only after that activity's AfterViews has run.
        mToolBarManager = mActivity.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // renew restores the back icon and hides the save button, so the next fragment starts from
        // the default bar.
        if(mToolBarManager!=null) mToolBarManager.renew();
    }

    /*
     *  function: 拦截BackEvents
     *  note: 需要时自行重写
     */
    @Override
    public boolean onBackPressed(){
        return false;
    }

}
