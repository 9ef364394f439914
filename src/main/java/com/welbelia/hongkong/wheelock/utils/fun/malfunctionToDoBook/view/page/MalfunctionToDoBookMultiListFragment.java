/*
 * Shows a paged list of book records in a ViewAnimator that switches between loading, list, empty
 * and fail pages, with each row read from the presenter. The presenter is built from the state in
 * the arguments and loads the first page once the views exist. It answers through the show
 * methods. The adapter asks the presenter for the size and each bean, and asks for the next page
 * when the last row is bound. Tapping a row goes through the presenter, which calls
 * showSelectedUiAction to open the detail page by work order code.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;

/**
 * 执修待办预约记录的分页列表（可按状态），滚到最后一条时加载下一页；点一条打开它的详情
 */
public class MalfunctionToDoBookMultiListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter>
        implements MalfunctionToDoBookMultiListView {
    public static final String PAGE_TAG = MalfunctionToDoBookMultiListFragment.class.getSimpleName();
    /**
     * Argument key for the state. create stores it and createPresenter reads it, so a fragment
     * made without the Builder has no arguments and getArguments returns null there.
     */
    private static final String ARG_State = "ARG_State";

    /**
     * Indexes of the ViewAnimator's children, so their order must match the child order in the
     * list layout; a reordered layout would show the wrong page.
     */
    private static final int CHILD_LOADING = 0;
    private static final int CHILD_LIST = 1;
    private static final int CHILD_EMPTY = 2;
    private static final int CHILD_FAIL = 3;

    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    private final ListAdapter mAdapter = new ListAdapter();

    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        return new MalfunctionToDoBookMultiListPresenter(getArguments().getString(ARG_State));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only when this is a top-level page; when it is embedded as a child, as
        // the record list page does, the parent owns the toolbar title.
        if (getParentFragment() == null && mToolBarManager != null) {
            mToolBarManager.setTitle(R.string.malfunction_to_do_book_title_record_list);
        }
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_malfunction_to_do_book_fragment_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.failTv_malfunction_to_do_book_fragment_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the fail page starts again from the first page rather than from the
                // page that failed.
                presenter.reLoadFirstPage();
            }
        });
        // Runs last, after mViewAnimator and the adapter are set, because the presenter's
        // callbacks switch the animator and refresh the adapter.
        presenter.reLoadFirstPage();
    }

    @Override
    public void showLoadingListUi(boolean isFirstPage) {
        // Later pages load without leaving the list, so the rows already shown stay visible while
        // more are fetched.
        if (isFirstPage) {
            mViewAnimator.setDisplayedChild(CHILD_LOADING);
        }
    }

    @Override
    public void showEmptyListUi() {
        mViewAnimator.setDisplayedChild(CHILD_EMPTY);
    }

    @Override
    public void showFailListUi() {
        // A failed later page keeps the loaded rows on screen; only a failure with nothing loaded
        // shows the fail page.
        if (presenter.getListSize() == 0) {
            mViewAnimator.setDisplayedChild(CHILD_FAIL);
        }
    }

    @Override
    public void showListUi() {
        mViewAnimator.setDisplayedChild(CHILD_LIST);
        // The adapter holds no copy of the data, so this refresh is what makes newly loaded rows
        // appear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSelectedUiAction(MalfunctionToDoBookBean bean) {
        startPage(mContainerView.showMalfunctionToDoBookDetailPage(getActivity(), this, bean.getWorkOrderCode()));
    }

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.malfunction_to_do_book_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            MalfunctionToDoBookBean bean = presenter.getBean8Position(position);
            holder.mCodeTv.setText(getString(R.string.malfunction_to_do_book_text_work_order_code, bean.getWorkOrderCode()));
            holder.mUnitTv.setText(getString(R.string.malfunction_to_do_book_text_unit, bean.getUnitName()));
            holder.mTimeTv.setText(getString(R.string.malfunction_to_do_book_text_book_time, bean.getBookTime()));
            holder.mStateTv.setText(getString(R.string.malfunction_to_do_book_text_state, bean.getStateName()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the position from this bind; the presenter resolves it to
                    // a bean and calls back showSelectedUiAction.
                    presenter.select(position);
                }
            });
            // Binding the last row, for example row 19 of 20, asks for the next page unless the
            // presenter reports the end; it runs again whenever that row is bound again.
            if (position == getItemCount() - 1 && !presenter.isReachEnd()) {
                presenter.loadNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getListSize();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView mCodeTv;
            final TextView mUnitTv;
            final TextView mTimeTv;
            final TextView mStateTv;

            Holder(View v) {
                super(v);
                mCodeTv = (TextView) v.findViewById(R.id.codeTv_malfunction_to_do_book_item_list);
                mUnitTv = (TextView) v.findViewById(R.id.unitTv_malfunction_to_do_book_item_list);
                mTimeTv = (TextView) v.findViewById(R.id.timeTv_malfunction_to_do_book_item_list);
                mStateTv = (TextView) v.findViewById(R.id.stateTv_malfunction_to_do_book_item_list);
            }
        }
    }

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookMultiListFragment> {
        private String mState;

        /**
         * @param state 状态，为 null 时列出全部
         */
        public Builder(Context context, String state) {
            super(context);
            mState = state;
        }

        protected Builder(Parcel in) {
            // Reads the state in the same order writeToParcel writes it, so both must change
            // together.
            mState = in.readString();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public MalfunctionToDoBookMultiListFragment create() {
            MalfunctionToDoBookMultiListFragment fragment = new MalfunctionToDoBookMultiListFragment();
            Bundle b = new Bundle();
            b.putString(ARG_State, mState);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mState);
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
