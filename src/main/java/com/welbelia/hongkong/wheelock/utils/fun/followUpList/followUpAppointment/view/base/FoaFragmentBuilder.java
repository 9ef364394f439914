/*
 * Base builder for one group of pages: it passes the context to FragmentBuilder and puts every
 * fragment a subclass builds into the container view id held in FoaContainerView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 预约跟进页面的建造者：页面放在 FoaContainerView.mContainerResID
 */
public abstract class FoaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FoaFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // The static field is read on every call, so its value at build time is used.
        return FoaContainerView.mContainerResID;
    }
}
