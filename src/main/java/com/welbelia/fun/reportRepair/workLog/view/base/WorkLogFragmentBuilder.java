/*
 * Specializes FragmentBuilder for the work log screens by giving it the container resource id
 * stored in WorkLogContainerView.mContainerResID; both constructors only defer to the parent.
 */
package com.welbelia.fun.reportRepair.workLog.view.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <b>功能描述：</b>工作日志Fragment创建
 */
public abstract class WorkLogFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public WorkLogFragmentBuilder(Context context) {
        super(context);
    }

    protected WorkLogFragmentBuilder() {
        super();
        // do nothing
    }

    /**
     * 返回具体容器的ResID
     *
     * @return 容器ResID
     */
    @Override
    protected int getContainerResID() {
        // The static field is read on each call, so a later change to it applies to the next
        // fragment placed.
        return WorkLogContainerView.mContainerResID;
    }
}
