/*
 * Builds repair fragments that FragmentBuilder places into the single container declared by
 * RepairContainerView; subclasses only supply the fragment type T.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 执修单页面的建造者：页面放在 RepairContainerView.mContainerResID
 */
public abstract class RepairFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public RepairFragmentBuilder(Context context) {
        super(context);
    }

    protected RepairFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Every subclass lands in this same container, so any host layout must contain it.
        return RepairContainerView.mContainerResID;
    }
}
