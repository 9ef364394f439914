/*
 * Base builder for user-module pages; built fragments go into the container whose id
 * UserContainerView declares.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 用户模块页面的建造者：页面放在 UserContainerView 的容器中
 */
public abstract class UserFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public UserFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Subclass constructors that call no super constructor, such as the Parcel constructors of the
     * page Builders, use this one.
     */
    protected UserFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return UserContainerView.mContainerResID;
    }
}
