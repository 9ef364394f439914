/*
 * Shows a paged, pull-to-refresh list of areas and opens an estate selector either for a tapped
 * row or for the current area. The data lives in AreaMultiListPresenter, which is created in
 * onViewCreated. The presenter drives the screen back through the AreaMultiListView callbacks, and
 * these switch a ViewAnimator between its list, loading, empty and failure children. The adapter
 * reads its row count and rows straight from the presenter, so notifyDataSetChanged is enough
 * after a reload. onResume asks the presenter to check for a refresh, and onDestroyView unbinds
 * the views before it detaches the presenter.
 */
package com.welbelia.fun.area.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.fun.area.presenter.AreaMultiListPresenter;
import com.welbelia.fun.area.view.base.AreaBaseFragment;
import com.welbelia.fun.area.view.base.BaseAreaFragmentBuilder;
import com.welbelia.fun.area.view.inter.AreaMultiListView;
import com.welbelia.fun.estate.view.base.EstateActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 区域选择-区域
 */

public class AreaMultiListFragment extends AreaBaseFragment implements AreaMultiListView {

    /**
     * Returned by Builder.getPageTag. Its value is the simple class name.
     */
    public static final String PAGE_TAG = AreaMultiListFragment.class.getSimpleName();
    @Bind(R.id.list_rv_area_fragment_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.SwipeRefreshLayout_area_fragment_list)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.viewAnimator_area_fragment_list)
    ViewAnimator mViewAnimator;
    @Bind(R.id.emptyTv_area_fragment_list)
    TextView mEmptyTv;
    @Bind(R.id.failTv_area_fragment_list)
    TextView mFailTv;
    @Bind(R.id.currentAreaTv_area_fragment_list)
    TextView mCurrentAreaTv;

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    private AreaListAdapter mAreaListAdapter;
    private AreaMultiListPresenter mAreaMultiListPresenter;
    /**
     * Prefecture id passed to the selector when the current-area text is tapped. It stays "0"
     * until showAreaListUi finds a row marked as the current location.
     */
    private String mPrefecturesId = "0";

    /**
     * Builds the fragment for the area container. It carries no state through a Parcel:
     * writeToParcel writes nothing and the Parcel constructor reads nothing, so a restored Builder
     * behaves like a new one.
     */
    public static class Builder extends BaseAreaFragmentBuilder<AreaMultiListFragment> implements Parcelable {

        public Builder() {
            super();
        }

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public AreaMultiListFragment create() {
            AreaMultiListFragment fragment = new AreaMultiListFragment();
            // With an empty Bundle set here, getArguments() on the new fragment is non-null.
            fragment.setArguments(new Bundle());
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
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so only argument handling belongs here, not bound fields.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.area_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created. It must be attached before
        // uiAction and the first load, because the listeners and the view callbacks call it.
        mAreaMultiListPresenter = new AreaMultiListPresenter("USER_ID_PLACEHOLDER");
        mAreaMultiListPresenter.attachView(this);
        uiAction();
        mAreaMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onViewCreated in the fragment lifecycle, so the presenter is
        // already set here.
        mAreaMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views first. Any presenter callback that still reaches this view after
        // this point would find null fields.
        ButterKnife.unbind(this);
        mAreaMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.Select_Region_title));

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The accent colour comes from another module's R class.
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.pay.R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAreaMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    // Loads the next page only while scrolling down and once the last item is on
                    // screen. Example: 8 visible children + first visible position 12 = 20 >= 20
                    // items, so loadNextPage is called.
                    if ((mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()) >= mLinearLayoutManager.getItemCount()) {
                        mAreaMultiListPresenter.loadNextPage();
                    }
                }
            }
        });

        // The empty and failure messages work as retry buttons by reloading the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAreaMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAreaMultiListPresenter.reLoadFirstPage();
            }
        });

        mCurrentAreaTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EstateActivity.startSelector(getActivity(), mPrefecturesId);
            }
        });
    }

    @Override
    public void showAreaListUi() {
        // The adapter is reused only while it is still set on the RecyclerView. A recreated view
        // has a RecyclerView with no adapter, so a new adapter and divider are attached there.
        if (mAreaListAdapter != null && mRecyclerView.getAdapter() != null) {
            mAreaListAdapter.notifyDataSetChanged();
        } else {
            mAreaListAdapter = new AreaListAdapter();
            mRecyclerView.setAdapter(mAreaListAdapter);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        mViewAnimator.setDisplayedChild(0);
        // Takes the first row flagged as the current location, shows its name and keeps its
        // prefecture id, then returns. For example, with 5 rows where row 3 is flagged, rows 4 and
        // 5 are never checked.
        for (int i = 0; i < mAreaMultiListPresenter.getAreaListSize(); i++) {
            if (mAreaMultiListPresenter.getAreaBean8Position(i).isCurrentLocation()) {
                mCurrentAreaTv.setText(mAreaMultiListPresenter.getAreaBean8Position(i).getName());
                mPrefecturesId = mAreaMultiListPresenter.getAreaBean8Position(i).getPrefecturesId();
                return;
            }
        }
        // no current location in the list, look it up
        mAreaMultiListPresenter.getLatLngBean();
    }

    @Override
    public void showLoadingAreaListUi(boolean isFirstPage, boolean isRefresh, boolean isNextPage) {
        // The loading child is shown only for the first page; later pages keep the list visible.
        // The swipe spinner is stopped for every load that is not a refresh.
        if (isFirstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyAreaListUi() {
        // Child 2 holds the empty message and child 3 the failure message; the list is child 0 and
        // loading is child 1.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAreaListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedAreaUiAction(AreaBean areaBean) {
        // Opens the detail page for the area and waits for its result. On RESULT_OK the reload
        // runs on the fragment instance carried by the result rather than on this. Errors are only
        // printed.
        getContainerView().showAreaDetailPage(getActivity(), this, areaBean.getAreaId())
                .subscribe(new Action1<Result<AreaMultiListFragment>>() {
                    @Override
                    public void call(Result<AreaMultiListFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            result.targetUI().actFromDetailPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void actFromDetailPage() {
        //需要刷新页面
        mAreaMultiListPresenter.reLoadFirstPage();
    }

    private void initArgs() {

    }

    /**
     * Adapter over the presenter's list. It holds no copy of the data, so its count always matches
     * getAreaListSize at the moment of the call.
     */
    public class AreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return AreaVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AreaVh areaVh = (AreaVh) holder;
            // Each bound row shows the bean's name, and the click listener is replaced on every
            // bind.
            final AreaBean bean = mAreaMultiListPresenter.getAreaBean8Position(position);
            areaVh.mTitleTv.setText(bean.getName());
            areaVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time through getAdapterPosition rather than
                    // captured at bind time, so a row that moved after a data change opens its
                    // current bean.
                    AreaBean areaBean = mAreaMultiListPresenter.getAreaBean8Position(holder.getAdapterPosition());
                    EstateActivity.startSelector(getActivity(), areaBean.getPrefecturesId());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mAreaMultiListPresenter.getAreaListSize();
        }
    }

    static class AreaVh extends RecyclerView.ViewHolder {

        @Bind(R.id.titleTv_area_item_list)
        TextView mTitleTv;

        AreaVh(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Inflates the row with the parent for layout params but without attaching it, as
         * RecyclerView requires.
         */
        private static AreaVh newHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            return new AreaVh(inflater.inflate(R.layout.area_item_list, viewGroup, false));
        }
    }
}
