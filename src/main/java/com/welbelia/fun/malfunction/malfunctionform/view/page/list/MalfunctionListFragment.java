/*
 * Shows a list of malfunction records held by MalfunctionListPresenter, which the class comment
 * calls local drafts. The layout is inflated in onCreateView and wired in onViewCreated. Each
 * onStart, pull-to-refresh or tap on the empty or failure text asks the presenter to reload, and
 * the presenter answers through the show*Ui callbacks. Those callbacks switch a ViewAnimator
 * between the list (child 0), loading (1), empty (2) and failure (3) views. The adapter holds no
 * data of its own: it reads the count and each bean from the presenter by position, and sends
 * delete and select taps back to it by position.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalfunctionListPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionListView;
import com.welbelia.fun.malfunction.malfunctionform.view.page.detail.MalfunctionLocalDetailFragment;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 本地草稿Fragment
 */
public class MalfunctionListFragment extends MalfunctionBaseFragment<MalfunctionListView,MalfunctionListPresenter> implements MalfunctionListView{

    /**
     * Simple class name, returned by Builder.getPageTag so the page can be identified by this tag.
     */
    public static final String PAGE_TAG = MalfunctionListFragment.class.getSimpleName();

    /**
     * These view fields stay null until findViews runs from onViewCreated, and the show*Ui
     * callbacks use them without null checks, so those callbacks rely on the view already
     * existing.
     */
    RecyclerView            mRecyclerView;
    SwipeRefreshLayout      mSwipeRefreshLayout;
    ViewAnimator            mViewAnimator;

    private LinearLayoutManager mLinearLayoutManager;
    TextView                    mEmptyLinearLayout,mFailTv;

    /**
     * Set in initViews; the adapter reads it in onCreateViewHolder, so it must be set before the
     * first row is created.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Created by the first showMalfunctionListUi call and reused on later refreshes while it is
     * still attached.
     */
    private MemberListAdapter mMemberListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_fragment_list,container,false);
    }

    @Override
    public MalfunctionListPresenter createPresenter() {
        return new MalfunctionListPresenter();
    }

    @Override
    public boolean onBackPressed() {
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
        // This runs after onCreateView has returned, so getView() inside uiAction returns the
        // inflated layout rather than null.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // findViews must come before initUI, because initViews and setOnInteractListener
        // dereference the fields it fills.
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
        // Called on every start, not only the first, so the list is reloaded each time the
        // fragment becomes started again.
        presenter.updateMalfunctionList();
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
        // Pull-to-refresh, the empty text and the failure text all trigger the same reload. The
        // spinner is stopped later by showMalfunctionListUi or showLoadingMalfunctionListUi, not
        // here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateMalfunctionList();
            }
        });
        mEmptyLinearLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateMalfunctionList();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateMalfunctionList();
            }
        });
    }

    @Override
    public void showMalfunctionListUi() {
        // The adapter is reused only while the RecyclerView still holds one. If the view was
        // recreated, the new RecyclerView has no adapter, so a fresh adapter is built and set,
        // which binds every row from scratch.
        if (null != mMemberListAdapter && null != mRecyclerView.getAdapter()) {
            mMemberListAdapter.notifyDataSetChanged();
        } else {
            mMemberListAdapter = new MemberListAdapter();
            mRecyclerView.setAdapter(mMemberListAdapter);
        }
        // Stops the pull-to-refresh spinner before revealing the list child.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionListUi() {
        // Stops the swipe spinner too, so the loading child is the only progress indicator shown.
        mViewAnimator.setDisplayedChild(1);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyMalfunctionListUi() {
        // The refresh spinner is left untouched here and in showFailMalfunctionListUi.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean) {
        // Hands the whole bean to the detail page, built against this fragment's Context.
        new MalfunctionLocalDetailFragment.Builder(getContext(), malfunctionBean).display();
    }


    /**
     * Looks up a row's views once per inflated row, so binding does not repeat findViewById.
     */
    public static class MemberVh extends RecyclerView.ViewHolder {

        TextView    mTitleTv,mTimeTv,mTypeTv,mTagTv;
        ImageView   mDeleteIv;

        public MemberVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_malfunction_item_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mTypeTv = (TextView) itemView.findViewById(R.id.typeTv_malfunction_item_list);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.DeleteIv_malfunction_item_list);
            mTagTv = (TextView) itemView.findViewById(R.id.TagTv_malfunction_item_list);
        }
        private static MemberVh newHolder(View view) {
            return new MemberVh(view);
        }
    }


    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the same item layout.
            return MemberVh.newHolder(
                    mLayoutInflater.inflate(R.layout.malfunction_item_list,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MemberVh lHolder = (MemberVh) holder;
            // Rows are fetched from the presenter on demand. A null bean skips all binding for
            // that row.
            final MalfunctionBean malfunctionBean = presenter.getMalfunctionBean8Position(position);

            if (null != malfunctionBean) {

                lHolder.mTitleTv.setText(malfunctionBean.getMalfunctionNo());
                SysRes.setVisibleOrGone(lHolder.mTitleTv,false);

                String addTimeStr = malfunctionBean.getAddTimeStr();
                lHolder.mTimeTv.setText(addTimeStr);

                String malfunctionClassOneContent = malfunctionBean.getMalfunctionClassOneContent();
                String malfunctionClassTwoContent = malfunctionBean.getMalfunctionClassTwoContent();
                // Joins the two class contents with a bar: "Engine" and "Leak" give "Engine|Leak".
                // A null part shows as the text "null", because string concatenation converts it
                // that way.
                String type = malfunctionClassOneContent + "|" + malfunctionClassTwoContent;
                lHolder.mTypeTv.setText(type);

                SysRes.setVisibleOrGone(lHolder.mDeleteIv,true);
                lHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // The position is read when the click happens, not captured at bind time,
                        // so the presenter gets the row's current index even after other rows have
                        // moved. It can be RecyclerView.NO_POSITION (-1) while the row is being
                        // removed.
                        presenter.deleteItem(lHolder.getAdapterPosition());
                    }
                });

                lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        presenter.selectMalfunction(lHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count also comes from the presenter, so it and getMalfunctionBean8Position must
            // describe the same list.
            return presenter.getMalfunctionBeanListCount();
        }
    }

    private void initArgs() {
    }
    private void reqDatas() {
    }

    /**
     * Creates the fragment with the optional state bean packed into its arguments, and reports
     * PAGE_TAG as its page tag.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionListFragment>
            implements Parcelable {

        public static final String ARG_State = "ARG_State";

        private MalfunctionStateBean mStateBean;

        /**
         * Leaves mStateBean null, so create() stores null under ARG_State.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context,MalfunctionStateBean mStateBean) {
            super(context);
            this.mStateBean = mStateBean;
        }

        @Override
        public MalfunctionListFragment create() {
            MalfunctionListFragment fragment = new MalfunctionListFragment();
            Bundle args = new Bundle();
            // The bean is stored as a Serializable; this fragment's createPresenter does not read
            // it back.
            args.putSerializable(ARG_State,mStateBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Neither this constructor nor writeToParcel touches the Parcel, so a Builder recreated
         * through CREATOR carries a null mStateBean.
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
