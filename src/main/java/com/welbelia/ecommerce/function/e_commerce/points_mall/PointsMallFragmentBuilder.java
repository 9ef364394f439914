/*
 * Base builder for points-mall pages; it fixes the container to PointsMallActivity's container id,
 * and the subclasses here supply create and getPageTag.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 积分商城页面的建造者：页面放入 {@link PointsMallActivity} 的容器
 */
public abstract class PointsMallFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public PointsMallFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return PointsMallActivity.mContainerResId;
    }
}
