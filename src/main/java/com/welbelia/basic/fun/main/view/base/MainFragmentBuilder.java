/*
 * Builds a home-screen page and swaps it into the home container through the activity's support
 * fragment manager. Subclasses supply the page through create() and its tag through getPageTag().
 * displayV2 uses that one tag both as the fragment tag and as the back-stack entry name, so
 * pressing back pops the page.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 主页（MainActivity）中页面的建造者
 */
public abstract class MainFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Kept so displayV2 can cast it to FragmentActivity; any other kind of Context makes displayV2
     * throw ClassCastException.
     */
    private final Context mContext;

    public MainFragmentBuilder(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 与 MainActivity.mContainerResID 相同的容器
     */
    @Override
    protected int getContainerResID() {
        return com.welbelia.countrygarden.altissimo.R.id.containerFl_main_layout_home;
    }

    /**
     * 把新建的页面放入主页的容器（加入返回栈，名字为页面标签）
     *
     * @return 放入的页面
     */
    public T displayV2() {
        // The page is built first so the same instance can be placed in the container and returned
        // to the caller.
        T fragment = create();
        String tag = getPageTag();
        ((FragmentActivity) mContext).getSupportFragmentManager()
                .beginTransaction()
                .replace(getContainerResID(), fragment, tag)
                .addToBackStack(tag)
                .commit();
        return fragment;
    }
}
