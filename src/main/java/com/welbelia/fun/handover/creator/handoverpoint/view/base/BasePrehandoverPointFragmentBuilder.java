/*
 * Fragment builder base for the prehandover point pages; getContainerResID returns the container
 * resource id declared on PrehandoverPointContainerView, so the list and detail builders place
 * their fragments in one shared host view.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class BasePrehandoverPointFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public BasePrehandoverPointFragmentBuilder(Context context) {
        super(context);
    }

    protected BasePrehandoverPointFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return PrehandoverPointContainerView.mContainerResID;
    }
}// class
