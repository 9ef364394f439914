/*
 * Feeds the newest-shops pager from a list of fragments built by the caller: page position maps
 * directly to list index, and the page count is the list size.
 */
package com.welbelia.MerchantModule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 最新加入商户的轮播：每页一个 Fragment（两个商户）
 */
public class NewestShopFragmentsListAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public NewestShopFragmentsListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is kept by reference. If the caller changes it, the pager only picks up the
        // change after notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
