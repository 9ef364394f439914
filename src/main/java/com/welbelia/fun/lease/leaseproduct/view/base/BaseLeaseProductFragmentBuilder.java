/*
 * Fragment builder for the lease item pages that places each fragment in the container id fixed by
 * LeaseProductContainerView, so subclasses only decide which fragment to build.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 租借物品页面放在 LeaseProductActivity 的容器中
 */
public abstract class BaseLeaseProductFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public BaseLeaseProductFragmentBuilder(Context context) {
        super(context);
    }

    protected BaseLeaseProductFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // A static id, so every page built this way shares one container.
        return LeaseProductContainerView.mContainerResID;
    }
}
