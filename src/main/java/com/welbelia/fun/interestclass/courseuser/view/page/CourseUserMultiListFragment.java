/*
 * Shows the course-user list as a picker. Tapping a row puts that row's bean into the hosting
 * activity's OK result and goes back a page. One list presenter is built in onViewCreated, and the
 * adapter reads size and items from it. The ViewAnimator shows the list (0), loading (1), empty
 * (2) or failure (3) child. Load-more is off, so only page one is fetched, through onResume,
 * pull-to-refresh or the retry texts. The toolbar's manager text opens the manager page, and the
 * onResume reload shows changes made there on return.
 */
package com.welbelia.fun.interestclass.courseuser.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.presenter.CourseUserMultiListPresenter;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragment;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserMultiListView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseUserMultiListFragment extends CourseUserBaseFragment implements CourseUserMultiListView {
    public static final String PAGE_TAG = CourseUserMultiListFragment.class.getSimpleName();

    /**
     * Owns the rows shown here; it is created in onViewCreated, so listeners must not run before
     * then.
     */
    private CourseUserMultiListPresenter mCourseUserMultiListPresenter;

    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;//下拉刷新
    View mAddBtn;

    private LinearLayoutManager mLinearLayoutManager;
    private CourseUserListAdapter mCourseUserListAdapter;
    private LayoutInflater mLayoutInflater;

    /**
     * Runs from onAttach, before the view exists.
     */
    void dataAction() {
        initArgs();
    }

    /**
     * Needs the inflated view, so it runs from onViewCreated after the presenter is attached.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {

        // All ids come from courseuser_fragment_list.
        mFailTv = rootView.findViewById(R.id.failTv_courseuser_fragment_list);
        mEmptyTv = rootView.findViewById(R.id.emptyTv_courseuser_fragment_list);
        mViewAnimator = rootView.findViewById(R.id.viewAnimator_courseuser_fragment_list);
        mRecyclerView = rootView.findViewById(R.id.list_rv_courseuser_fragment_list);
        mSmartRefreshLayout = rootView.findViewById(R.id.SmartRefreshLayout_courseuser_fragment_list);
        mAddBtn = rootView.findViewById(R.id.addBtn_courseuser_fragment_list);
    }

    private void initUI() {
        //页面view初始化
        initViews();
        //初始化页面的交互
        setOnInteractListener();
    }

    private void initViews() {
        // Shows the manager text, whose tap opens the manager list page; only the result code of
        // that page is read.
        getToolBarManager()
                .setTitle(R.string.courseuser_title_list)
                .showManagerTv(true)
                .clickManagerTv(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        getContainerView().startCourseUserMamagerListPage(getContext(), CourseUserMultiListFragment.this).subscribe(new Action1<Result<CourseUserMultiListFragment>>() {
                            @Override
                            public void call(Result<CourseUserMultiListFragment> courseUserMultiListFragmentResult) {
                                courseUserMultiListFragmentResult.resultCode();
                            }
                        });
                    }
                });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // Disabling load-more overrides auto load-more, so no OnLoadMoreListener is set and the
        // list stays at page one.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page one.
                mCourseUserMultiListPresenter.reLoadFirstPage();
            }
        });


        // The empty and failure texts retry by reloading page one.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mCourseUserMultiListPresenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mCourseUserMultiListPresenter.reLoadFirstPage();
            }
        });

        mAddBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // An empty id and a null bean, unlike the edit path, which passes the selected
                // row's id and bean.
                showCourseUserEditorPage("", null);
            }
        });

    }

    private void initArgs() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.courseuser_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same fixed string argument as the manager page; attached before uiAction installs
        // listeners that call it.
        mCourseUserMultiListPresenter = new CourseUserMultiListPresenter("15150B3A1F7C8F4F");
        mCourseUserMultiListPresenter.attachView(this);
        uiAction();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so rows changed on the manager or editor page appear.
        mCourseUserMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached with the view and recreated in the next onViewCreated.
        mCourseUserMultiListPresenter.detachView(false);
    }

    /**
     * Reads count and items from the presenter; it must be notified after the presenter's list
     * changes.
     */
    public class CourseUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = CourseUserVh.newHolder(mLayoutInflater, parent);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final CourseUserVh lHolder = (CourseUserVh) holder;
            // Only the name is bound; this row layout has no account field.
            CourseUserBean courseUserBean = mCourseUserMultiListPresenter.getCourseUserBean8Position(position);
            lHolder.mTitleTv.setText(courseUserBean.getName());
            lHolder.mEditBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Selects by the position at click time, not the bound position.
                    mCourseUserMultiListPresenter.selectCourseUser(lHolder.getAdapterPosition());

                }
            });

            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // NO_POSITION means the row is being removed or relaid out, so there is no
                    // bean to return and the tap is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intentData = new Intent();
                    // The bean is fetched again by the current position and stored under
                    // EXTRA_CourseUser, the key the caller must read.
                    intentData.putExtra("EXTRA_CourseUser", mCourseUserMultiListPresenter.getCourseUserBean8Position(holder.getAdapterPosition()));
                    // The result is set before pageBack so it is in place when the page closes.
                    getActivity().setResult(Activity.RESULT_OK, intentData);
                    getContainerView().pageBack();

                }
            });
        }


        @Override
        public int getItemCount() {
            return mCourseUserMultiListPresenter.getCourseUserListSize();
        }
    }

    @Override
    public void showCourseUserListUi() {
        // A new adapter is set on the first load, or when a recreated RecyclerView has none;
        // otherwise the list is fully redrawn.
        if (mCourseUserListAdapter == null || mRecyclerView.getAdapter() == null) {
            mCourseUserListAdapter = new CourseUserListAdapter();
            mRecyclerView.setAdapter(mCourseUserListAdapter);
        } else {
            mCourseUserListAdapter.notifyDataSetChanged();
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseUserListUi(boolean loadingWithPlaceholder, boolean isRefresh, boolean isReLoad) {
        // Only a placeholder load shows the loading child (1).
        if (loadingWithPlaceholder) {
            mViewAnimator.setDisplayedChild(1);
        }
        // When isRefresh is false, the refresh and load-more indicators are stopped.
        if (!isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmptyCourseUserListUi() {
        // Child 2 is the empty state.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseUserListUi() {
        // Child 3 is the failure state.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedCourseUserUiAction(CourseUserBean courseUserBean) {
        // Opens the editor with the selected row's id and bean.
        showCourseUserEditorPage(courseUserBean.getCourseUserManagementId(), courseUserBean);

    }

    private void showCourseUserEditorPage(String courseUserManagementId, CourseUserBean courseUserBean) {
        // Only the editor's result code is read, and errors are printed; the list refreshes on
        // resume.
        getContainerView().showCourseUserEditorPage(getActivity(), this, courseUserManagementId, courseUserBean).subscribe(new Action1<Result<CourseUserMultiListFragment>>() {
            @Override
            public void call(Result<CourseUserMultiListFragment> CourseUserMultiListFragmentResult) {
                CourseUserMultiListFragmentResult.resultCode();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage() {
        mCourseUserMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Rows here only have a title and an edit button.
     */
    static class CourseUserVh extends RecyclerView.ViewHolder {
        View mEditBtn;
        TextView mTitleTv;

        CourseUserVh(View rootView) {
            super(rootView);
            mEditBtn = rootView.findViewById(R.id.editBtn_courseuser_item_list);
            mTitleTv = rootView.findViewById(R.id.titleTv_courseuser_item_list);
        }

        private static CourseUserVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates courseuser_item_list, a different row layout from the manager page's,
            // without attaching it.
            return new CourseUserVh(inflater.inflate(R.layout.courseuser_item_list, parent, false));
        }
    }


    /**
     * A static factory class to provide convenience of creating sub {@code Fragment}.
     */
    public static class Builder extends CourseUserBaseFragmentBuilder<CourseUserMultiListFragment> implements Parcelable {

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public String getPageTag() {
            // The tag is the fragment's simple class name.
            return PAGE_TAG;
        }

        @Override
        public CourseUserMultiListFragment create() {
            // Each call returns a new fragment with an empty argument bundle.
            CourseUserMultiListFragment fragment = new CourseUserMultiListFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * Required by Parcelable; it builds each Builder through the empty Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {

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
