/*
 * Base for merchant-module page builders: it fixes the container that FragmentBuilder uses to
 * MerchantContainerView's container id, while subclasses supply the page tag and create the
 * fragment.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.view.inter.MerchantContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 商户模块页面的建造者：页面放入 {@link MerchantContainerView} 的容器
 */
public abstract class MerchantFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MerchantFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供从 Parcel 还原
     */
    protected MerchantFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // The static value is read on each call, so pages go into whatever container id is set at
        // that moment.
        return MerchantContainerView.mContainerResID;
    }
}
