package com.welbelia.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 页面基类：mFragmentManager 为宿主 Activity 的 FragmentManager，由子类在 onAttach 中取得。
 */
public class BaseFragment extends Fragment {

    protected FragmentManager mFragmentManager;
}
