/*
 * Shows favorites as two tabs, goods and stores, each an EcFavoriteListFragment chosen by index 0
 * or 1, paged through a ViewPager linked to a TabLayout. Once the view exists it sets the activity
 * toolbar title, builds both list fragments and their adapter, and wires the tabs to the pager;
 * page visits are reported to analytics on resume and pause. The nested Builder carries no state
 * through its Parcel, and displayInActivity launches EcFavoriteActivity with a fresh builder so
 * the activity can create this fragment.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter.EcFavoritePresenter;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteView;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteActivity;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteFragmentBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EcFavoriteFragment extends EcFavoriteBaseFragment<EcFavoriteView, EcFavoritePresenter> implements EcFavoriteView {
    /**
     * The simple class name is the tag that EcFavoriteActivity.goToFragment compares with the
     * intent extra.
     */
    public static final String PAGE_TAG = EcFavoriteFragment.class.getSimpleName();
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go\u8d2d\u6211\u7684\u5546\u54c1\u5546\u6237\u6536\u85cf\u9875\u9762");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page before pausing the session, the reverse of the order used in onResume.
        MobclickAgent.onPageEnd("Go\u8d2d\u6211\u7684\u5546\u54c1\u5546\u6237\u6536\u85cf\u9875\u9762");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public EcFavoritePresenter createPresenter() {
        return new EcFavoritePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView is not called, so its toolbar renew is skipped here; initUI calls
        // init on the toolbar manager instead.
        return inflater.inflate(R.layout.fragment_ec_favourite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction(view);
    }

    private void uiAction(View view) {
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.pc_my_favourite_tl);
        mViewPager = (ViewPager) view.findViewById(R.id.pc_my_favourite_vp);
    }

    private void initUI() {
        // Uses mActivity set in EcFavoriteBaseFragment.onAttach, so this fragment must be hosted
        // by EcFavoriteActivity.
        mActivity.getToolBarManager().init()
                .setTitle(mActivity.getString(R.string.collection));

        // setupWithViewPager in updateClass rebuilds the tabs from the adapter's page titles, so
        // the shown labels come from the title array.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.goods));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.store));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        updateClass();
        // With only two pages, a limit of 2 keeps both list fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void updateClass() {
        Fragment checkoutFragment;
        // Its length, 2, fixes how many list fragments are built, matching the two entries of
        // title.
        int[] a = new int[2];
        String[] title = new String[2];
        title[0] = getResources().getString(R.string.goods);
        title[1] = getResources().getString(R.string.store);

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            a[i] = i;
            // Index i goes to the list builder and the fragment lands at pager position i, titled
            // title[i]: 0 is goods, 1 is store.
            checkoutFragment =
                    new EcFavoriteListFragment.Builder(mActivity, i).create();
            fragmentArrayList.add(checkoutFragment);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        EcFavoriteFragmentFPA ecHomeFragmentFPA = new EcFavoriteFragmentFPA(getChildFragmentManager(), fragmentArrayList, title);
        mViewPager.setAdapter(ecHomeFragmentFPA);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public boolean onBackPressed() {
        // Clears the presenter cache, then returns the base value false so the activity still runs
        // its back-stack handling.
        presenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Serves the fixed list built in updateClass; getItem returns those same instances, and titles
     * needs at least as many entries as fragments.
     */
    public class EcFavoriteFragmentFPA extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentArrayList;
        private String[] mTitles;

        public EcFavoriteFragmentFPA(FragmentManager fm, ArrayList<Fragment> fragmentArrayList, String[] titles) {
            super(fm);
            mFragmentArrayList = fragmentArrayList;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * Nothing is written to or read from the Parcel, so the builder rebuilt from the intent
     * carries no state beyond its type; EcFavoriteActivity supplies the context through
     * setContext.
     */
    public static class Builder extends EcFavoriteFragmentBuilder<EcFavoriteFragment> implements Parcelable {

        public Builder() {
        }

        @Override
        public Fragment create() {
            return new EcFavoriteFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public void displayInActivity(Context context) {
            // A new empty Builder is sent instead of this one, which is equivalent since the
            // parcelled form holds no state.
            EcFavoriteFragment.Builder builder = new EcFavoriteFragment.Builder();
            EcFavoriteActivity.ABuilder aBuilder = new EcFavoriteActivity.ABuilder(context, PAGE_TAG);
            aBuilder.setEcFavoriteFragmentBuilder(builder).display();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
