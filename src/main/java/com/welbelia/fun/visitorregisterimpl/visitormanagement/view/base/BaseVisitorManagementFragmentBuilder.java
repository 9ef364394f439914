/*
 * Abstract FragmentBuilder that supplies R.id.container_fragment as the container view id for
 * every subclass and leaves the fragment type T to each subclass. Both constructors simply forward
 * to FragmentBuilder.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 常用访客页面的 Builder：页面放在容器 Activity 的 R.id.container_fragment 中
 */
public abstract class BaseVisitorManagementFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseVisitorManagementFragmentBuilder(Context context) {
        super(context);
    }

    protected BaseVisitorManagementFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return R.id.container_fragment;
    }
}
