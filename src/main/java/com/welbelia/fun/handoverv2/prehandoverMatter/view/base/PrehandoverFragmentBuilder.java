/*
 * Base builder that places every prehandover fragment into the container layout id defined by
 * PreDefectContainerView; subclasses supply the fragment instance and its page tag.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PreDefectContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 *  desc: 所有Fragment.Builder的基类
 */
public abstract class PrehandoverFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public PrehandoverFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return PreDefectContainerView.mContainerResID;
    }

    protected PrehandoverFragmentBuilder() {}

}
