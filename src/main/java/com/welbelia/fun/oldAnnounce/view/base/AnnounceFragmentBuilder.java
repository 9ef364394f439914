/*
 * Gives every announce page builder the same target container, R.id.container_fragment from this
 * module's resources. Subclasses only decide which fragment to build.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 公告页面的 Builder：页面放在 AnnounceActivity 的容器中
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public AnnounceFragmentBuilder(Context context) {
        super(context);
    }

    protected AnnounceFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return R.id.container_fragment;
    }
}
