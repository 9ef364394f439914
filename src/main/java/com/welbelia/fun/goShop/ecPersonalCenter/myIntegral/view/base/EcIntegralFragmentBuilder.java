/*
 * Supplies a fragment builder base for this module whose only change to FragmentBuilder is the
 * container id, so every subclass targets EcIntegralContainerView.mContainerResID.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class EcIntegralFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EcIntegralFragmentBuilder(Context context) {
        super(context);
    }

    protected EcIntegralFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Read from the container view's static field, so all builders here share one host
        // container.
        return EcIntegralContainerView.mContainerResID;
    }

}
