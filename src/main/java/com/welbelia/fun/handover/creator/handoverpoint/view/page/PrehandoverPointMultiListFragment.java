/*
 * Shows a pageable list of prehandover points and switches a ViewAnimator among list, loading,
 * empty and failure screens. The presenter owns the data and paging: the adapter asks it for the
 * count and for each item by position, pull to refresh and taps on the empty or failure text
 * reload the first page, and scrolling down to the last row asks for the next page. The presenter
 * is attached in onViewCreated, checks for a refresh on every onResume and is detached in
 * onDestroyView. Tapping a row opens the detail page, and an OK result from it reloads the list.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.creator.handoverpoint.view.base.BasePrehandoverPointFragmentBuilder;
import com.welbelia.fun.handover.creator.handoverpoint.view.base.PrehandoverPointBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointMultiListPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointMultiListView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class PrehandoverPointMultiListFragment extends PrehandoverPointBaseFragment implements PrehandoverPointMultiListView {
    public static final String PAGE_TAG = PrehandoverPointMultiListFragment.class.getSimpleName();

    private PrehandoverPointMultiListPresenter mPrehandoverPointMultiListPresenter;
    /**
     * Kept in the fragment, so it can outlive a destroyed view; showPrehandoverPointListUi handles
     * the case where a new RecyclerView has no adapter yet.
     */
    private PrehandoverPointListAdapter mPrehandoverPointListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Saved in initViews for the adapter's onCreateViewHolder, so it is set before any holder is
     * made.
     */
    private LayoutInflater mLayoutInflater;

    TextView mFailTv;
    TextView mEmptyTv;
    /**
     * The show methods address children by index, so the layout's child order must be 0 list, 1
     * loading, 2 empty, 3 failure.
     */
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The five views are looked up here, which is why findViews has an empty body; the ids
        // must exist in this layout or the later setup calls throw.
        View rootView = inflater.inflate(R.layout.handoverv2_point_fragment_list, container, false/* must be false, Do not attach to root */);

        mFailTv = (TextView) rootView.findViewById(R.id.failTv_prehandoverpoint_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_prehandoverpoint_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_prehandoverpoint_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_prehandoverpoint_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_prehandoverpoint_fragment_list);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter gets a fixed id string, not a value from the arguments, so every instance
        // of this page loads the same list.
        mPrehandoverPointMultiListPresenter = new PrehandoverPointMultiListPresenter("15150B3A1F7C8F4F");
        // Attached before uiAction and reLoadFirstPage so that the loading and list callbacks find
        // a view and initialized widgets.
        mPrehandoverPointMultiListPresenter.attachView(this);


        uiAction();
        mPrehandoverPointMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first one right after onViewCreated's first load;
        // what it reloads is decided by the presenter.
        mPrehandoverPointMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mPrehandoverPointMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.prehandoverpoint_title_list);
        // The same manager is read by the scroll listener, so it must be the one set on the
        // RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources
                (R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPrehandoverPointMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging; upward scrolls and dy of
                // zero are ignored.
                if (dy > 0) {
                    // scrolling down
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

                    // True once the last item is on screen; with 20 items, first visible position
                    // 15 and 5 child views, 15 + 5 = 20 >= 20 loads the next page, while first
                    // position 10 gives 15 < 20 and nothing. This fires on every further downward
                    // scroll event at the bottom, so loadNextPage can be called repeatedly.
                    if (visibleItemCount + firstVisibleItemPosition >= mLinearLayoutManager.getItemCount()) {
                        // to bottom
                        mPrehandoverPointMultiListPresenter.loadNextPage();
                        return;
                    }
                }
            }
        });

        // The empty and failure texts act as retry buttons, each reloading the first page through
        // a debounced listener.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mPrehandoverPointMultiListPresenter.reLoadFirstPage();

            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mPrehandoverPointMultiListPresenter.reLoadFirstPage();
            }
        });

    }

    @Override
    public void showPrehandoverPointListUi() {
        // The second test covers a recreated view: the adapter field survives, but the new
        // RecyclerView from onCreateView has none, so a fresh adapter is built and set.
        if (mPrehandoverPointListAdapter == null || mRecyclerView.getAdapter() == null) {
            mPrehandoverPointListAdapter = new PrehandoverPointListAdapter();
            mRecyclerView.setAdapter(mPrehandoverPointListAdapter);
        } else {
            mPrehandoverPointListAdapter.notifyDataSetChanged();
        }
        // Child 0 is the list; it is shown whether the adapter was new or only refreshed.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingPrehandoverPointListUi(boolean showLoading, boolean isBusy, boolean
                                                          isLoadMoreBusy) {
        if (showLoading) {
            // Switches to the loading screen only when asked; otherwise the current child stays,
            // such as the list during a paged load.
            mViewAnimator.setDisplayedChild(1);
        }

        // Stops the pull-to-refresh spinner once the presenter is no longer busy; while busy the
        // spinner keeps its current state.
        if (!isBusy) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyPrehandoverPointListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailPrehandoverPointListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedPrehandoverPointUiAction(PrehandoverPointBean prehandoverPointBean) {
        // The detail page is opened with this fragment as the result target and the tapped item's
        // id.
        getContainerView().showPrehandoverPointDetailPage(getActivity(), this,
                prehandoverPointBean.getPrehandoverPointId()
        ).subscribe(new Action1<Result<PrehandoverPointMultiListFragment>>() {
            @Override
            public void call(Result<PrehandoverPointMultiListFragment> result) {
                // Any result other than RESULT_OK, such as a cancel, leaves the list as it is.
                if (result.resultCode() == Activity.RESULT_OK) {
                    // Calls the fragment carried in the result rather than the captured this, so
                    // the reload reaches the instance that receives the result.
                    result.targetUI().actFromDetailPage();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the result stream are only printed; the list stays as it was.
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage() {
        mPrehandoverPointMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Holds no data of its own; count and items come from the presenter, so notifyDataSetChanged
     * reflects whatever the presenter holds at that moment.
     */
    public class PrehandoverPointListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PrehandoverPointVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PrehandoverPointVh viewHolder = (PrehandoverPointVh) holder;
            // The presenter's item at this adapter position; the position must be below
            // getPrehandoverPointListSize.
            PrehandoverPointBean prehandoverPointBean = mPrehandoverPointMultiListPresenter
                    .getPrehandoverPointBean8Position(position);

            viewHolder.mTitleTv.setText(prehandoverPointBean.getName());

            // A new ImageBuilder is made on each bind to load the point image into the row's image
            // view.
            ImageBuilder b = new ImageBuilder();
            b.display(viewHolder.mIv, prehandoverPointBean.getPointImage());

            // A new listener is set on every bind, replacing the one from the holder's previous
            // item.
            viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Uses the holder's adapter position at tap time rather than the bound
                    // position, so the selection follows rows that moved after binding.
                    mPrehandoverPointMultiListPresenter.selectPrehandoverPoint(viewHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPrehandoverPointMultiListPresenter.getPrehandoverPointListSize();
        }

    }

    static class PrehandoverPointVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;

        PrehandoverPointVh(View itemView) {
            super(itemView);

            mIv = (ImageView) itemView.findViewById(R.id.iconIv_prehandoverpoint_item_list);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_prehandoverpoint_item_list);
        }

        private static PrehandoverPointVh newHolder(LayoutInflater li, ViewGroup parent) {
            // Inflated with attach set to false because the RecyclerView adds the row itself.
            View itemView = li.inflate(R.layout.handoverv2_point_item_list,
                    parent, false);
            return new PrehandoverPointVh(itemView);
        }
    }

    public static class Builder extends BasePrehandoverPointFragmentBuilder<PrehandoverPointMultiListFragment>
            implements Parcelable {

        /**
         * Neither constructor stores a value, so both builders create the same fragment.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
            super();
        }

        @Override
        public PrehandoverPointMultiListFragment create() {
            PrehandoverPointMultiListFragment fragment = new PrehandoverPointMultiListFragment();
            // An empty Bundle is set, so getArguments() is non-null, though this fragment reads
            // nothing from it.
            Bundle args = new Bundle();
            fragment.setArguments(args);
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

        }

        protected Builder(Parcel in) {

        }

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
