/*
 * Hosts a tabbed pager of defect lists, one tab and one child list fragment per defect state
 * supplied by a PreDefectStateListPresenter. After the view is created, the fragment looks up its
 * tab strip and pager and asks the presenter to load the states. The presenter then calls
 * showPreDefectStateListUi, which builds the pager adapter on first use and refreshes it
 * afterwards. The adapter reads its count, titles and state beans from the presenter by position,
 * so the presenter's list is the single source for tabs and pages. Child fragments are cached by
 * state id.
 */
package com.welbelia.fun.handover.creator.defectstate.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.creator.defect.view.page.DefectCreatorMultiListFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.defectState.presenter.PreDefectStateListPresenter;
import com.welbelia.fun.handoverv2.defectState.view.inter.PreDefectStateListView;
import com.welbelia.handoverv2.creator.R;

/**
 * Both the MVP base type and the view interface it implements point at this class, so the
 * presenter's callbacks land here.
 */
public class DefectCreatorStateListFragment extends PreDefectBaseFragment<PreDefectStateListView, PreDefectStateListPresenter> implements PreDefectStateListView {

    public static final String PAGE_TAG = DefectCreatorStateListFragment.class.getSimpleName();

    private LayoutInflater mLayoutInflater;

    private LinearLayoutManager mLinearLayoutManager;

    TabLayout mTabLayout;

    ViewPager mPagerView;

    private PreDefectStateListAdapter mPreDefectStateListAdapter;

    /**
     * 初始化这个Fragment的工厂，方便管理和起到使用文档的作用
     */
    public static class Builder extends PreDefectFragmentBuilder<DefectCreatorStateListFragment> implements Parcelable {

        /**
         * 初始化时记得要继承一个父类的
         *
         * @param context
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public DefectCreatorStateListFragment create() {
            // The arguments bundle is left empty; the fragment reads no arguments, and initArgs
            // does nothing.
            DefectCreatorStateListFragment fragment = new DefectCreatorStateListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * The Builder writes nothing to the parcel, so restoring it reads nothing back and yields
         * a Builder without a context.
         */
        protected Builder(Parcel in) {
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written, which matches the empty parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.handoverv2_creator_defect_reqstate_fragment_list,
                container, false);
    }

    @Override
    public PreDefectStateListPresenter createPresenter() {
        // Fixed arguments; the list is not scoped by any value passed in through the Builder.
        return new PreDefectStateListPresenter("-1",false);
    }


    @Override
    public void onAttach(Activity activity) {
        // Work started here runs before any view exists, so it must not touch views.
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Views are looked up before the load is requested, because the presenter's callback uses
     * mPagerView and mTabLayout.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updatePreDefectStateList();
    }

    private void findViews(View rootView) {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPagerView = (ViewPager) rootView.findViewById(R.id.pagerview_repairReqState_fragment_list);
    }

    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }



    @Override
    public void showTitleUi(String title) {
        mToolBarManager.setTitle(title);
    }


    @Override
    public void showPreDefectStateListUi() {
        // The adapter is rebuilt whenever the pager has none, for example on the first load;
        // otherwise a refresh re-reads the count and titles from the presenter.
        if(mPreDefectStateListAdapter != null && mPagerView.getAdapter() !=null){
            mPreDefectStateListAdapter.notifyDataSetChanged();
        }else {
            mPreDefectStateListAdapter = new PreDefectStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mPreDefectStateListAdapter);
            // Must follow setAdapter, because setupWithViewPager builds one tab per page and takes
            // each label from getPageTitle.
            mTabLayout.setupWithViewPager(mPagerView);
        }
    }

    @Override
    public void showEmptyPreDefectStateListUi() {

    }

    @Override
    public void showFailPreDefectStateListUi() {

    }

    @Override
    public void showLoadingPreDefectStateListUi() {

    }

    @Override
    public void showSelectedPreDefectStateUiAction(PreDefectStateBean selectedPreDefectStateBean) {
        // The toast-style message reuses the state's name resource, the same string used as that
        // state's tab title.
        showInfo(selectedPreDefectStateBean.getStateNameResId());
    }


    /**
     * Maps pager positions to defect states through the presenter and supplies one list fragment
     * per state.
     */
    private class PreDefectStateListAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by state id rather than position, so a state keeps its fragment even when its
         * position changes. For example, a state with id 5 at position 0 and later at position 2
         * gets the same instance.
         */
        private SparseArray<DefectCreatorMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        public PreDefectStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public DefectCreatorMultiListFragment getItem(int position) {
            PreDefectStateBean preDefectStateBean = getPreDefectStateBean8Position(position);
            int preDefectStateBeanStateId = preDefectStateBean.getPreDefectStateId();
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position; this cache avoids building a second fragment for the same state
            // within one adapter.
            DefectCreatorMultiListFragment defectMultiListFragment = mListFragmentSparseArray.get(preDefectStateBeanStateId);
            if(defectMultiListFragment == null){
                defectMultiListFragment = (new DefectCreatorMultiListFragment.Builder(
                        getActivity(),
                        preDefectStateBean)).create();
                mListFragmentSparseArray.put(preDefectStateBeanStateId,defectMultiListFragment);
            }
            return defectMultiListFragment;
        }

        @Override
        public int getCount() {
            // Live size from the presenter, so a notifyDataSetChanged after the presenter's list
            // changes is enough to add or remove tabs.
            return presenter.getPreDefectStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looked up fresh on every call, so titles follow the presenter's current order.
            PreDefectStateBean preDefectStateBean = getPreDefectStateBean8Position(position);
            int stateNameResId = preDefectStateBean.getStateNameResId();
            return getString(stateNameResId);
        }
        private PreDefectStateBean getPreDefectStateBean8Position(int position){
            return presenter.getPreDefectStateBean8Position(position);
        }

    }

}
