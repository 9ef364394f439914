/*
 * Lists lease objects in a RecyclerView with pull-to-refresh and loading on scroll, backed by
 * LeaseObjMultiListPresenter. The adapter keeps no rows of its own: the item count and each bound
 * row come from the presenter, which reads the shared model cache, so each show call only
 * re-renders. Pull-to-refresh and taps on the empty and fail texts reload page 1, and scrolling to
 * the end asks for the next page. Picking a row opens the detail page and reloads the list when
 * that page returns RESULT_OK.
 */
package com.welbelia.fun.lease.leaseobj.view.page;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.presenter.LeaseObjMultiListPresenter;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjBaseFragment;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 可借出物品（件）的列表；ViewAnimator 子项：0 列表、1 等待、2 为空、3 失败
 */
public class LeaseObjMultiListFragment extends LeaseObjBaseFragment implements LeaseObjMultiListView {
    public static final String PAGE_TAG = LeaseObjMultiListFragment.class.getSimpleName();

    private ViewAnimator mViewAnimator;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private LeaseObjListAdapter mAdapter;
    private LeaseObjMultiListPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseobj_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created; the list data outlives it in the
        // shared model cache.
        mPresenter = new LeaseObjMultiListPresenter();
        mPresenter.attachView(this);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseobj_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaseobj_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaseobj_fragment_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(R.string.lease_client_borrow_and_return);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: 5 rows on screen starting at position 15
                // of 20 gives 5 + 15 = 20 >= 20, so the next page is requested. The presenter
                // drops repeats while a load runs or after the last page.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mPresenter.loadNextPage();
                }
            }
        });
        // One debounced listener serves both the empty and the fail text, so either one reloads
        // from page 1.
        OnDebouncedClickListener reload = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mPresenter.reLoadFirstPage();
            }
        };
        view.findViewById(R.id.emptyTv_leaseobj_fragment_list).setOnClickListener(reload);
        view.findViewById(R.id.failTv_leaseobj_fragment_list).setOnClickListener(reload);
        // The first load starts only after every listener is in place.
        mPresenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's detachView stops any running request, so its callbacks cannot reach the
        // destroyed views.
        mPresenter.detachView(false);
    }

    @Override
    public void showLeaseObjListUi() {
        // After the view is rebuilt, the new RecyclerView has no adapter, so one is created even
        // if mAdapter survives from the old view. Otherwise the existing adapter just re-reads the
        // presenter.
        if (mAdapter == null || mRecyclerView.getAdapter() == null) {
            mAdapter = new LeaseObjListAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseObjListUi(boolean isFirstPage, boolean hasData2Show) {
        // The presenter passes "cache is empty" as isFirstPage, so the full-screen wait appears
        // only before any row exists. hasData2Show false ends the pull-to-refresh spinner.
        if (isFirstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!hasData2Show) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseObjListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseObjListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseObjUiAction(LeaseObjBean leaseObjBean) {
        // This fragment is passed as the target, and the result brings back a fragment whose
        // presenter reloads page 1 on RESULT_OK. Other result codes leave the list as it is, and
        // errors are only printed.
        getContainerView().showLeaseObjDetailPage(getActivity(), this, leaseObjBean.getLeaseObjId())
                .subscribe(new Action1<Result<LeaseObjMultiListFragment>>() {
                    @Override
                    public void call(Result<LeaseObjMultiListFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            result.targetUI().mPresenter.reLoadFirstPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * An inner class, so each call reads the outer mPresenter; it stores no rows.
     */
    private class LeaseObjListAdapter extends RecyclerView.Adapter<LeaseObjVh> {
        @Override
        public LeaseObjVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LeaseObjVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.leaseobj_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final LeaseObjVh holder, int position) {
            LeaseObjBean bean = mPresenter.getLeaseObjBean8Position(position);
            holder.mNameTv.setText(bean.getName());
            new ImageBuilder().display(holder.mIconIv, bean.getImageURL());
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The position is read when the click happens rather than at bind time, so it
                    // follows later changes to the list.
                    mPresenter.selectLeaseObj(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPresenter.getLeaseObjListSize();
        }
    }

    /**
     * Caches the two views of a row so binding does not search the layout again.
     */
    static class LeaseObjVh extends RecyclerView.ViewHolder {
        final ImageView mIconIv;
        final TextView mNameTv;

        LeaseObjVh(View itemView) {
            super(itemView);
            mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv_leaseobj_item_list);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv_leaseobj_item_list);
        }
    }

    /**
     * Carries no state, so writeToParcel writes nothing and the Parcel constructor reads nothing.
     */
    public static class Builder extends BaseLeaseObjFragmentBuilder<LeaseObjMultiListFragment> implements Parcelable {

        /**
         * For callers that have no Context to pass.
         */
        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public LeaseObjMultiListFragment create() {
            return new LeaseObjMultiListFragment();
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
