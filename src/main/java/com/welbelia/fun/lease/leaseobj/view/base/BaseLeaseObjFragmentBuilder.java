/*
 * Sets the container of every lease-object page builder to LeaseObjContainerView's frame, so
 * FragmentBuilder places these fragments inside the host's container.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 租借物品（件）页面放在 LeaseObjActivity 的容器中
 */
public abstract class BaseLeaseObjFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public BaseLeaseObjFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Used by the Parcelable builders' Parcel constructors, which have no Context.
     */
    protected BaseLeaseObjFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return LeaseObjContainerView.mContainerResID;
    }
}
