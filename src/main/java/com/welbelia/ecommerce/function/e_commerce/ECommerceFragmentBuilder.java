/*
 * Base for every mall fragment builder, making each built page land in ECommerceActivity's
 * container; FragmentBuilder does the building and displaying.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 商城页面的建造者：页面放入 {@link ECommerceActivity} 的容器
 */
public abstract class ECommerceFragmentBuilder<T> extends FragmentBuilder<T> {

    public ECommerceFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供从 Parcel 还原，之后须 setContext
     */
    protected ECommerceFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Reads the activity's static container id, so a page from this builder needs
        // ECommerceActivity's layout to be showing.
        return ECommerceActivity.mContainerResId;
    }
}
