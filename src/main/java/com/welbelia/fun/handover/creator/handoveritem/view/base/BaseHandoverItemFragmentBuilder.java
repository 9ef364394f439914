/*
 * Base Builder for owner item pages. It fixes the container they are placed in to the layout id
 * shared through HandoverClientItemContainerView.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 业主的事项页面的 Builder：页面显示在 HandoverClientItemContainerView 的容器中
 */
public abstract class BaseHandoverItemFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseHandoverItemFragmentBuilder(Context context) {
        super(context);
    }

    protected BaseHandoverItemFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return HandoverClientItemContainerView.mContainerResID;
    }
}
