/*
 * Base builder for the visitor register pages. Subclasses supply create and the page tag, and this
 * class fixes the container view id that every page is placed into.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 访客登记页面的 Builder：页面放在容器 Activity 的 R.id.container_fragment 中
 */
public abstract class BaseRegisterRecordFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseRegisterRecordFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * No-argument form for subclasses; it passes no context to FragmentBuilder.
     */
    protected BaseRegisterRecordFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return R.id.container_fragment;
    }
}
