/*
 * Shows one tab per repair state that the presenter supplies, with a DefectMultiListFragment list
 * on each pager page. Builder.create stores the staff role in the arguments, and both
 * createPresenter and the adapter read it back from there. After the views are found,
 * onViewCreated asks the presenter to update the state list. The presenter's callback,
 * showRepairStateListUi, then builds or refreshes the adapter and the tab custom views. The
 * adapter caches page fragments by repair-state id, and go2ThirdPage uses that cache to reload the
 * current and target pages.
 */
package com.welbelia.fun.handover.staff.followUpList.defectState.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter.DefectStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

/**
 * 维修状态的列表的Fragment 的 具体的状态的List
 */

public class DefectStateListFragment extends RepairBaseFragment<RepairStateListView, DefectStateListPresenter> implements RepairStateListView {
    /**
     * Returned by Builder.getPageTag; it holds the class's simple name.
     */
    public static final String PAGE_TAG = DefectStateListFragment.class.getSimpleName();
    /**
     * Assigned in findViews, so it is null until onViewCreated has run.
     */
    TabLayout mTabLayout;

    ViewPager mPagerView;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until the first showRepairStateListUi call, so go2ThirdPage must not run before
     * the list has been shown.
     */
    private RepairStateListAdapter mRepairStateListAdapter;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_state_fragment_list, container, false);
    }

    @Override
    public DefectStateListPresenter createPresenter() {
        // Needs arguments to be set, as Builder.create does; the same key is read again in the
        // adapter's getItem.
        String appStaffRole = getArguments().getString("ARG_AppStaffRole");
        return new DefectStateListPresenter(appStaffRole, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so dataAction executes before any view exists.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() returns the root inflated in onCreateView, which is the same view
        // onViewCreated receives.
        findViews(getView());
        initUI();
        // The list callbacks below use mPagerView and mTabLayout, so the views are looked up
        // before this request is made.
        presenter.updateRepairStateList();
    }


    private void findViews(View fragmentRootView) {
        mPagerView = fragmentRootView.findViewById(R.id.pagerview_ful_defect_state_fragment_list);
        mTabLayout = fragmentRootView.findViewById(R.id.tabLayout_ful_defect_state_fragment_list);
    }

    private void initArgs() {
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
    }


    /**
     * Always reloads the current page first, then switches to and reloads the target only if it
     * differs. For example, from page 0 with pageLocation 2, page 0 reloads, the pager moves to 2
     * and page 2 reloads; with pageLocation 0, only page 0 reloads, once.
     */
    public void go2ThirdPage(int pageLocation) {
        int currentItem = mPagerView.getCurrentItem();
        mRepairStateListAdapter.getItem(currentItem).reLoadFirstPage();
        if (currentItem != pageLocation) {
            mPagerView.setCurrentItem(pageLocation);
            DefectMultiListFragment item = mRepairStateListAdapter.getItem(pageLocation);
            // getItem returns null when the presenter has no state at this position.
            if (item==null)return;
            item.reLoadFirstPage();
        }


    }

    @Override
    public void showTitleUi(String title) {
        // mToolBarManager is inherited from RepairBaseFragment.
        mToolBarManager.setTitle(title);
    }

    @Override
    public void showEmptyRepairStateListUi() {

    }

    @Override
    public void showFailRepairStateListUi() {

    }

    @Override
    public void showLoadingRepairStateListUi() {

    }

    @Override
    public void showRepairStateListUi() {
        // The first call builds the adapter and tabs. Later calls refresh the existing adapter, so
        // the tab listener is added just once; the tab layout rebuilds its tabs from the titles,
        // so the custom views are set again.
        if (mRepairStateListAdapter != null && mPagerView.getAdapter() != null) {
            mRepairStateListAdapter.notifyDataSetChanged();
            for (int index = 0; index < mTabLayout.getTabCount(); index ++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(index);
                if (tabAt != null) {
                    tabAt.setCustomView(mRepairStateListAdapter.getTabView(index));
                    // Each rebuilt tab gets a fresh custom view, so its colours are applied here
                    // according to whether it is selected or not.
                    switchStateUi(tabAt, tabAt.isSelected());
                }
            }
        } else {

            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than to the activity's.
            mRepairStateListAdapter = new RepairStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mRepairStateListAdapter);
            mTabLayout.setupWithViewPager(mPagerView);
            mTabLayout.setupWithViewPager(mPagerView);
            Locale languageMode = FulModule.getInstance().getLanguageMode();
            Boolean isChinese = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, false, false, true, true);
            // Tabs scroll only when there are more than three and the language helper returns true
            // for the current locale. For example, five tabs with true give MODE_SCROLLABLE, while
            // three tabs give MODE_FIXED either way.
            if (mTabLayout.getTabCount()>3&&isChinese){
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }else {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            // The tab strip shows only when the presenter holds at least two states; a list of
            // size 1 hides it.
            SysRes.setVisibleOrGone(mTabLayout,presenter.getRepairStateListSize()>1);
            for (int index = 0; index < mTabLayout.getTabCount(); index ++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(index);
                if (tabAt != null) {
                    tabAt.setCustomView(mRepairStateListAdapter.getTabView(index));
                }

                // Only the pager's current tab is painted as selected here; the others keep the
                // layout's default look until the listener changes them.
                if (index == mPagerView.getCurrentItem()) {
                    switchStateUi(tabAt, true);
                }
            }
            // Registered only on this first-build path, so tab colours follow selection changes
            // without duplicate listeners.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switchStateUi(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    switchStateUi(tab, false);

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting repaints the tab as selected, keeping it consistent even after a
                    // refresh has replaced its view.
                    switchStateUi(tab, true);
                }
            });
        }
        // Runs after both the build and the refresh path, so the pager moves to position 1 each
        // time the list is shown.
        mPagerView.setCurrentItem(1);
    }

    private void switchStateUi(TabLayout.Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        // Tabs without a custom view have nothing to recolour.
        if (customView==null)return;
        TextView tvStateName = customView.findViewById(R.id.tv_ful_defect_item_state_tab);
        // Selected tabs use white text, unselected ones colorPrimary. The icon's selected flag
        // drives the selector drawable chosen in getTabView.
        @ColorRes int colorId = isSelect ? android.R.color.white : R.color.colorPrimary;
        tvStateName.setTextColor(getResources().getColor(colorId));
        ImageView iv_state = customView.findViewById(R.id.iv_ful_defect_item_state_tab);
        iv_state.setSelected(isSelect);
    }

    @Override
    public void showSelectedRepairStateUiAction(RepairStateBean repairStateBean) {
        // showInfo comes from the base class and is given the state name's string resource id.
        showInfo(repairStateBean.getStateNameResId());
    }

    private class RepairStateListAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by repair-state id rather than by position, so a cached fragment stays tied to its
         * state.
         */
        private SparseArray<DefectMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        @Override
        public DefectMultiListFragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment for
            // the page, but go2ThirdPage calls it directly to reach cached pages.
            RepairStateBean repairStateBean8Position = getRepairStateBean8Position(position);
            if (repairStateBean8Position == null) return null;
            int repairStateId = repairStateBean8Position.getRepairStateId();
            DefectMultiListFragment listFragment = mListFragmentSparseArray.get(repairStateId);

            // On a miss, a new list fragment is built for this state and staff role and then
            // cached. Later calls for the same state id return that same instance.
            if (listFragment == null) {
                String appStaffRole = getArguments().getString("ARG_AppStaffRole");
                DefectMultiListFragment defectMultiListFragment = new DefectMultiListFragment.Builder(getActivity(), repairStateBean8Position,appStaffRole).create();
                mListFragmentSparseArray.put(repairStateId, defectMultiListFragment);
                return defectMultiListFragment;
            } else {
                return listFragment;
            }

        }

        /**
         * Records the fragment the pager actually shows, including one restored by the fragment
         * manager without calling getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast assumes every page is a DefectMultiListFragment, which holds for every
            // fragment getItem creates.
            DefectMultiListFragment fragment = (DefectMultiListFragment) super.instantiateItem(container, position);
            RepairStateBean repairStateBean8Position = getRepairStateBean8Position(position);
            if (repairStateBean8Position != null) {
                mListFragmentSparseArray.put(repairStateBean8Position.getRepairStateId(), fragment);
            }
            return fragment;
        }

        public RepairStateListAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            // The page count, and therefore the tab count, follows the presenter's current state
            // list.
            return presenter.getRepairStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            RepairStateBean repairStateBean8Position = getRepairStateBean8Position(position);
            // The title is the state's string resource, and it becomes the tab text when
            // setupWithViewPager populates the tabs.
            int stateNameResId = repairStateBean8Position.getStateNameResId();
            return getString(stateNameResId);
        }

        private RepairStateBean getRepairStateBean8Position(int position) {
            return presenter.getRepairStateBean8Position(position);
        }

        public View getTabView(int position) {

            // A new view is inflated on every call, which the refresh path in
            // showRepairStateListUi relies on for each rebuilt tab.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ful_defect_item_state_tab, null, false);
            TextView tvStateName = view.findViewById(R.id.tv_ful_defect_item_state_tab);
            RepairStateBean repairStateBean8Position = getRepairStateBean8Position(position);
            int stateNameResId = repairStateBean8Position.getStateNameResId();
            String stateName = getString(stateNameResId);
            // The selector icon is chosen from the bean's getId() through
            // RepairStateBean.getObj8StateId, while the fragment cache is keyed by
            // getRepairStateId().
            @DrawableRes int repairStateIcon = RepairStateBean.getObj8StateId(repairStateBean8Position.getId(), R.drawable.defect_selector_tab_ic_1,
                    R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_3,
                    R.drawable.defect_selector_tab_ic_2, R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_3,
                    R.drawable.defect_selector_tab_ic_2, R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_3,
                    R.drawable.defect_selector_tab_ic_2, R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_3,
                    R.drawable.defect_selector_tab_ic_2, R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_2).intValue();
            tvStateName.setText(stateName);
            ImageView iv_state = view.findViewById(R.id.iv_ful_defect_item_state_tab);
            iv_state.setImageResource(repairStateIcon);
            return view;
        }

    }

    /**
     * Carries the staff role into a new DefectStateListFragment and is Parcelable, so the builder
     * itself can travel inside a Bundle or Intent.
     */
    public static class Builder extends RepairFragmentBuilder<DefectStateListFragment> implements Parcelable {

        @Override
        public DefectStateListFragment create() {
            DefectStateListFragment fragment = new DefectStateListFragment();
            Bundle arguments = new Bundle();
            // Uses the same key that createPresenter and the adapter's getItem read.
            arguments.putString("ARG_AppStaffRole",mAppStaffRole);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        private String mAppStaffRole;



        public Builder(Context context,String appStaffRole) {
            super(context);
            this.mAppStaffRole=appStaffRole;

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the staff role is written, and the parcel constructor reads it back in the same
            // order.
            dest.writeString(this.mAppStaffRole);
        }

        protected Builder(Parcel in) {
            // Restores just the staff role; no Context is stored in the parcel.
            this.mAppStaffRole = in.readString();
        }

        /**
         * Parcelable requires this CREATOR field to rebuild Builder instances from a Parcel.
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
