/*
 * Base builder for CIC coin page fragments. It fixes their container to CICCoinActivity's
 * container id and leaves the rest to FragmentBuilder.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.ciccoin.impl.CICCoinActivity;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * CIC 积分页面的 Builder：页面放在 {@link CICCoinActivity} 的容器中
 */
public abstract class CICCoinBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public CICCoinBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected CICCoinBaseFragmentBuilder() {
        super();
    }

    /**
     * Every subclass places its fragment in CICCoinActivity's container view.
     */
    @Override
    protected int getContainerResID() {
        return CICCoinActivity.CONTAINER_RES_ID;
    }
}
