package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 商城首页各页面的建造者：页面放入 {@link ECHomeActivity} 的容器
 *
 * @param <T> 页面的类（create 以 Fragment 返回）
 */
public abstract class ECHomeFragmentBuilder<T extends Fragment> extends FragmentBuilder<Fragment> {

    public ECHomeFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供从 Parcel 还原，之后须 setContext
     */
    public ECHomeFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECHomeActivity.mContainerResId;
    }
}
