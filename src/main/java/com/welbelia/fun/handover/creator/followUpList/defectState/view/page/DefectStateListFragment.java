/*
 * Shows repair states as tabs, one page per state, and each page lists repairs through a
 * DefectMultiListFragment. The presenter is created with the owner role, and onViewCreated asks it
 * to load the state list. When the list is ready the presenter calls showRepairStateListUi, which
 * builds the pager adapter from the presenter's current size and its bean for each position. The
 * tabs follow the pager and are hidden when there is at most one state. The nested Builder creates
 * the fragment with no arguments and reports its page tag.
 */
package com.welbelia.fun.handover.creator.followUpList.defectState.view.page;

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

import com.welbelia.fun.handover.creator.followUpList.defect.view.page.DefectMultiListFragment;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter.DefectStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.resource.SysRes;

/**
 * 业主的执修清单：按状态分页签，每个页签是业主的执修单列表（creator 的 DefectMultiListFragment）
 */
public class DefectStateListFragment extends RepairBaseFragment<RepairStateListView, DefectStateListPresenter> implements RepairStateListView {

    /**
     * Tag returned by Builder.getPageTag; it comes from this class's simple name.
     */
    public static final String PAGE_TAG = DefectStateListFragment.class.getSimpleName();

    /**
     * 业主的角色
     */
    private static final String ROLE_OWNER = "-1";

    private TabLayout mTabLayout;
    private ViewPager mPagerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_state_fragment_list, container, false);
    }

    @Override
    public DefectStateListPresenter createPresenter() {
        // Each presenter created here gets the owner role constant, so the state list it loads
        // later is for that role.
        return new DefectStateListPresenter(ROLE_OWNER, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPagerView = view.findViewById(R.id.pagerview_ful_defect_state_fragment_list);
        mTabLayout = view.findViewById(R.id.tabLayout_ful_defect_state_fragment_list);
        // The views are looked up before the load starts because showRepairStateListUi, called
        // back by the presenter, uses both mPagerView and mTabLayout.
        presenter.updateRepairStateList();
    }

    @Override
    public void showTitleUi(String title) {
        mToolBarManager.setTitle(title);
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
    public void showRepairStateListUi() {
        // A new adapter is built on each call. It reads the count and the beans from the presenter
        // whenever the pager asks, and keeps no copy of its own. getChildFragmentManager makes
        // this fragment the owner of the page fragments.
        mPagerView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public DefectMultiListFragment getItem(int position) {
                // Each page gets its own list fragment, built from the state bean at that
                // position.
                return new DefectMultiListFragment.Builder(getActivity(), presenter.getRepairStateBean8Position(position)).create();
            }

            @Override
            public int getCount() {
                return presenter.getRepairStateListSize();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab text is the string resource named by that state's name resource id.
                return getString(presenter.getRepairStateBean8Position(position).getStateNameResId());
            }
        });
        // Bound after the adapter is set, so the tabs are created from its page titles straight
        // away.
        mTabLayout.setupWithViewPager(mPagerView);
        // Tabs are shown only for two or more states. With one state, or none, the pager shows
        // without a tab bar.
        SysRes.setVisibleOrGone(mTabLayout, presenter.getRepairStateListSize() > 1);
    }

    @Override
    public void showSelectedRepairStateUiAction(RepairStateBean repairStateBean) {
        // Choosing a state here only shows that state's name as a message.
        showInfo(repairStateBean.getStateNameResId());
    }

    /**
     * Creates the fragment with no arguments, so there is nothing to parcel: writeToParcel writes
     * nothing and the Parcel constructor reads nothing.
     */
    public static class Builder extends RepairFragmentBuilder<DefectStateListFragment> implements Parcelable {

        /**
         * Context 由所在的 Activity 在显示前设置
         */
        public Builder() {
            super();
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public DefectStateListFragment create() {
            return new DefectStateListFragment();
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
        }

        protected Builder(Parcel in) {
            super();
        }

        /**
         * Required by Parcelable. Each parcel yields a fresh Builder made by the no-argument super
         * constructor.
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
