/*
 * Shows the repair states as tabs, each tab holding a list fragment for one state. The base
 * onAttach links the container, and the presenter is built from the "appStaffRole" argument. Once
 * the view exists, the fragment finds the TabLayout and ViewPager and asks the presenter to update
 * the state list. The presenter calls back showMalfunctionStateListUi, which builds the pager
 * adapter the first time and only refreshes it later. The adapter reads count, ids and beans from
 * the presenter by position, and Builder packs the staff role into the arguments and can be
 * parcelled.
 */
package com.welbelia.fun.malfunction.state.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.view.page.list.MalfunctionListFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.list.MalfunctionMultiListFragment;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateHelper;
import com.welbelia.fun.malfunction.state.presenter.MalfunctionStateListPresenter;
import com.welbelia.fun.malfunction.state.view.base.MalfunctionStateBaseFragment;
import com.welbelia.fun.malfunction.state.view.base.MalfunctionStateFragmentBuilder;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateListView;

/**
 * 报修状态列表fragment
 */

public class MalfunctionStateListFragment extends MalfunctionStateBaseFragment<MalfunctionStateListView, MalfunctionStateListPresenter> implements MalfunctionStateListView {
    public static final String PAGE_TAG = MalfunctionStateListFragment.class.getSimpleName();
    TabLayout mTabLayout;
    ViewPager mPagerView;
    /**
     * Built on the first showMalfunctionStateListUi call and kept, so later refreshes reuse its
     * fragment cache.
     */
    private MalfunctionStateListAdapter mMalfunctionStateListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_state_fragment_list, container, false);
    }


    @Override
    public MalfunctionStateListPresenter createPresenter() {
        String appStaffRole = getAppStaffRole();
        // Depends on arguments from Builder.create; without them getAppStaffRole throws.
        return new MalfunctionStateListPresenter(appStaffRole, true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so the container is already linked.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the title bar has been fetched and renewed.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Requested last because the presenter's callback sets the adapter on mPagerView, which
        // must already be found.
        presenter.updateRepairStateList();
    }

    private void findViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPagerView = (ViewPager) view.findViewById(R.id.pagerview_repairReqState_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showTitleUi(String content) {
        // mToolBarManager is only set by the base onViewCreated; calling this earlier hits null.
        mToolBarManager.setTitle(content);
    }

    /**
     * Pages come from the presenter's state list, and page fragments live in the child fragment
     * manager.
     */
    private class MalfunctionStateListAdapter extends FragmentPagerAdapter {
        /**
         * Holds only fragments made by this adapter instance; a new adapter starts with an empty
         * cache.
         */
        private SparseArray<Fragment> mListFragmentSparseArray;

        public MalfunctionStateListAdapter(FragmentManager fm) {
            super(fm);
            mListFragmentSparseArray = new SparseArray<>();
        }

        /**
         * Fragments are cached by state id rather than by position, so a state keeps the same
         * fragment if the order of states changes. FragmentPagerAdapter calls this only when the
         * child FragmentManager has no fragment for the state id returned by getItemId.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            MalfunctionStateBean malfunctionStateBean = getMalfunctionStateBean8Position(position);
            int malfunctionStateId = malfunctionStateBean.getMalfunctionStateId();
            fragment = mListFragmentSparseArray.get(malfunctionStateId);
            if (fragment == null) {
                // The tenant-submitted state gets a single list fragment; every other state gets a
                // multi list fragment.
                if (malfunctionStateBean.getMalfunctionStateId() == MalfunctionStateBean.STATE_Tenant_Submitted.getMalfunctionStateId()) {
                    fragment = new MalfunctionListFragment.Builder(getActivity(),
                            malfunctionStateBean).create();
                } else {
                    fragment = new MalfunctionMultiListFragment.Builder(getActivity(), malfunctionStateBean).create();
                }
                mListFragmentSparseArray.put(malfunctionStateId, fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments with this id, so if the state with id 3
            // moves from position 0 to 2, its existing fragment is found again. Two states with
            // the same id would share one fragment.
            return getMalfunctionStateBean8Position(position).getMalfunctionStateId();
        }

        @Override
        public int getItemPosition(Object object) {
            // On each notifyDataSetChanged, every page is treated as removed and then
            // re-requested, so the pages follow the presenter's new order.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Must agree with the beans the presenter returns by position, or getItem and
            // getPageTitle read past its list.
            return presenter.getMalfunctionStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text comes from the helper's name for the state bean.
            return MalfunctionStateHelper.getRepairStateName(getMalfunctionStateBean8Position(position), getActivity());
        }

        private MalfunctionStateBean getMalfunctionStateBean8Position(int position) {
            return presenter.getMalfunctionStateBean8Position(position);
        }
    }

    @Override
    public void showSelectedMalfunctionStateUiAction(MalfunctionStateBean malfunctionStateBean) {
        String repairStateName = MalfunctionStateHelper.getRepairStateName(malfunctionStateBean, getActivity());
        // Shows the selected state's display name as an info message.
        showInfo(repairStateName);
    }

    @Override
    public void showEmptyMalfunctionStateListUi() {

    }

    @Override
    public void showFailMalfunctionStateListUi() {

    }

    @Override
    public void showMalfunctionStateListUi() {
        // The fragment can outlive its view, so the adapter field may survive while a recreated
        // ViewPager has no adapter; either case builds a fresh adapter.
        if (mMalfunctionStateListAdapter == null || mPagerView.getAdapter() == null) {
            mMalfunctionStateListAdapter = new MalfunctionStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mMalfunctionStateListAdapter);
            // Tabs are built from the adapter's page titles once per adapter; later changes go
            // through notifyDataSetChanged.
            mTabLayout.setupWithViewPager(mPagerView);
        } else {
            mMalfunctionStateListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoadingMalfunctionStateListUi() {

    }

    /**
     * Creates the fragment with the staff role in its arguments; the parcel carries only the role,
     * not the context.
     */
    public static class Builder extends MalfunctionStateFragmentBuilder<MalfunctionStateListFragment> implements Parcelable {
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        private String mAppStaffRole;

        public Builder(Context context, String appStaffRole) {
            super(context);
            mAppStaffRole = appStaffRole;
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        protected Builder(Parcel in) {
            mAppStaffRole = in.readString();
        }

        public Builder() {

        }

        @Override
        public MalfunctionStateListFragment create() {
            Bundle bundle = new Bundle();
            // Key must match the one getAppStaffRole reads.
            bundle.putString("appStaffRole", mAppStaffRole);

            MalfunctionStateListFragment fragment = new MalfunctionStateListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // Tag is the fragment's simple class name.
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAppStaffRole);
        }

    }

}
