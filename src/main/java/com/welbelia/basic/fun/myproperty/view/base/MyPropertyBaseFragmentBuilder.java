/*
 * Base for fragment builders in the property screens: it adds only the container id, read from the
 * static field MyPropertyContainerView.mContainerResID, and forwards both constructors to
 * FragmentBuilder.
 */
package com.welbelia.basic.fun.myproperty.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Function : BaseFragmentBuilder
 */

public abstract class MyPropertyBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T>{

    public MyPropertyBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected MyPropertyBaseFragmentBuilder() {
        super();
    }

    /**
     * The static field is read on each call, so a new value there also reaches builders that
     * already exist.
     */
    @Override
    protected int getContainerResID() {
        return MyPropertyContainerView.mContainerResID;
    }
}
