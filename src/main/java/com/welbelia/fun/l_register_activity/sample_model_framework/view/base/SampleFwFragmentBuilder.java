package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Sample 框架页面的 Builder：页面放在 {@link SampleFwActivity#mContainerResID} 中；
 * 以 Parcelable 随 Intent 传给 SampleFwActivity
 */
public abstract class SampleFwFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> implements Parcelable {

    public SampleFwFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 从 Parcel 还原时使用，之后须 setContext
     */
    protected SampleFwFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return SampleFwActivity.mContainerResID;
    }
}
