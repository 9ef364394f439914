/*
 * Base builder for flash-sale pages: it pins the container id to
 * FlashSaleActivity.mContainerResId, so each subclass only has to describe its own page.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 抢购页面的建造者：页面放入 {@link FlashSaleActivity} 的容器
 */
public abstract class FlashSaleFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FlashSaleFragmentBuilder() {
        super();
    }

    public FlashSaleFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // The static field is read on each call, so the builder uses the id the activity holds at
        // that moment.
        return FlashSaleActivity.mContainerResId;
    }
}
