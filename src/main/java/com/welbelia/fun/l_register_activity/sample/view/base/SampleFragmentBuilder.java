/*
 * Makes every Sample fragment builder place its fragment into the container id held statically on
 * SampleActivity.
 */
package com.welbelia.fun.l_register_activity.sample.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 此Java文件为在Activity内，放置一个Fragment到一个指定的ResId的Fragment的Builder类
 */
public abstract class SampleFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public SampleFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Parcel-based subclass constructors call this implicitly, because they pass no Context.
     */
    protected SampleFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return SampleActivity.mContainerResID;
    }
}
