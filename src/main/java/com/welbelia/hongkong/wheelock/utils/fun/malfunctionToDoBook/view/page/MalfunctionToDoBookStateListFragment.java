/*
 * Shows the state history of one task in the same list layout as the record list, using the
 * layout's header line for the delay call-back text. The presenter is built from the three
 * arguments and loads the whole list with updateStateList, both when the view is created and on
 * retry. It reports back through the four show methods, which switch the ViewAnimator. The adapter
 * reads the size and each bean from the presenter and does no paging.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.resource.SysRes;

/**
 * 执修待办（STaskId）的状态记录；有延期回电的说明时显示在列表上方
 */
public class MalfunctionToDoBookStateListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookStateListView, MalfunctionToDoBookStateListPresenter>
        implements MalfunctionToDoBookStateListView {
    public static final String PAGE_TAG = MalfunctionToDoBookStateListFragment.class.getSimpleName();
    /**
     * Argument keys. create writes all three, and both createPresenter and onViewCreated read them
     * back, so the fragment must come from the Builder.
     */
    private static final String ARG_CallMalfunctionDelayBack = "ARG_CallMalfunctionDelayBack";
    private static final String ARG_STaskId = "ARG_STaskId";
    private static final String ARG_State = "ARG_State";

    /**
     * Indexes of the ViewAnimator's children in the shared list layout; they must match its child
     * order.
     */
    private static final int CHILD_LOADING = 0;
    private static final int CHILD_LIST = 1;
    private static final int CHILD_EMPTY = 2;
    private static final int CHILD_FAIL = 3;

    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    private final StateListAdapter mAdapter = new StateListAdapter();

    @Override
    public MalfunctionToDoBookStateListPresenter createPresenter() {
        Bundle args = getArguments();
        return new MalfunctionToDoBookStateListPresenter(args.getString(ARG_CallMalfunctionDelayBack),
                args.getString(ARG_STaskId), args.getString(ARG_State));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mToolBarManager != null) {
            // The title is set whenever a toolbar manager exists; this page does not check for a
            // parent fragment.
            mToolBarManager.setTitle(R.string.malfunction_to_do_book_title_state_list);
        }
        String delayBack = getArguments().getString(ARG_CallMalfunctionDelayBack);
        TextView headerTv = (TextView) view.findViewById(R.id.headerTv_malfunction_to_do_book_fragment_list);
        // The header is hidden for a null or empty delay text. Its text is set either way, so it
        // holds a formatted string even while gone.
        SysRes.setVisibleOrGone(headerTv, !TextUtils.isEmpty(delayBack));
        headerTv.setText(getString(R.string.malfunction_to_do_book_text_call_delay_back, delayBack));
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_malfunction_to_do_book_fragment_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.failTv_malfunction_to_do_book_fragment_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the whole list.
                presenter.updateStateList();
            }
        });
        // Called after the animator and adapter are assigned, because the presenter's callbacks
        // use both.
        presenter.updateStateList();
    }

    @Override
    public void showLoadingStateListUi() {
        // Every load goes through updateStateList with no separate later-page case, so this always
        // switches to the loading page.
        mViewAnimator.setDisplayedChild(CHILD_LOADING);
    }

    @Override
    public void showEmptyStateListUi() {
        mViewAnimator.setDisplayedChild(CHILD_EMPTY);
    }

    @Override
    public void showFailStateListUi() {
        // The fail page is shown whatever the list already holds, so rows from an earlier load are
        // hidden after a failed retry.
        mViewAnimator.setDisplayedChild(CHILD_FAIL);
    }

    @Override
    public void showStateListUi() {
        mViewAnimator.setDisplayedChild(CHILD_LIST);
        // The adapter holds no data, so this refresh is what shows the presenter's current list.
        mAdapter.notifyDataSetChanged();
    }

    private class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.malfunction_to_do_book_item_state, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MalfunctionToDoBookStateBean bean = presenter.getBean8Position(position);
            holder.mStateTv.setText(bean.getStateName());
            holder.mTimeTv.setText(bean.getAddTime());
            holder.mRemarkTv.setText(bean.getRemark());
            // A null or empty remark hides the remark view. Visibility is set on every bind, so a
            // recycled holder does not keep the previous row's state.
            SysRes.setVisibleOrGone(holder.mRemarkTv, !TextUtils.isEmpty(bean.getRemark()));
        }

        @Override
        public int getItemCount() {
            return presenter.getListSize();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView mStateTv;
            final TextView mTimeTv;
            final TextView mRemarkTv;

            Holder(View v) {
                super(v);
                mStateTv = (TextView) v.findViewById(R.id.stateTv_malfunction_to_do_book_item_state);
                mTimeTv = (TextView) v.findViewById(R.id.timeTv_malfunction_to_do_book_item_state);
                mRemarkTv = (TextView) v.findViewById(R.id.remarkTv_malfunction_to_do_book_item_state);
            }
        }
    }

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookStateListFragment> {
        private String mCallMalfunctionDelayBack;
        private String mSTaskId;
        private String mState;

        /**
         * Any of the three may be null. A null delay text hides the header, and the other two go
         * to the presenter as given.
         */
        public Builder(Context context, String callMalfunctionDelayBack, String STaskId, String state) {
            super(context);
            mCallMalfunctionDelayBack = callMalfunctionDelayBack;
            mSTaskId = STaskId;
            mState = state;
        }

        /**
         * Reads the three strings in the order writeToParcel writes them: delay text, task id,
         * state. Changing one order without the other mixes the fields up.
         */
        protected Builder(Parcel in) {
            mCallMalfunctionDelayBack = in.readString();
            mSTaskId = in.readString();
            mState = in.readString();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public MalfunctionToDoBookStateListFragment create() {
            MalfunctionToDoBookStateListFragment fragment = new MalfunctionToDoBookStateListFragment();
            Bundle b = new Bundle();
            b.putString(ARG_CallMalfunctionDelayBack, mCallMalfunctionDelayBack);
            b.putString(ARG_STaskId, mSTaskId);
            b.putString(ARG_State, mState);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCallMalfunctionDelayBack);
            dest.writeString(mSTaskId);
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
