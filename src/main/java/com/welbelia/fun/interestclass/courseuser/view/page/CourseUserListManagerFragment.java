/*
 * Shows a pageable, pull-to-refresh list of course users, each of which can be edited or deleted,
 * and lets the user add new ones. In onViewCreated two presenters are built and attached to this
 * fragment. The list presenter owns the loaded rows, so the adapter takes its size and items from
 * it. The second presenter takes delete requests, and its success callback re-runs a refresh and
 * sets the hosting activity's result to OK. A ViewAnimator switches by index between the list (0),
 * loading (1), empty (2) and failure (3) children as the list callbacks arrive, and onResume
 * reloads page one each time the page comes back.
 */
package com.welbelia.fun.interestclass.courseuser.view.page;

import android.app.Activity;
import android.content.Context;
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
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.model.bean.ResultBean;
import com.welbelia.fun.interestclass.courseuser.presenter.CourseUserCreatorPresenter;
import com.welbelia.fun.interestclass.courseuser.presenter.CourseUserMultiListPresenter;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragment;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserCreatorView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserMultiListView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseUserListManagerFragment extends CourseUserBaseFragment implements CourseUserMultiListView, CourseUserCreatorView {
    public static final String PAGE_TAG = CourseUserListManagerFragment.class.getSimpleName();

    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;//下拉刷新
    View mAddBtn;

    /**
     * Owns the paged course-user rows; the adapter, the refresh listeners and the retry taps all
     * go through it.
     */
    private CourseUserMultiListPresenter mCourseUserMultiListPresenter;
    /**
     * Used here only to delete rows; its outcome arrives through the creator-view callbacks below.
     */
    private CourseUserCreatorPresenter mCourseUserDeletePresenter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created lazily in showCourseUserListUi, so it stays null until the first successful load.
     */
    private CourseUserListAdapter mCourseUserListAdapter;
    private LayoutInflater mLayoutInflater;

    /**
     * Called from onAttach, before any view exists, so it must not touch views or presenters.
     */
    void dataAction() {
        initArgs();
    }

    /**
     * Needs getView() to be non-null, so it can run only after onCreateView. It runs after the
     * presenters exist because the listeners it installs dereference them.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {

        // All ids come from courseuser_manager_fragment_list; a missing id leaves its field null
        // and crashes when a listener is set.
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
        // Hides the toolbar manager text that the plain list page shows to open this page.
        getToolBarManager().setTitle(getResourceString(R.string.courseuser_11)).showManagerTv(false);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // With auto load-more on, onLoadMore fires as the list nears its end; the spinner is
        // stopped in showLoadingCourseUserListUi.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page one, not from the current page.
                mCourseUserMultiListPresenter.reLoadFirstPage();
            }
        });

        //上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page; the presenter tracks which page that is.
                mCourseUserMultiListPresenter.loadNextPage();
            }
        });

        // The empty and failure texts act as retry buttons, and both reload page one.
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
        // Argument setup runs at attach time, ahead of onViewCreated.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.courseuser_manager_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both presenters get the same fixed string argument. They must be attached before
        // uiAction, because the listeners it installs call them.
        mCourseUserMultiListPresenter = new CourseUserMultiListPresenter("15150B3A1F7C8F4F");
        mCourseUserMultiListPresenter.attachView(this);
        mCourseUserDeletePresenter = new CourseUserCreatorPresenter("15150B3A1F7C8F4F");
        mCourseUserDeletePresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the editor page, so edits made there
        // appear.
        mCourseUserMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters are detached with the view and recreated in the next onViewCreated, so
        // none keeps a stale view.
        mCourseUserMultiListPresenter.detachView(false);
        mCourseUserDeletePresenter.detachView(false);
    }

    /**
     * Holds no data of its own: count and items are read from the list presenter, so it must be
     * notified whenever that list changes.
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
            // The bean is looked up at bind time and captured by the delete listener below.
            final CourseUserBean lItem = mCourseUserMultiListPresenter.getCourseUserBean8Position(position);
            lHolder.mAcountTv.setText(lItem.getResidentCard());
            lHolder.mTitleTv.setText(lItem.getName());
            lHolder.mEditBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Uses the adapter position at click time rather than the bound position, so
                    // the correct row is selected even if rows shifted after binding.
                    mCourseUserMultiListPresenter.selectCourseUser(lHolder.getAdapterPosition());

                }
            });
            lHolder.mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Deletes by the id captured when the row was bound; the refresh follows from
                    // showUploadEditedCourseUserSuccUi.
                    mCourseUserDeletePresenter.deleteCourseUser(lItem.getCourseUserManagementId());

                }
            });


            // A row tap only logs; editing and deleting go through the buttons.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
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
        // A new adapter is set on the first load, or when the RecyclerView has none. For example,
        // after onDestroyView and a fresh onViewCreated, the field is still set but the new
        // RecyclerView has no adapter, so one is attached. Otherwise the whole list is redrawn.
        if (mCourseUserListAdapter == null || mRecyclerView.getAdapter() == null) {
            mCourseUserListAdapter = new CourseUserListAdapter();
            mRecyclerView.setAdapter(mCourseUserListAdapter);
        } else {
            mCourseUserListAdapter.notifyDataSetChanged();
        }
        // Child 0 is the list.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseUserListUi(boolean loadingWithPlaceholder, boolean isRefresh, boolean isReLoad) {
        // Only a placeholder load switches to the loading child (1); other loads keep the current
        // child visible.
        if (loadingWithPlaceholder) {
            mViewAnimator.setDisplayedChild(1);
        }
        // When isRefresh is false, both the refresh and load-more indicators are stopped; while it
        // is true, they keep spinning.
        if (!isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmptyCourseUserListUi() {
        // Child 2 is the empty state, whose text retries on tap.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseUserListUi() {
        // Child 3 is the failure state, whose text retries on tap.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedCourseUserUiAction(CourseUserBean courseUserBean) {
        // Opens the editor for an existing row with its id and bean.
        showCourseUserEditorPage(courseUserBean.getCourseUserManagementId(), courseUserBean);

    }

    private void showCourseUserEditorPage(String courseUserManagementId, CourseUserBean courseUserBean) {
        // Only the result code is read from the editor's result; the list is refreshed afterwards
        // by onResume. Errors are printed to the log.
        getContainerView().showCourseUserEditorPage(getActivity(), this, courseUserManagementId, courseUserBean).subscribe(new Action1<Result<CourseUserListManagerFragment>>() {
            @Override
            public void call(Result<CourseUserListManagerFragment> CourseUserListManagerFragmentResult) {
                CourseUserListManagerFragmentResult.resultCode();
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

    @Override
    public void showCourseUserEditorUI(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg) {

    }

    @Override
    public void showUploadEditedCourseUserSuccUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg, ResultBean resultBean) {
        // autoRefresh plays the pull animation and fires the OnRefreshListener, which reloads page
        // one. RESULT_OK is the code the caller of this activity receives.
        mSmartRefreshLayout.autoRefresh();
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showUploadEditedCourseUserFailUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg) {

    }

    /**
     * Looks up the four row views once per inflated row, so rebinding reuses them.
     */
    static class CourseUserVh extends RecyclerView.ViewHolder {
        View mEditBtn;
        TextView mTitleTv;
        TextView mAcountTv;
        View mDeleteBtn;

        CourseUserVh(View rootView) {
            super(rootView);
            mEditBtn = rootView.findViewById(R.id.editBtn_courseuser_item_list);
            mTitleTv = rootView.findViewById(R.id.titleTv_courseuser_item_list);
            mAcountTv = rootView.findViewById(R.id.acountTv_user_course);
            mDeleteBtn = rootView.findViewById(R.id.deleteBtn_courseuser_item_list);
        }

        /**
         * Inflates without attaching, because the RecyclerView adds the row itself.
         */
        private static CourseUserVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new CourseUserVh(inflater.inflate(R.layout.courseuser_manager_item_list, parent, false));
        }
    }

    /**
     * A static factory class to provide convenience of creating sub {@code Fragment}.
     */
    public static class Builder extends CourseUserBaseFragmentBuilder<CourseUserListManagerFragment> implements Parcelable {

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public String getPageTag() {
            // The tag is the fragment's simple class name, which is the same for every instance.
            return PAGE_TAG;
        }

        @Override
        public CourseUserListManagerFragment create() {
            // Each call returns a new fragment with an empty argument bundle.
            CourseUserListManagerFragment fragment = new CourseUserListManagerFragment();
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
         * Required by Parcelable; each unparceled Builder goes through the empty Parcel
         * constructor.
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
