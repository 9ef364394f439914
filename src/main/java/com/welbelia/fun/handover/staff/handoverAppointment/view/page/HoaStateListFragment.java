/*
 * Shows handover appointment records as a tabbed pager with one page per state that the presenter
 * holds. The lifecycle drives the setup: onAttach handles the arguments, and onViewCreated finds
 * the pager and tab layout, sets up the toolbar report action, and asks the presenter to update
 * the state list. The list is then displayed through showRepairStateListUi, which builds the
 * adapter once and links the tabs to the pager. Each tab gets a custom view whose text colour and
 * icon selection follow whether it is selected. The role type that the Builder stores in the
 * argument bundle is read again by the adapter each time it creates a page fragment.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateListView;
import com.welbelia.utils.resource.SysRes;

public class HoaStateListFragment extends HoaBaseFragment<HoaStateListView, HoaStateListPresenter> implements HoaStateListView {
    /**
     * The simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HoaStateListFragment.class.getSimpleName();

    /**
     * Bundle key under which Builder.create stores the role type, which the adapter reads back for
     * every page it creates.
     */
    public static final String ARG_AppRoleType = "ARG_AppRoleType";

    ViewPager mPagerView;
    TabLayout mTabLayout;

    /**
     * Created on the first showRepairStateListUi call and reused after that; when it and the
     * pager's adapter are both non-null, the tabs count as already built.
     */
    private RepairStateListAdapter mRepairStateListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_state_fragment_list, container, false);
    }

    @Override
    public HoaStateListPresenter createPresenter() {
        return new HoaStateListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // getView() only returns the inflated layout once onCreateView has returned, which is why
        // this runs from onViewCreated and not from onAttach.
        findViews(getView());
        initUI();
        // Runs only after the pager and tab layout are found, because showRepairStateListUi uses
        // both fields.
        presenter.updateRepairStateList();
    }

    private void findViews(final View v) {
        mPagerView = (ViewPager) v.findViewById(R.id.pagerview_hoa_State_fragment_list);
        mTabLayout = (TabLayout) v.findViewById(R.id.tabLayout_hoa_State_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        // The report action is hidden here, but its click handler still opens the report list
        // through its own Builder.
        mToolBarManager.showReport(false).clickReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HoaReportListFragment.Builder(HoaStateListFragment.this.getActivity()).display();
            }
        });
    }

    @Override
    public void showTitleUi(int titleId) {
        mToolBarManager.setTitle(titleId);
    }

    @Override
    public void showRepairStateListUi() {
        // On later calls the listener from the first build is kept, so it is not added twice.
        // The tab layout rebuilds its tabs from the titles, so custom views and visibility are set again.
        if (mRepairStateListAdapter != null && mPagerView.getAdapter() != null) {
            // Lets the pager and the tab layout pick up a changed count and changed titles from
            // the presenter.
            mRepairStateListAdapter.notifyDataSetChanged();
            // Tabs are hidden unless there is more than one state: a size of 1 gives 1 > 1, false,
            // so the layout is gone; a size of 3 shows it.
            SysRes.setVisibleOrGone(mTabLayout, presenter.getRepairStateListSize() > 1);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(mRepairStateListAdapter.getTabView(i));
                    // Reading isSelected restores the selected look on the current tab and the
                    // unselected look on every other tab.
                    switchStateUi(tabAt, tabAt.isSelected());
                }
            }
            return;
        }
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mRepairStateListAdapter = new RepairStateListAdapter(getChildFragmentManager());
        mPagerView.setAdapter(mRepairStateListAdapter);

        // Creates one tab per page, titled from getPageTitle; the custom views set below replace
        // the default tab look.
        mTabLayout.setupWithViewPager(mPagerView);
        SysRes.setVisibleOrGone(mTabLayout, presenter.getRepairStateListSize() > 1);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mRepairStateListAdapter.getTabView(i));
            }
            // Only the current page's tab is styled as selected here; the others keep their views
            // as inflated until a selection event arrives.
            if (i == mPagerView.getCurrentItem()) {
                switchStateUi(tabAt, true);
            }
        }

        // Keeps the custom views in step with selection; reselecting a tab applies the selected
        // look again.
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
                switchStateUi(tab, true);
            }
        });
    }

    /**
     * Selected tabs get white text and a selected icon, the others get colorPrimary text; tabs
     * without a custom view are left alone.
     */
    private void switchStateUi(TabLayout.Tab tab, boolean isSelectedState) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView titleTextView = (TextView) customView.findViewById(R.id.tv_ful_defect_item_state_tab);
        int tabTitleColorId = isSelectedState ? android.R.color.white : R.color.colorPrimary;
        titleTextView.setTextColor(getResources().getColor(tabTitleColorId));
        ImageView imageView = (ImageView) customView.findViewById(R.id.iv_ful_defect_item_state_tab);
        imageView.setSelected(isSelectedState);
    }

    @Override
    public void showLoadingRepairStateListUi() {

    }

    @Override
    public void showEmptyRepairStateListUi() {

    }

    @Override
    public void showFailRepairStateListUi() {

    }

    @Override
    public void showSelectedRepairStateUiAction(HoaStateBean bean) {
        // Shows the name of the chosen state through its string resource id.
        showInfo(bean.getHoaRecordStateNameResId());
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }

    /**
     * Count, titles, pages and tab views are all looked up by position in the presenter, so the
     * presenter's list must not change without a call to notifyDataSetChanged.
     */
    private class RepairStateListAdapter extends FragmentPagerAdapter {

        public RepairStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public HoaRecordMultiListFragment getItem(int position) {
            HoaStateBean s8Position = getHoaStateBean8Position(position);

            // Requires the argument bundle that Builder.create sets; a new page fragment is built
            // whenever the pager asks for one.
            String appRoleType = getArguments().getString(ARG_AppRoleType);
            return new HoaRecordMultiListFragment.Builder(HoaStateListFragment.this.getActivity(), appRoleType, s8Position).create();
        }

        @Override
        public int getCount() {
            return presenter.getRepairStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int tabNameId = getHoaStateBean8Position(position).getHoaRecordStateNameResId();
            return getString(tabNameId);
        }

        private HoaStateBean getHoaStateBean8Position(int position) {
            return presenter.getHoaStateBean8Position(position);
        }

        public View getTabView(int position) {
            // Inflated with no parent because the tab attaches the view itself.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.ful_defect_item_state_tab, null, false);
            TextView tv = (TextView) v.findViewById(R.id.tv_ful_defect_item_state_tab);
            HoaStateBean hoaStateBean = getHoaStateBean8Position(position);
            int tabNameId = hoaStateBean.getHoaRecordStateNameResId();
            String recordStateName = getString(tabNameId);
            // The record status id chooses one of the three tab icon drawables.
            int drawId = HoaStateBean.getObj8StateId(hoaStateBean.getHoaRecordStatusId(),
                    R.drawable.hoa_selector_tab_ic_1,
                    R.drawable.hoa_selector_tab_ic_2,
                    R.drawable.hoa_selector_tab_ic_3);
            tv.setText(recordStateName);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_ful_defect_item_state_tab);
            iv.setImageResource(drawId);
            return v;
        }
    }

    /**
     * Puts the role type into the fragment's arguments; as a Parcelable it writes and reads only
     * mAppRoleType, so writeToParcel and the Parcel constructor must stay in the same order.
     */
    public static class Builder extends HoaFragmentBuilder<HoaStateListFragment> implements Parcelable {
        private String mAppRoleType;

        public Builder(Context context, String appRoleType) {
            super(context);
            this.mAppRoleType = appRoleType;
        }

        @Override
        public HoaStateListFragment create() {
            HoaStateListFragment fragment = new HoaStateListFragment();
            Bundle b = new Bundle();
            b.putString(ARG_AppRoleType, mAppRoleType);
            fragment.setArguments(b);
            return fragment;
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
            dest.writeString(this.mAppRoleType);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
            this.mAppRoleType = in.readString();
        }

        /**
         * Used by Parcel to rebuild a Builder through the Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
