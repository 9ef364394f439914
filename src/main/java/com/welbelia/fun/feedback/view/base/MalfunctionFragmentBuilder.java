/*
 * An abstract FragmentBuilder whose subclasses place their fragments in the malfunction feedback
 * container. getContainerResID returns the static resource id held on MalfunctionContainerView,
 * and it reads that id on every call.
 */
package com.welbelia.fun.feedback.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.feedback.view.inter.MalfunctionContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 使用故障反馈容器的 FragmentBuilder
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    protected MalfunctionFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return MalfunctionContainerView.mContainerResID;
    }
}
