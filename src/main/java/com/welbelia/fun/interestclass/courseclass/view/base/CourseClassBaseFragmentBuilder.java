/*
 * FragmentBuilder base for course class pages that fixes the target container to
 * CourseClassContainerView.mContainerResID, so subclasses only supply their fragment.
 */
package com.welbelia.fun.interestclass.courseclass.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 课程类别页面放在 CourseClassActivity 的容器中
 */
public abstract class CourseClassBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public CourseClassBaseFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For subclasses made without a Context.
     */
    protected CourseClassBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Every course class page goes into the same frame of the host activity.
        return CourseClassContainerView.mContainerResID;
    }
}
