/*
 * Places every fragment built through it into the container whose id is the constant declared on
 * CourseRegisterOtherInfoContainerView. As a result, each registration explanation page opens in
 * the same frame of the hosting activity.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 报名说明页面放在 CourseRegisterOtherInfoActivity 的容器中
 */
public abstract class CourseRegisterOtherInfoBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public CourseRegisterOtherInfoBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected CourseRegisterOtherInfoBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return CourseRegisterOtherInfoContainerView.mContainerResID;
    }
}
