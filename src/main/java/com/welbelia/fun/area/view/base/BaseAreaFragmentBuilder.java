/*
 * Base for builders of area fragments; it fixes the container that FragmentBuilder places them
 * into as the area main activity's frame.
 */
package com.welbelia.fun.area.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class BaseAreaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public BaseAreaFragmentBuilder(Context context) {
        super(context);
    }
    protected BaseAreaFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Every area fragment built this way goes into this one container view.
        return R.id.containerFl_area_activity_main;
    }
}
