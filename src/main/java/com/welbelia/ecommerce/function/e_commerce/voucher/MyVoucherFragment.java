/*
 * Hosts three voucher lists (unused, used, expired) as tabs over a non-scrolling view pager inside
 * VoucherActivity. On view creation it finds the tab layout and pager in the activity, sets the
 * title and adds three tabs. It then builds a SparseArray of PageFragmentObj keyed by page
 * position and hands it, with the index array, to the pager adapter; each PageFragmentObj can
 * create the list fragment for its page. Builder carries the action source: create puts it in the
 * arguments and onAttach reads it back to send a tracking event. Its Parcelable part lets the
 * builder travel in an Intent to VoucherActivity.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.view.NoScrollViewPager;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherListFragemntFPA;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

//我的代金券
public class MyVoucherFragment extends VoucherBaseFragment {

    public static final String PAGE_TAG = MyVoucherFragment.class.getSimpleName();
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private int[] mPageIndexs;
    private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;
    private VoucherListFragemntFPA mVoucherListFragemntFPA;

    public MyVoucherFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls use the same label string in onResume and onPause, so the
        // analytics agent can pair them.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购我的代金券页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购我的代金券页面");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getArguments returns null for a fragment made without Builder.create, so this line
        // relies on that creation path.
        String actionSource = getArguments().getString("ARG_ActionSource");
        getGoShopGAPresenter().sendGoShopTracker_Coupon_Enter(actionSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_my_voucher ,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }



    private void uiAction() {
        findViews();
        initUI();
    }


    private void findViews(){

        // The views are looked up in the activity's hierarchy rather than in the view passed to
        // onViewCreated, so these IDs must be unique within that activity.
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.voucher_list_tabLayout);
        mViewPager = (NoScrollViewPager) getActivity().findViewById(R.id.voucher_list_viewPager);
    }


    private void initUI() {
        mActivity.getToolBarManager().init().setTitle(R.string.my_voucher);
        // The tab order unused, used, expired matches page positions 0, 1, 2 as built in
        // updateProductClass.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.unused));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.used));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.expired));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        updateProductClass();

        // A limit of 2 keeps pages up to two steps away, so with three pages every list stays
        // loaded whichever tab is shown.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 创建代金券列别的fragment List
     */
    private void updateProductClass() {

        //创建
        mPageFragmentObjSparseArray = new SparseArray<PageFragmentObj>();
        //创建SparseArray对应的index(数据同样顺序的)
        mPageIndexs = new int[3];
        // Fills the index array with 0, 1, 2, so each page position maps to itself.
        for (int i = 0; i < mPageIndexs.length; i++) {
            mPageIndexs[i] = i;
        }
        //Fragment Object
        PageFragmentObj nonuseObj = new PageFragmentObj(mPageIndexs[0], getResources().getString(R.string.unused), 0);
        // Each object is keyed by its page position; here position and class ID carry the same
        // value (0, 1 or 2).
        mPageFragmentObjSparseArray.put(nonuseObj.getPagePosition(), nonuseObj);

        PageFragmentObj usedObj = new PageFragmentObj(mPageIndexs[1], getResources().getString(R.string.used), 1);
        mPageFragmentObjSparseArray.put(usedObj.getPagePosition(), usedObj);

        PageFragmentObj expiredObj = new PageFragmentObj(mPageIndexs[2], getResources().getString(R.string.expired), 2);
        mPageFragmentObjSparseArray.put(expiredObj.getPagePosition(), expiredObj);


        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mVoucherListFragemntFPA
                = new VoucherListFragemntFPA(getChildFragmentManager(), mPageFragmentObjSparseArray, mPageIndexs
        );

        //设置 viewPagerList
        mViewPager.setAdapter(mVoucherListFragemntFPA);
        //绑定tab和viewpager
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Describes one tab page: its position in the pager, the class ID handed to the list fragment,
     * and its title.
     */
    public class PageFragmentObj implements Serializable {
        /**
         * Tab Page 位置
         */
        public int mPagePosition;
        /**
         * 分类的ID
         */

        public int mClassId;
        /**
         * Tab 标题
         */
        String mPageTitle;


        public PageFragmentObj(int mPagePosition, String mPageTitle, int mClassId) {
            this.mPagePosition = mPagePosition;
            this.mClassId = mClassId;
            this.mPageTitle = mPageTitle;
        }

        /**
         * Reads mActivity from the enclosing MyVoucherFragment instance.
         */
        public VoucherBaseFragment createFragment() {
            //根据ClassId 创建Fragment且为ViewPager需求是position和classId一一对应
            return new VoucherListFragment.Builder(mActivity).setPagePositionAndCallBack(mPagePosition, mClassId).create();
        }

        public int getPagePosition() {
            return mPagePosition;
        }

        public CharSequence getPageTitle() {
            return mPageTitle;
        }
    }


    /**************************** Building *********************************/
    public static class Builder extends VoucherFragmentBuilder<MyVoucherFragment> implements Parcelable {

        /**
         * The only field written to a Parcel; the context given to the super constructor is not
         * saved.
         */
        private String mActionSource;

        public Builder(Context context, String actionSource) {
            super(context);
            this.mActionSource = actionSource;
        }

        @Override
        public MyVoucherFragment create() {
            MyVoucherFragment voucherContainerFragment = new MyVoucherFragment();
            Bundle args = new Bundle();
            // This key must match the one read in onAttach.
            args.putString("ARG_ActionSource", mActionSource);
            voucherContainerFragment.setArguments(args);
            return voucherContainerFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the action source is written, and the Parcel constructor reads it back in the
            // same order.
            dest.writeString(this.mActionSource);
        }

        /**
         * Leaves the context unset; VoucherActivity.goToFragment calls setContext before display.
         */
        protected Builder(Parcel in) {
            this.mActionSource = in.readString();

        }

        /**
         * The Parcelable creator lets Intent extras rebuild the Builder.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }


}
