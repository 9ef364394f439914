/*
 * Base builder for resident card pages: subclasses only supply the fragment, and every page is
 * added to the container id defined on ECardContainerView.
 */
package com.welbelia.fun.ecardv2.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 住户卡页面的 Builder：页面放在电子卡容器（ECardActivity）中
 */
public abstract class ECardBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public ECardBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected ECardBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECardContainerView.mContainerResID;
    }
}
