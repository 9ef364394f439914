/*
 * Base builder for course-user fragments: it answers FragmentBuilder's request for a container id
 * with the shared constant from CourseUserContainerView, so every subclass places its fragment in
 * the same activity container.
 */
package com.welbelia.fun.interestclass.courseuser.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 常用报名人页面放在 CourseUserActivity 的容器中
 */
public abstract class CourseUserBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public CourseUserBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected CourseUserBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return CourseUserContainerView.mContainerResID;
    }
}
