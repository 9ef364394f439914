/*
 * Shows lease products as a two-column grid that pages in from a presenter, with pull-to-refresh,
 * load-more on scroll and a ViewAnimator that switches between list, full-screen loading, empty
 * and failure states. The presenter owns the product list: the adapter asks it for the item count
 * and for each item by position, and it calls back through the LeaseProductMultiListView methods
 * to pick the visible state. The presenter is created and attached in onViewCreated, after the
 * base class has set up the title bar, and the first page is requested only once views and
 * listeners exist. Tapping a product opens its detail page, and an OK result from there reloads
 * the first page.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductMultiListPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 租借产品列表页面。
 * <p>
 * 应通过内部类{@link Builder}实例化本界面，{@link Builder#getPageTag()}返回本页面的标签{@link #PAGE_TAG}。
 */
public class LeaseProductMultiListFragment extends LeaseProductBaseFragment implements LeaseProductMultiListView {
    public static final String PAGE_TAG = LeaseProductMultiListFragment.class.getSimpleName();

    /**
     * Created in onViewCreated with a fixed string argument and detached in onDestroyView.
     * onResume and the adapter both use it, so they depend on onViewCreated having run.
     */
    private LeaseProductMultiListPresenter mLeaseProductMultiListPresenter;

    /**
     * Child indexes used below are 0 list, 1 full-screen loading, 2 empty and 3 failure; they must
     * match the child order in the layout.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private LeaseProductListAdapter mLeaseProductListAdapter;

    private GridLayoutManager mGridLayoutManager;
    private LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.leaseproduct_fragment_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that the base class has fetched the title bar that initViews reads
        // through getToolBarManager.
        super.onViewCreated(view, savedInstanceState);
        mLeaseProductMultiListPresenter = new LeaseProductMultiListPresenter("15150B3A1F7C8F4F");
        mLeaseProductMultiListPresenter.attachView(this);
        // Views and listeners are set up before the first load, so presenter callbacks find the
        // views already bound.
        uiAction();

        mLeaseProductMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLeaseProductMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLeaseProductMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView returns the view inflated in onCreateView, so this works only from onViewCreated
        // onward.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseproduct_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseproduct_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseproduct_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaseproduct_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaseproduct_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Assumes the container supplied a title bar; with none, getToolBarManager returns null
        // and this chain throws. The record button opens the lease record list page through the
        // container.
        getToolBarManager().setTitle(R.string.lease_client_borrow_and_return).showProductInfo(false).showLeaseRecord(true)
                .clickLeaseRecord(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showMethodPathInLogCat();
                        getContainerView().startLeaseRecordListPage(getActivity());
                    }
                });

        // Two spans per row; the item width in onBindViewHolder is also split in two to match.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);//设置刷新时显示的颜色

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page on a downward scroll once the last item is laid out. For
            // example, with 6 children attached, first visible position 14 and 20 items, 6 + 14 >=
            // 20 triggers it. Upward scrolls (dy <= 0) never do, and each downward scroll event
            // while the condition holds calls loadNextPage again.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //向下滚
                if (dy > 0 && mGridLayoutManager.getChildCount() + mGridLayoutManager.findFirstVisibleItemPosition() >= mGridLayoutManager.getItemCount()) {
                    mLeaseProductMultiListPresenter.loadNextPage();
                }
            }
        });

        // Tapping the empty or the failure message retries by reloading the first page.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showLeaseProductListUi() {
        // The adapter holds no data of its own and reads size and items from the presenter. A new
        // adapter is set only when none exists or the RecyclerView has none; otherwise
        // notifyDataSetChanged rebinds every row.
        if (mLeaseProductListAdapter == null || mRecyclerView.getAdapter() == null) {
            mLeaseProductListAdapter = new LeaseProductListAdapter();
            mRecyclerView.setAdapter(mLeaseProductListAdapter);
        } else {
            mLeaseProductListAdapter.notifyDataSetChanged();
        }

        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseProductListUi(boolean showFullScreenLoadingUi, boolean showLoadingUi, boolean showLoadMoreUi) {
        // Switches to the loading child only when asked; false leaves the current child in place.
        if (showFullScreenLoadingUi) {//全屏loading
            mViewAnimator.setDisplayedChild(1);
        }

        // Only stops the swipe spinner. Passing true does not start it here, since the swipe
        // gesture itself does that.
        if (!showLoadingUi) {//刷新loading
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseProductListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseProductListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseProductUiAction(LeaseProductBean leaseProductBean) {
        // Opens the detail page for the product's id and waits for its result. Only RESULT_OK
        // reloads the first page, reached through result.targetUI() rather than the captured
        // fragment, and errors are only printed.
        getContainerView().showLeaseProductDetailPage(getActivity(),this,leaseProductBean.getLeaseProductId())
                .subscribe(new Action1<Result<LeaseProductMultiListFragment>>() {
                    @Override
                    public void call(Result<LeaseProductMultiListFragment> result) {
                        if(result.resultCode() == Activity.RESULT_OK){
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
        mLeaseProductMultiListPresenter.reLoadFirstPage();
    }

    private void initArgs() {
    }

    public class LeaseProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LeaseProductVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LeaseProductVh viewHolder = (LeaseProductVh) holder;
            // Items come from the presenter by adapter position, so the presenter's list and
            // getLeaseProductListSize must agree.
            final LeaseProductBean lItem = mLeaseProductMultiListPresenter.getLeaseProductBean8Position(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.rl_iv.getLayoutParams();
            // Square image cell sized to half the screen after the dp_30 margin. A 1080 px wide
            // screen with dp_30 at 90 px gives (1080 - 90) / 2 = 495 px for both width and height.
            // The cast assumes rl_iv sits inside a LinearLayout.
            layoutParams.width = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dp_30)) / 2;
            layoutParams.height = layoutParams.width;
            viewHolder.rl_iv.setLayoutParams(layoutParams);
            viewHolder.mTitleTv.setText(lItem.getName());
            new ImageBuilder().display(viewHolder.mIconIv, lItem.getImageURL());
            // getHasInventory is a string that must parse as an integer, or parseInt throws
            // NumberFormatException. Above zero shows the available label and hides the overlay;
            // zero or less shows the waiting-for-return label with the overlay visible.
            if (Integer.parseInt(lItem.getHasInventory()) > 0) {
                viewHolder.mCanRentTv.setBackgroundResource(R.drawable.utils_selector_btn_bg_rightangle);
                viewHolder.mCanRentTv.setText(R.string.leaseproduct_available);
                viewHolder.view_alpha.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mCanRentTv.setBackgroundResource(R.drawable.common_btn_bg_shape_un_clickable);
                viewHolder.mCanRentTv.setText(R.string.leaseproduct_waiting_for_return);
                viewHolder.view_alpha.setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    // A product with an overdue item shows the presenter's dialog with its tips
                    // and stops, so the detail page opens only otherwise.
                    if(lItem.isExistOverdueProduct()){
                        mLeaseProductMultiListPresenter.showDialog(lItem.getOverdueTips());
                        return;
                    }

                    // This overload takes the bean itself, and no result from the detail page is
                    // handled here.
                    getContainerView().showLeaseProductDetailPage(getActivity(), LeaseProductMultiListFragment.this, lItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes straight from the presenter, keeping the grid in step with its list.
            return mLeaseProductMultiListPresenter.getLeaseProductListSize();
        }
    }

    static class LeaseProductVh extends RecyclerView.ViewHolder {
        ImageView mIconIv;
        TextView mTitleTv;
        TextView mCanRentTv;
        View view_alpha;
        RelativeLayout rl_iv;

        LeaseProductVh(View itemView) {
            super(itemView);
            mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv_leaseproduct_item_list);
            mCanRentTv = (TextView) itemView.findViewById(R.id.can_rent_tv_leaseproduct_item_list);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_leaseproduct_item_list);
            view_alpha = itemView.findViewById(R.id.view_alpha);
            rl_iv = (RelativeLayout) itemView.findViewById(R.id.rl_iv);
        }

        private static LeaseProductVh newHolder(LayoutInflater inflater, ViewGroup parentView) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            LeaseProductVh leaseProductVh = new LeaseProductVh(inflater.inflate(R.layout.leaseproduct_item_list, parentView, false));
            return leaseProductVh;
        }
    }

    //* start -Builder--------------------------------------------------------------------------------
    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductMultiListFragment> implements Parcelable {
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

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public LeaseProductMultiListFragment create() {
            // The fragment gets an empty arguments Bundle, so no product id or other argument is
            // passed.
            LeaseProductMultiListFragment leaseProductMultiListFragment = new LeaseProductMultiListFragment();
            Bundle args = new Bundle();
            leaseProductMultiListFragment.setArguments(args);
            return leaseProductMultiListFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written or read, so a parcelled Builder comes back with only default state.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }
    }
}
