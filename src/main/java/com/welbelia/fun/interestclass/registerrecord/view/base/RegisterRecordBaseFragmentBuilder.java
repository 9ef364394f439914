/*
 * Fragment builder base for register-record pages; its one override sends every built fragment to
 * the container id declared on RegisterRecordContainerView.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 报名记录页面放在 RegisterRecordActivity 的容器中
 */
public abstract class RegisterRecordBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public RegisterRecordBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected RegisterRecordBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // A shared interface constant, so all subclasses use the same container.
        return RegisterRecordContainerView.mContainerResID;
    }
}
