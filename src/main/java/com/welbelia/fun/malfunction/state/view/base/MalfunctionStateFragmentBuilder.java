/*
 * Base builder for repair-record fragments. Its only change from FragmentBuilder is the container
 * id, so every fragment it builds goes into the MalfunctionStateContainerView container.
 */
package com.welbelia.fun.malfunction.state.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 报修记录页面的 FragmentBuilder，页面放入 MalfunctionStateContainerView 的容器
 */
public abstract class MalfunctionStateFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionStateFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供没有 Context 时（如从 Parcel 还原）创建，之后须 setContext
     */
    protected MalfunctionStateFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // The id is a constant on the interface, so no container instance is needed to read it.
        return MalfunctionStateContainerView.mContainerResID;
    }
}
