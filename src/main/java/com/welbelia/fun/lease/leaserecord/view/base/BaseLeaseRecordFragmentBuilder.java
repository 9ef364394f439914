/*
 * Fragment builder whose getContainerResID always returns
 * LeaseRecordContainerView.mContainerResID, so every subclass places its fragment into that one
 * shared container.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 租借记录页面放在 LeaseRecordActivity 的容器中
 */
public abstract class BaseLeaseRecordFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public BaseLeaseRecordFragmentBuilder(Context context) {
        super(context);
    }

    protected BaseLeaseRecordFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return LeaseRecordContainerView.mContainerResID;
    }
}
