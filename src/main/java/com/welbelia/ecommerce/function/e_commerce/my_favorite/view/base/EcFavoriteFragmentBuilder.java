/*
 * Base builder for favorites pages: it places each created page in the container whose id
 * EcFavoriteActivity publishes.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 收藏页面的建造者：页面放入 {@link EcFavoriteActivity} 的容器
 *
 * @param <T> 页面的类（create 以 Fragment 返回）
 */
public abstract class EcFavoriteFragmentBuilder<T extends Fragment> extends FragmentBuilder<Fragment> {

    public EcFavoriteFragmentBuilder() {
        super();
    }

    public EcFavoriteFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // This reads the container id statically from EcFavoriteActivity, so that activity has to
        // host these pages.
        return EcFavoriteActivity.mContainerResId;
    }
}
