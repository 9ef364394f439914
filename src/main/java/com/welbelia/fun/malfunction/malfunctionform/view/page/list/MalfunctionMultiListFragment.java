/*
 * Shows a paged list of malfunction reports loaded by a MalfunctionMultiListPresenter, which is
 * built from the MalfunctionStateBean in the fragment arguments. Each onStart, pull-to-refresh or
 * tap on the empty or failure text reloads the first page. Scrolling down to the last row asks for
 * the next page. The presenter answers through the show*Ui callbacks, which switch a ViewAnimator
 * between the list (0), loading (1), empty (2) and failure (3) children. The adapter reads the
 * count and the rows from the presenter by position. Tapping a row opens a detail page by id
 * through the container view, and pressing back clears the presenter's cache first.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalfunctionMultiListPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditor1Fragment;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 故障报告列表Fragment
 */
public class MalfunctionMultiListFragment extends MalfunctionBaseFragment<MalfunctionMultiListView, MalfunctionMultiListPresenter> implements MalfunctionMultiListView {

    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MalfunctionMultiListFragment.class.getSimpleName();

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewAnimator mViewAnimator;

    private LinearLayoutManager mLinearLayoutManager;
    TextView mEmptyLinearLayout, mFailTv;

    private LayoutInflater mLayoutInflater;

    /**
     * Created on the first showMalfunctionListUi call and reused while it stays attached to the
     * RecyclerView.
     */
    private MemberListAdapter mMemberListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_fragment_list, container, false);
    }

    @Override
    public MalfunctionMultiListPresenter createPresenter() {
        // getArguments() returns null unless arguments were set, so this fragment has to be
        // created through Builder.create(). The bean is still null when the one-argument Builder
        // constructor was used.
        MalfunctionStateBean stateBean = (MalfunctionStateBean) getArguments().getSerializable(Builder.ARG_State);
        return new MalfunctionMultiListPresenter(stateBean);
    }

    @Override
    public boolean onBackPressed() {
        // The cache is cleared before the superclass handles back, whatever that call returns.
        presenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Called when a fragment is first attached to its context.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once onCreateView has returned, so getView() in uiAction yields the inflated
        // layout.
        uiAction();
    }

    void uiAction() {
        // findViews fills the fields that initUI dereferences, so this order is required.
        findViews(getView());
        initUI();
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so coming back to this fragment triggers a fresh first-page load.
        presenter.reLoadFirstPage();
    }

    private void findViews(View containerView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.SwipeRefreshLayout_malfunction_fragment_list);
        mRecyclerView = (RecyclerView) containerView.findViewById(R.id.list_rv_malfunction_fragment_list);
        mViewAnimator = (ViewAnimator) containerView.findViewById(R.id.viewAnimator_malfunction_fragment);
        mEmptyLinearLayout = (TextView) containerView.findViewById(R.id.emptyTv_malfunction_fragment);
        mFailTv = (TextView) containerView.findViewById(R.id.failTv_malfunction_fragment);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_defect_report_history);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 restricts this to downward scrolls. Attached children plus the first
                // visible index reaching the item count means the last row is on screen. With 20
                // items, first visible index 14 and 6 children, 14 + 6 = 20 >= 20, so the next
                // page is requested. The check repeats on every scroll event while this holds, so
                // loadNextPage can be called several times in a row.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });
        mEmptyLinearLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The empty and failure texts act as retry buttons that reload the first page,
                // just as pull-to-refresh does.
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showAddNewMalfunctionUi() {
        // Opens the first editor page through its new-entry builder.
        MalfunctionEditor1Fragment.Builder.newAdditionInstance(getActivity()).backIfExistInstack().display();
    }

    @Override
    public void showMalfunctionListUi() {
        // The list child is shown before the adapter is updated. The refresh spinner is not
        // stopped here; showLoadingMalfunctionListUi does that.
        mViewAnimator.setDisplayedChild(0);
        if (null != mMemberListAdapter && null != mRecyclerView.getAdapter()) {
            mMemberListAdapter.notifyDataSetChanged();
        } else {
            // Setting a new adapter binds every row; notifyDataSetChanged on an attached adapter
            // rebinds the rows already present.
            mMemberListAdapter = new MemberListAdapter();
            mRecyclerView.setAdapter(mMemberListAdapter);
        }
    }

    @Override
    public void showLoadingMalfunctionListUi(boolean isLoading, boolean isReloadFirstPage, boolean isLoadNextPage) {
        // Only isLoading is read; the other two flags do not change what is shown. When isLoading
        // is false the current child stays, but the spinner is stopped in both cases.
        if(isLoading){
            mViewAnimator.setDisplayedChild(1);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyMalfunctionListUi() {
        // The empty and failure states leave the refresh spinner as it is.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean) {
        // Only the id and the current staff role are passed on, so the detail page works from the
        // id rather than from this row's bean.
        String malfunctionId = malfunctionBean.getMalfunctionId();
        getContainerView().showMalfunctionDetailPage(getActivity(),this,malfunctionId,getAppStaffRole());
    }


    /**
     * Keeps three of the shared item layout's text views, looked up once per inflated row.
     */
    public static class MemberVh extends RecyclerView.ViewHolder {

        TextView mTitleTv, mTimeTv, mTypeTv;

        public MemberVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_malfunction_item_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mTypeTv = (TextView) itemView.findViewById(R.id.typeTv_malfunction_item_list);
        }

        private static MemberVh newHolder(View view) {
            return new MemberVh(view);
        }
    }


    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout whatever the viewType.
            return MemberVh.newHolder(
                    mLayoutInflater.inflate(R.layout.malfunction_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MemberVh lHolder = (MemberVh) holder;
            // A null bean from the presenter skips all binding for that row.
            final MalfunctionBean malfunctionBean = presenter.getMalfunctionBean8Position(position);

            if (null != malfunctionBean) {

                lHolder.mTitleTv.setText(malfunctionBean.getMalfunctionNo());

                // The raw add time is formatted by the presenter rather than read as a ready-made
                // string from the bean.
                String malfunctionAddTimeStr = presenter.formatTimeStr1(malfunctionBean.getAddTime());
                lHolder.mTimeTv.setText(malfunctionAddTimeStr);

                // Joins four names with slashes, location parent, location, type parent and type,
                // so "Hall", "Door", "Mechanical", "Hinge" give "Hall/Door/Mechanical/Hinge". A
                // null name appears as "null".
                String pathStr = malfunctionBean.getLocationParentMalfunctionName() + "/" + malfunctionBean.getLocationMalfunctionName() + "/"
                        + malfunctionBean.getTypeParentMalfunctionClassName() + "/" + malfunctionBean.getTypeMalfunctionClassName();
                lHolder.mTypeTv.setText(pathStr);

                lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // The position is read when the click happens, so it matches the row's
                        // current place in the list. It may be RecyclerView.NO_POSITION (-1)
                        // during removal.
                        presenter.selectMalfunction(lHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Must agree with getMalfunctionBean8Position on the same presenter list.
            return presenter.getMalfunctionBeanListCount();
        }
    }

    private void initArgs() {}

    private void reqDatas() {}

    /**
     * Packs the optional state bean into the fragment's arguments, where createPresenter reads it
     * back under ARG_State.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionMultiListFragment>
            implements Parcelable {

        public static final String ARG_State = "ARG_State";

        private MalfunctionStateBean mStateBean;

        /**
         * Leaves mStateBean null, so the presenter is built with a null state bean.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context,MalfunctionStateBean stateBean) {
            super(context);
            mStateBean = stateBean;
        }

        @Override
        public MalfunctionMultiListFragment create() {
            MalfunctionMultiListFragment fragment = new MalfunctionMultiListFragment();
            Bundle args = new Bundle();
            // The key written here must match the key createPresenter reads.
            args.putSerializable(ARG_State,mStateBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * The Parcel is neither read here nor written in writeToParcel, so a Builder recreated
         * through CREATOR has a null mStateBean.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
