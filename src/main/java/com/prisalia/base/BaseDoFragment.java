/*
 * Passes DoFragment's content hook on to init unchanged, so whatever init leaves in rootView is
 * what DoFragment places below the action bar.
 */
package com.prisalia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 以布局为内容的页面：子类在 init 中设好 rootView
 */
public abstract class BaseDoFragment extends DoFragment {

    public abstract void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater, container, savedInstanceState);
    }
}
