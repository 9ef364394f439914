/*
 * Supplies the pages of a FragmentPagerAdapter from a SparseArray of page descriptors, using
 * mPageIndexs to turn an adapter position into a key.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welbelia.ecommerce.function.e_commerce.voucher.MyVoucherFragment;

/**
 * 我的代金券的分页（未使用、已使用、已过期）：每页由其 PageFragmentObj 建立
 */
public class VoucherListFragemntFPA extends FragmentPagerAdapter {

    private final SparseArray<MyVoucherFragment.PageFragmentObj> mPageFragmentObjs;
    /**
     * Gives the page order; each value must be a key that is present in mPageFragmentObjs.
     */
    private final int[] mPageIndexs;

    /**
     * @param pageIndexs 各页的位置（即 pageFragmentObjs 的键）
     */
    public VoucherListFragemntFPA(FragmentManager fm, SparseArray<MyVoucherFragment.PageFragmentObj> pageFragmentObjs, int[] pageIndexs) {
        super(fm);
        mPageFragmentObjs = pageFragmentObjs;
        mPageIndexs = pageIndexs;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with mPageIndexs {0, 2}, position 1 builds the page stored under key 2.
        // FragmentPagerAdapter calls this only when it has no fragment for that position yet.
        return mPageFragmentObjs.get(mPageIndexs[position]).createFragment();
    }

    @Override
    public int getCount() {
        return mPageIndexs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageFragmentObjs.get(mPageIndexs[position]).getPageTitle();
    }
}
