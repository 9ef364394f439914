/*
 * Lets course fragment builders place their fragments in the container whose resource ID is held
 * in the static field CourseContainerView.mContainerResID.
 */
package com.welbelia.fun.interestclass.course.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.interestclass.course.view.inter.CourseContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class CourseBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public CourseBaseFragmentBuilder(Context mContext) {
        super(mContext);
    }

    protected CourseBaseFragmentBuilder() {
        super();
    }
    @Override
    protected int getContainerResID() {
        // The static field is read on every call, so the builder uses whatever ID it holds when
        // the container is queried, not when the builder was created.
        return CourseContainerView.mContainerResID;
    }

}
