package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;

/**
 * 放在 {@link FlashSaleActivity} 中的抢购页面：标题栏与返回键
 */
public abstract class FlashSaleBaseFragment extends CaBaseViewFragment {

    /**
     * This is set only when the host is a FlashSaleActivity; onViewCreated uses it without a null
     * check.
     */
    protected FlashSaleActivity mActivity;
    protected ECommerceToolBarManager mToolBarManager;

    /**
     * When attached to a FlashSaleActivity, the fragment registers itself as that activity's
     * current fragment and takes its support fragment manager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FlashSaleActivity) {
            mActivity = (FlashSaleActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onAttach, so subclasses that call super.onViewCreated first can use
        // mToolBarManager, for example to set the title.
        mToolBarManager = mActivity.getToolBarManager();
    }

    /**
     * Returning false leaves the back press to the activity; subclasses return true when they have
     * handled it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
