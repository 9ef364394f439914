/*
 * Base builder for login pages; it only fixes the container view id that built fragments go into.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 登录页面（LoginActivity 中的 Fragment）的建造者
 */
public abstract class LoginFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public LoginFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 与 LoginActivity.mContainerResID 相同的容器
     */
    @Override
    protected int getContainerResID() {
        // Must be the container the login activity places fragments in, or the page is added to
        // the wrong view.
        return com.welbelia.ecommerce.R.id.container_fragment;
    }
}
