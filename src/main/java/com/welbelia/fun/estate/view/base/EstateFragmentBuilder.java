/*
 * Base builder for estate pages: subclasses build their fragment the way FragmentBuilder does, but
 * the container id always comes from the static mContainerResID of EstateActivity.
 */
package com.welbelia.fun.estate.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 小区页面的 Builder：页面放在 {@link EstateActivity} 的容器中
 */
public abstract class EstateFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EstateFragmentBuilder(Context context) {
        super(context);
    }

    protected EstateFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // The id is read on each call, so it reflects the value EstateActivity holds at that
        // moment.
        return EstateActivity.mContainerResID;
    }
}
