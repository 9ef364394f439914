/*
 * Same pattern as the property builder, but the container id comes from
 * PersonalCenterActivity.mContainerResID, and the no-argument constructor here is public.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Function : PersonalCenterFragmentBuilder
 */

public abstract class PersonalCenterFragmentBuilder<T extends Fragment> extends FragmentBuilder<T>{

    public PersonalCenterFragmentBuilder(Context context) {
        super(context);
    }

    public PersonalCenterFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return PersonalCenterActivity.mContainerResID;
    }
}
