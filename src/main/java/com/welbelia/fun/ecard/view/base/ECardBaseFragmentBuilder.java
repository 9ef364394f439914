/*
 * Supplies a base builder for e-card pages whose only change to FragmentBuilder is the container
 * id, so every subclass places its fragment in the view id held by
 * ECardContainerView.mContainerResID.
 */
package com.welbelia.fun.ecard.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 电子卡页面的 Builder：页面放在 {@link ECardContainerView} 的容器中
 */
public abstract class ECardBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public ECardBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected ECardBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECardContainerView.mContainerResID;
    }
}
