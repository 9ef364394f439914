/*
 * Shows the user's malfunction records as a pull-to-refresh list and switches a ViewAnimator
 * between the list, loading, empty and failure children as the presenter reports its state. The
 * presenter owns the data. The adapter asks it for the count, for the bean at each position and
 * for each row's title and formatted time, and it reports taps back by adapter position. The
 * presenter then calls the view methods at the end of the class, such as showMalfunctionListUi or
 * showSelectedMalfunctionUiAction. The first page is reloaded on every onStart, on a swipe, and on
 * a tap on the empty or failure text. Views are looked up in onViewCreated, so those view
 * callbacks assume it has already run.
 */
package com.welbelia.fun.feedback.view.page;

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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalfunctionMultiListPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.feedback.view.page.editor.MalfunctionEditor1Fragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class MalfunctionListFragment extends MalfunctionBaseFragment<MalfunctionMultiListView, MalfunctionMultiListPresenter> implements MalfunctionMultiListView{


    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    /**
     * A TextView shown as the empty state; tapping it reloads the first page.
     */
    TextView mEmptyLinearLayout;
    TextView mFailTv;
    TextView mLastTipsTv;
    /**
     * Created lazily by the first showMalfunctionListUi call and reused after that.
     */
    private MemberListAdapter mMemberListAdapter;
    /**
     * Built in initViews and used by the adapter's onCreateViewHolder, so rows can only be created
     * once the view has been set up.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Returned by Builder.getPageTag to tag this page.
     */
    public static final String PAGE_TAG = MalfunctionListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_list, container, false);
    }

    @Override
    public MalfunctionMultiListPresenter createPresenter() {
        return new MalfunctionMultiListPresenter();
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's cache is dropped before the back press is handed on, so leaving by back
        // never keeps the old list; the result of super decides whether the press was consumed.
        presenter.clearCache();
        return super.onBackPressed();
    }

    /************************************************************
     * lifecycle
     ************************************************************/

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so nothing here may touch the view fields.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() is non-null here because onCreateView returned the inflated layout.
        findViews(getView());
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list refreshes when the user comes back from the detail or
        // editor pages.
        presenter.reLoadFirstPage();
    }

    /************************************************************
     * private method
     ************************************************************/

    private void findViews(final View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout_malfunction_fragment_list);
        mRecyclerView = rootView.findViewById(R.id.list_rv_malfunction_fragment_list);
        mViewAnimator = rootView.findViewById(R.id.viewAnimator_malfunction_fragment);
        mEmptyLinearLayout = rootView.findViewById(R.id.emptyTv_malfunction_fragment);
        mFailTv = rootView.findViewById(R.id.failTv_malfunction_fragment);
        mLastTipsTv = rootView.findViewById(R.id.lastTipsTv_malfunction_fragment);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.malfunction_我的記錄);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());//设置 列表 的 布局 管理器 为 目前的 Linear..
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);//关闭 recyclerView 的 嵌套滚动
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        mLayoutInflater = LayoutInflater.from(getActivity());//用于 加载 列表项 布局
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//加载数据
                presenter.reLoadFirstPage();
            }
        });
        mEmptyLinearLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Tapping the empty text gives the same reload as a swipe.
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Tapping the failure text retries the first page.
                presenter.reLoadFirstPage();
            }
        });
    }

    private void reqDatas() {
    }

    private void initArgs() {
    }


    /************************************************************
     * internal class
     ************************************************************/
    //adapter
    public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each row inflates feedback_item_list without attaching it, and MemberVh looks up its
            // title and time views once.
            return MemberVh.newHolder(mLayoutInflater.inflate(R.layout.feedback_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final MemberVh vh = (MemberVh) holder;
            MalfunctionBean malfunctionBean8Position = presenter.getMalfunctionBean8Position(position);
            // A null bean returns before any text is set, so a recycled holder keeps the title and
            // time from its previous binding.
            if (malfunctionBean8Position == null) {
                return;
            }

            {
                final String titleStr = presenter.getTitleStr4List(malfunctionBean8Position);
                vh.mTitleTv.setText(titleStr);
            }

            {
                String timeStr = presenter
                        .formatTimeStr(malfunctionBean8Position.getAddTime());
                vh.mTimeTv.setText(timeStr);
            }

            // A new listener is set on every bind and replaces the one a recycled holder already
            // had.
            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read at click time, not captured at bind time, so shifts
                    // after insertions or removals are reflected; RecyclerView returns NO_POSITION
                    // (-1) if the item is gone.
                    presenter.selectMalfunction(vh.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged picks up whatever list
            // the presenter holds now.
            return presenter.getMalfunctionBeanListCount();
        }
    }

    public static class MemberVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        TextView mTimeTv;


        public MemberVh(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.title_tv_malfunction_item_list);
            mTimeTv = itemView.findViewById(R.id.time_tv_malfunction_item_list);
        }

        private static MemberVh newHolder(final View itemView) {
            return new MemberVh(itemView);
        }
    }

    /**
     * Opens this page; it carries no state, so its arguments bundle is empty and it writes nothing
     * to a Parcel.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionListFragment> implements Parcelable {

        public Builder(final Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public MalfunctionListFragment create() {
            final MalfunctionListFragment fragment = new MalfunctionListFragment();
            final Bundle bundle = new Bundle();

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /************************************************************
         * 这一段是序列化方法
         ************************************************************/
        protected Builder(final Parcel in) {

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
            public Builder createFromParcel(final Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(final int size) {
                return new Builder[size];
            }
        };
    }


    @Override
    public void showAddNewMalfunctionUi() {
        final MalfunctionEditor1Fragment.Builder builder = MalfunctionEditor1Fragment.Builder.newAdditionInstance(
                getActivity()
        );
        // The editor builder is created for a new record with the current activity, then
        // displayed.
        builder.backIfExistInstack().display();
    }

    @Override
    public void showMalfunctionListUi() {
        mViewAnimator.setDisplayedChild(0);
        // Once the adapter is attached, later results only notify it; the first result creates and
        // attaches it.
        if (mMemberListAdapter != null && mRecyclerView.getAdapter() != null) {//列表 非首次加载
            mMemberListAdapter.notifyDataSetChanged();
        } else {
            mMemberListAdapter = new MemberListAdapter();
            mRecyclerView.setAdapter(mMemberListAdapter);
        }

        // Ten or more records show the last-item tip, for example 10 shows it and 9 hides it.
        boolean showTips = presenter.getMalfunctionBeanListCount() >= 10 ? true : false;
        SysRes.setVisibleOrGone(mLastTipsTv, showTips);
    }

    @Override
    public void showLoadingMalfunctionListUi(boolean isLoading, final boolean refreshMode, final boolean isFirstLoading) {
        // Child 1 is the loading state; when isLoading is false the displayed child is left
        // unchanged.
        if (isLoading) {
            mViewAnimator.setDisplayedChild(1);
        }
        // The swipe spinner is always stopped, so the ViewAnimator's loading child serves as the
        // only progress indicator.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyMalfunctionListUi() {
        // Child 2 is the empty state, whose text reloads on tap.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {
        // Child 3 is the failure state, whose text retries on tap.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean) {
        // Only the selected bean's id is passed on, and the detail page is built from it.
        new MalfunctionDetailFragment.Builder(getActivity(), malfunctionBean.getMalfunctionId()).display();
    }

}
