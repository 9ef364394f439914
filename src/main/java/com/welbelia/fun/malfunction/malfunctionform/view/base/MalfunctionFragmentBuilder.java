/*
 * Parent of every page builder in the report module; it places each page's fragment in the single
 * container id that MalfunctionContainerView declares. Subclasses such as
 * MalItemDetailFragment.Builder add create and getPageTag.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 报修页面的 FragmentBuilder，页面放入 MalfunctionContainerView 的容器。
 * 子类多数是 Parcelable（随 Intent 交给 MalfunctionActivity），这里给出其 describeContents
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供没有 Context 时（如从 Parcel 还原）创建，之后须 setContext
     */
    protected MalfunctionFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Because this id is an interface constant, every page of this module is placed in the
        // same layout slot.
        return MalfunctionContainerView.mContainerResID;
    }

    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits subclasses that write only
        // plain values and Serializable beans.
        return 0;
    }
}
