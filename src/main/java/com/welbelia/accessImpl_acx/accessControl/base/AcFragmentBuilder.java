/*
 * Base builder for access pages. It places each page in the container id held in the static
 * AcContainerView.mContainerResID, read when the page is displayed, so that field must be set
 * before any page is shown.
 */
package com.welbelia.accessImpl_acx.accessControl.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.access_acx.fun.accessControl.view.inter.AcContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 门禁页面的 Builder：页面放在容器 Activity 的 {@link AcContainerView#mContainerResID} 中
 */
public abstract class AcFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public AcFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 从 Parcel 还原时使用，之后须 setContext
     */
    protected AcFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return AcContainerView.mContainerResID;
    }
}
