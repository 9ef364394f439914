/*
 * A fragment that shows one defect's detail as tabs in a ViewPager for staff and owners. Its
 * presenter is built from the defect id and role stored in the arguments. Once the view exists,
 * the fragment binds the views, sets up the toolbar and asks the presenter to load data. The
 * presenter then calls showRepairDetailUi, which creates the tab adapter, applies tab styling, and
 * can jump to the remark list or to a requested sub-page. The tab count depends on whether the
 * user is on the owner side and on the bean's fromType, and an offset from getCount shifts the tab
 * positions. The nested Builder writes the arguments that createPresenter and the adapter read
 * back.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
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
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 业主缺失表详情
 */

public class DefectDetailClerkFragment
        extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter> implements RepairDetailView {

    public static final String PAGE_TAG = DefectDetailClerkFragment.class.getSimpleName();
    /**
     * The key value is used as it stands; Builder.create writes it and createPresenter and the
     * adapter read it, so all three must agree.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";
    public static final String ARG_SubPage = "ARG_SubPage";


    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    ViewPager mPagerView;
    TabLayout mTabLayout;

    private LayoutInflater mLayoutInflater;
    private RepairStateListAdapter mRepairStateListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Ensures the automatic jump to the remark list happens at most once, even if
     * showRepairDetailUi runs again.
     */
    private boolean mHasGo2CommentList;


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_detail_clerk, container, false);
    }

    @Override
    public DefectDetailPresenter createPresenter() {
        // The arguments must come from Builder.create; "ARG_AppStaffRole" is a literal here and
        // has to match the key the builder writes.
        Bundle arguments = getArguments();
        String defectBeanId = arguments.getString(ARG_DefectId);
        String appRole = arguments.getString("ARG_AppStaffRole");

        return new DefectDetailPresenter(defectBeanId, appRole);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();

        // Loading starts only after uiAction has bound the views, because the presenter's callback
        // showRepairDetailUi uses mPagerView and mTabLayout directly.
        presenter.updateRepairDetail();
    }

    void uiAction() {
        findViews(getView());

        initUI();
    }

    private void findViews(final View rootView) {
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_ful_defect_fragment_detail_clerk);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_ful_defect_fragment_detail_clerk);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_ful_defect_fragment_detail_clerk);
        mPagerView = (ViewPager) rootView.findViewById(R.id.pagerview_ful_defect_fragment_detail_clerk);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout_ful_defect_fragment_detail_clerk);
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar's remark button opens the remark list; the debounced listener suppresses
        // rapid repeat taps.
        getToolBarManager()
                .setTitle(R.string.ful_defect_detail_title_detail)
                .showRemark(true)
                .clickRemark(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(final View v) {
                        super.showMethodPathInLogCat();

                        go2CommentListPage();
                    }
                });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void go2CommentListPage() {
        // The presenter's defect bean must already be loaded. Passing this fragment as the target
        // lets the remark list's result come back here.
        DefectBean defectBean = presenter.getDefectBean();
        final String appRole = getArguments().getString("ARG_AppStaffRole");
        getContainerView().showDefectRemarkList(getActivity(), this, defectBean, appRole);
    }


    private void initInfo(final DefectBean defectBean) {

    }

    // Offset of the first tab: 0 when the main PDF tab is shown, -1 otherwise
    private int getCount() {
        // Example: with fromType 2 the offset is 0, giving pages PDF=0, matter list=1, info=2,
        // supplementary=3. Otherwise it is -1, so the matter list lands at 0, info at 1, and any
        // later position falls through to the supplementary list.
        if (presenter.getDefectBean().getFromType() == 2) {
            return 0;
        } else {
            return -1;
        }
    }

    private void initArgs() {


    }

    private void setOnInteractListener() {

    }

    @Override
    public void showLoadingRepairDetailUi() {

    }

    @Override
    public void showEmptyRepairDetailUi() {

    }

    @Override
    public void showFailRepairDetailUi() {

    }

    @Override
    public void showRepairDetailUi() {

        // A new adapter is built on every call, using the child fragment manager so the page
        // fragments belong to this fragment.
        mRepairStateListAdapter = new RepairStateListAdapter(getChildFragmentManager());
        mPagerView.setAdapter(mRepairStateListAdapter);
        // With at most four tabs, keeping three pages on each side of the current one means every
        // page stays created once visited.
        mPagerView.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mPagerView);

        // Only the tab at the current pager item gets the selected style here; the others keep
        // their layout default until the listener below restyles them.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            Tab tabAt = mTabLayout.getTabAt(i);
            if (i == mPagerView.getCurrentItem()) {
                switchStateUi(tabAt, true);
            }
        }


        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                switchStateUi(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                switchStateUi(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
                switchStateUi(tab, true);
            }
        });

        // Jumps to the remark list once, and only when the builder asked for it.
        if (!mHasGo2CommentList && getArguments().getBoolean("ARG_Go2CommentList")) {
            go2CommentListPage();
            mHasGo2CommentList = true;
        }

        Runnable subPageTask = new Runnable() {
            @Override
            public void run() {
                int subPage = getArguments().getInt(ARG_SubPage);
                // A missing value reads as 0, and only indices 0 to 2 are applied, so page 3 of
                // the four-tab case cannot be requested this way.
                if (subPage >= 0 && subPage <= 2)
                    mPagerView.setCurrentItem(subPage);
            }
        };
        // The Handler binds to the calling thread's looper, so the sub-page switch runs on it 200
        // ms after the adapter is attached.
        new Handler().postDelayed(subPageTask, 200);

    }

    private void switchStateUi(Tab tab, boolean b) {
        View customView = tab.getCustomView();
        // Tabs without a custom view are left unstyled.
        if (customView == null) return;

        TextView textView = (TextView) customView.findViewById(R.id.tv_ful_defect_item_state_tab);
        // Selected tabs get white text and a selected icon state; unselected tabs get the primary
        // color.
        int selectedColor = b ? android.R.color.white : R.color.colorPrimary;
        @ColorInt int res = getResources().getColor(selectedColor);
        textView.setTextColor(res);

        ImageView imageView = (ImageView) customView.findViewById(R.id.iv_ful_defect_item_state_tab);
        imageView.setSelected(b);
    }

    @Override
    public void showSelectedDefectUiAction(final FulMatter fulMatterSelected) {
        // The selected matter's id is what the defect editor opens.
        getContainerView().showDefectEditor(getActivity(), fulMatterSelected.getMatterId());
    }

    @Override
    public void showMatterListUi8Position() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void updateInfoFragment() {
        // Requires showRepairDetailUi to have created the adapter. Position 1 holds the info page
        // only when the offset is -1; otherwise the instanceof check skips the update.
        RepairBaseFragment item = mRepairStateListAdapter.getItem(1);
        if (item instanceof DefectDetailInfoFragment) {
            ((DefectDetailInfoFragment) item).updateInfoFragment();
        }
    }

    private class RepairStateListAdapter extends FragmentPagerAdapter {

        /**
         * Caches one fragment per position so getItem and updateInfoFragment return the same
         * instance the pager shows.
         */
        private SparseArray<RepairBaseFragment> mListFragmentSparseArray = new SparseArray<>();

        public RepairStateListAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public RepairBaseFragment getItem(final int position) {
            RepairBaseFragment fragment = mListFragmentSparseArray.get(position);
            if (fragment == null) {
                String defectId = getArguments().getString(ARG_DefectId);
                String appRole = getArguments().getString("ARG_AppStaffRole");
                // The outer class is named explicitly because the adapter's own getCount would
                // otherwise shadow the offset method.
                int count = DefectDetailClerkFragment.this.getCount();
                if (position == count) {
                    fragment = new DefectMainPdfInfoFragment.Builder(getActivity(), defectId, appRole).create();
                } else if (position == count + 1) {
                    fragment = new DefectDetailMatterListFragment.Builder(getActivity(), appRole, defectId).create();
                } else if (position == count + 2) {
                    // The info page also receives the remark from the presenter's bean, so the
                    // bean must be loaded before this position is created.
                    fragment = new DefectDetailInfoFragment.Builder(getActivity(), defectId, appRole, presenter.getDefectBean().getRemark()).create();
                } else {
                    fragment = new DefectSubPdfListFragment.Builder(getActivity(), appRole, defectId).create();
                }
                // Only newly built fragments are stored here; instantiateItem below also records
                // restored ones.
                mListFragmentSparseArray.put(position, fragment);
            }
            return fragment;
        }

        /**
         * Records the fragment the pager actually shows, including one restored by the fragment
         * manager without calling getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RepairBaseFragment fragment = (RepairBaseFragment) super.instantiateItem(container, position);
            mListFragmentSparseArray.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // 不是业主
            if (!HoaModule.getInstance().isOwnerSide()) {
                // Staff see one more tab than owners, the supplementary forms list, and fromType 2
                // adds the main PDF tab: staff get 4 or 3, owners 3 or 2.
                if (presenter.getDefectBean().getFromType() == 2) {
                    return 4;
                }
                return 3;
            }
            // 是业主
            if (presenter.getDefectBean().getFromType() == 2) {
                return 3;
            }
            return 2;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            int title;
            int count = DefectDetailClerkFragment.this.getCount();
            // Titles follow the same offset mapping as getItem, so each tab's label matches the
            // fragment at that position.
            if (position == count) {
                title = R.string.ful_defect_detail_title_matter_list_pdf;
            } else if (position == count + 1) {
                title = R.string.ful_defect_detail_title_matter_list;
            } else if (position == count + 2) {
                title = R.string.ful_defect_detail_title_info;
            } else {
                title = R.string.ful_defect_detail_title_supplementary_forms;
            }
            return getString(title);
        }
    }

    public static class Builder extends RepairFragmentBuilder<DefectDetailClerkFragment> implements Parcelable {
        private String mDefectId;
        private String mAppStaffRole;
        private boolean mGo2CommentList;
        private int mSubPage;

        /**
         * go2CommentList and subPage become arguments that showRepairDetailUi reads after the
         * first data load.
         */
        public Builder(final Context context, String defectId, String appRole, boolean go2CommentList, int subPage) {
            super(context);
            this.mDefectId = defectId;
            this.mAppStaffRole = appRole;
            this.mGo2CommentList = go2CommentList;
            mSubPage = subPage;
        }

        @Override
        public DefectDetailClerkFragment create() {
            final DefectDetailClerkFragment fragment = new DefectDetailClerkFragment();
            // Every key written here is read back by createPresenter, go2CommentListPage,
            // showRepairDetailUi or the adapter.
            final Bundle args = new Bundle();
            args.putString(ARG_DefectId, mDefectId);
            args.putString("ARG_AppStaffRole", mAppStaffRole);
            args.putBoolean("ARG_Go2CommentList", mGo2CommentList);
            args.putInt(ARG_SubPage, mSubPage);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Write order is id, role, flag as a byte, then sub-page; the Parcel constructor must
            // read in exactly this order.
            dest.writeString(this.mDefectId);
            dest.writeString(this.mAppStaffRole);
            dest.writeByte(this.mGo2CommentList ? (byte) 1 : (byte) 0);
            dest.writeInt(this.mSubPage);
        }

        protected Builder(final Parcel in) {
            this.mDefectId = in.readString();
            this.mAppStaffRole = in.readString();
            // Any non-zero byte restores the flag as true, matching the 1 or 0 written above.
            this.mGo2CommentList = in.readByte() != 0;
            this.mSubPage = in.readInt();
        }

        /**
         * Lets Android rebuild a Builder, or an array of them, from a Parcel using the protected
         * constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(final Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(final int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
