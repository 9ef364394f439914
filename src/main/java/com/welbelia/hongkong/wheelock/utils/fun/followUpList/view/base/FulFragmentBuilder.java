/*
 * Base builder for follow-up pages that fixes the target container of the generic FragmentBuilder
 * to the shared id declared on FulContainerView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 执修跟进页面的建造者：页面放在 FulContainerView.mContainerResID
 */
public abstract class FulFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FulFragmentBuilder(Context context) {
        super(context);
    }

    protected FulFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // All subclasses share this one id, so changing it on FulContainerView moves every
        // follow-up page at once.
        return FulContainerView.mContainerResID;
    }
}
