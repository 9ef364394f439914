/*
 * Base builder for club house booking fragments that puts each built fragment into the container
 * identified by ChbContainerView.mContainerResID.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class ChbFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {


    public ChbFragmentBuilder() {
        super();
    }

    public ChbFragmentBuilder(Context context) {
        super(context);
    }


    @Override
    protected int getContainerResID() {
        // All subclasses share this one container resource id.
        return ChbContainerView.mContainerResID;
    }
}
