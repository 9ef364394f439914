/*
 * Shows a paged list of courses for one course class, with pull-to-refresh, loading more on
 * scroll, and empty and failure screens that reload when tapped. The Builder puts the class id and
 * name into the fragment arguments, and onViewCreated reads the id to create a presenter that
 * holds the list data. The adapter keeps no data of its own and asks the presenter for the item
 * count and for each item by position. A ViewAnimator switches between list, loading, empty and
 * failure children (indices 0 to 3). Picking a course opens its detail page, and a RESULT_OK from
 * that page reloads the list from the first page.
 */
package com.welbelia.fun.interestclass.course.view.page;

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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.presenter.CourseMultiListPresenter;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragment;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.inter.CourseMultiListView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

import skin.support.content.res.SkinCompatResources;

/**
 * 课程列表的Fragment, 支持多个类型的课程列表
 */
public class CourseMultiListFragment extends CourseBaseFragment implements CourseMultiListView {
    /**
     * Tag returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = CourseMultiListFragment.class.getSimpleName();
    /**
     * Argument keys are written by Builder.create and read in onViewCreated and initViews, so both
     * sides must use the same constants.
     */
    public static final String ARG_courseclassId = "ARG_courseclassId";
    public static final String ARG_courseclassName = "ARG_courseclassName";

    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CaBaseWebview mWebView;

    /**
     * Created lazily in showCourseListUi, and kept across view recreation while the fragment
     * instance lives.
     */
    private CourseListAdapter mCourseListAdapter;
    /**
     * A new presenter is created in each onViewCreated and detached in onDestroyView; onResume and
     * every listener use it, so they rely on onViewCreated having run first.
     */
    private CourseMultiListPresenter mCourseMultiListPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so nothing called from here may touch
        // views.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.course_fragment_list, container, false);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_course_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_course_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_course_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_course_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_course_fragment_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments set by Builder.create; a fragment made without them gets null from
        // getArguments() and fails here.
        String courseclassId = getArguments().getString(ARG_courseclassId);
        mCourseMultiListPresenter = new CourseMultiListPresenter(courseclassId);
        // The view is attached before listeners are installed and before the first load, so
        // presenter callbacks can reach this fragment.
        mCourseMultiListPresenter.attachView(this);
        uiAction();
        mCourseMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter decide on each resume whether the list needs reloading.
        mCourseMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter from driving views that are being destroyed; the next onViewCreated
        // builds a fresh presenter.
        mCourseMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        String courseclassName = getArguments().getString(ARG_courseclassName);
        // The title comes from the name argument, which the one- and two-argument Builder
        // constructors leave null.
        getToolBarManager().setTitle(courseclassName);
        // The record button's click opens the register record list page.
        getToolBarManager().showSave(false).showRecord(false).clickRecord(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                getContainerView().showRegisterRecordListPage(getActivity());

            }
        });

        // Kept in a field because the scroll listener queries it for visible positions.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The refresh spinner colour is read through the skin resources, so it follows the current
        // skin.
        mSwipeRefreshLayout.setColorSchemeColors(SkinCompatResources.getColor(getContext(), R.color.colorAccent));
        // Stored for the adapter, which inflates every row with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCourseMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked, so scrolling up or passes with dy 0
                // never request a page.
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int itemCount = mLinearLayoutManager.getItemCount();
                    // Example: 5 children visible from position 15 with 20 items gives 5 + 15 >=
                    // 20, so the next page is requested. This can fire on every scroll event while
                    // the end stays in view.
                    if (visibleItemCount + firstVisibleItemPosition >= itemCount) {
                        mCourseMultiListPresenter.loadNextPage();
                    }
                }
            }
        });
        // The empty and failure texts both act as retry buttons that reload from the first page.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mCourseMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mCourseMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    //==============================  课程列表
    @Override
    public void showCourseListUi() {
        // A new adapter is needed when none exists or when a recreated RecyclerView has none, even
        // though the old adapter field survived.
        if (mCourseListAdapter == null || mRecyclerView.getAdapter() == null) {
            mCourseListAdapter = new CourseListAdapter();
            mRecyclerView.setAdapter(mCourseListAdapter);
        } else {
            mCourseListAdapter.notifyDataSetChanged();
        }
        // Child 0 shows the list; the loading, empty and failure methods use children 1, 2 and 3.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseListUi(boolean loading, boolean isRefresh, boolean isLoadMore) {
        // When loading is false the displayed child is left unchanged.
        if (loading) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isRefresh) {
            // The swipe spinner is stopped unless this is a refresh; during a refresh it is left
            // as it is.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyCourseListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedCourseUiAction(final CourseBean courseBean) {
        // The detail page is opened with this fragment as the result target. The result is handled
        // through targetUI() rather than the captured this, so it reaches the fragment instance
        // that receives the result.
        getContainerView().showCourseDetailPage(getActivity(), this, courseBean.getCourseId())
                .subscribe(new Action1<Result<CourseMultiListFragment>>() {
                    @Override
                    public void call(Result<CourseMultiListFragment> courseMultiListFragmentResult) {
                        // Only RESULT_OK triggers a reload; any other result code does nothing.
                        if (courseMultiListFragmentResult.resultCode() == Activity.RESULT_OK) {
                            courseMultiListFragmentResult.targetUI().actFromDetailPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from opening the detail page are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Called from the detail-page result callback to refresh the whole list.
     */
    private void actFromDetailPage() {
        mCourseMultiListPresenter.reLoadFirstPage();
    }

    private void findViews(View view) {
    }

    private void initArgs() {
    }

    /**
     * view holder用来绑定recyclerview中的课程列表的item
     */
    static class CourseVh extends RecyclerView.ViewHolder {
        /**
         * Caches the row's views so they are looked up once per holder, not on every bind.
         */
        TextView mWeekTv;
        View mCourseBgItemList;

        TextView mCountTv;
        TextView mHourTv;
        TextView mTimeT;
        TextView mNameTv;
        TextView CompletedClassesTv;

        CourseVh(View itemView) {
            super(itemView);
            mWeekTv = (TextView) itemView.findViewById(R.id.week_tv_course_item_list);
            mCourseBgItemList = itemView.findViewById(R.id.course_bg_item_list);
            mCountTv = (TextView) itemView.findViewById(R.id.count_tv_course_item_list);
            mHourTv = (TextView) itemView.findViewById(R.id.hour_tv_course_item_list);
            mTimeT = (TextView) itemView.findViewById(R.id.time_tv_course_item_list);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv_course_item_list);
            CompletedClassesTv = (TextView) itemView.findViewById(R.id.CompletedClassesTv_course_item_list);
        }

        /**
         * attachToRoot is false because RecyclerView adds the row view itself.
         */
        private static CourseVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new CourseVh(inflater.inflate(R.layout.course_item_list, parent, false));
        }
    }

    /**
     * 课程列表的适配器
     */
    public class CourseListAdapter extends RecyclerView.Adapter<CourseVh> {

        @Override
        public CourseVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return CourseVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final CourseVh holder, int position) {
            // Each bind reads the course from the presenter by position, so the presenter's list
            // must already hold that position.
            CourseBean courseBean = mCourseMultiListPresenter.getCourseBean8Position(position);
            holder.mNameTv.setText(courseBean.getName());
            // Shows the valid period as start and end dates (yyyy-MM-dd) joined by a hyphen; the
            // next set shows the daily hours as HH:mm.
            holder.mTimeT.setText(String.format("%s-%s", courseBean.getValidStartTime().toString("yyyy-MM-dd"),
                    courseBean.getValidEndTime().toString("yyyy-MM-dd")));
            holder.mWeekTv.setText(courseBean.getWeekNameList());
            holder.mHourTv.setText(String.format("%s-%s", courseBean.getStartTime().toString("HH:mm"),
                    courseBean.getEndTime().toString("HH:mm")));

            // Example: 3 seats left of an enrolment of 20 shows the remaining label followed by
            // "3/20" in the accent colour. Zero or fewer seats shows the full label in red. Both
            // branches set text, colour and background, so a reused row keeps nothing from its
            // previous course.
            if (courseBean.getSurplusQty() > 0) {
                String nameStr = courseBean.getSurplusQty() + "/" + courseBean.getEnrolment();
                holder.mCountTv.setText(String.format("%s%s", getString(R.string.course_remaining), nameStr));
                holder.mCountTv.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorAccent));
                holder.mCourseBgItemList.setBackgroundResource(R.drawable.interest_oriented_class_listbg1_ic);
            } else {
                holder.mCountTv.setText(getString(R.string.course_full));
                holder.mCourseBgItemList.setBackgroundResource(R.drawable.interest_oriented_class_listbg2_ic);
                holder.mCountTv.setTextColor(getResources().getColor(R.color.red));
            }

            // The listener is set again on every bind. It reads getAdapterPosition() at click
            // time, so it gets the row's current position; a row being removed gives
            // RecyclerView.NO_POSITION (-1), which is passed on as is.
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();
                    mCourseMultiListPresenter.selectCourse(holder.getAdapterPosition());
                }
            });

            // The completed-classes marker is shown or hidden per row, which resets it on reused
            // rows.
            SysRes.setVisibleOrGone(holder.CompletedClassesTv,courseBean.isCompletedClasses());
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged in showCourseListUi
            // picks up whatever the presenter currently holds.
            return mCourseMultiListPresenter.getCourseListSize();
        }
    }

    /**
     * 创建该fragment的辅助类
     */
    public static class Builder extends CourseBaseFragmentBuilder<CourseMultiListFragment> implements Parcelable {
        /**
         * Both fields are written to the parcel and to the fragment arguments.
         */
        private String mCourseclassId;
        private String mCourseName;

        /**
         * The course class id defaults to an empty string and the name stays null.
         */
        public Builder(Context context) {
            this(context, "");
        }

        public Builder(Context context, String courseclassId) {
            super(context);
            mCourseclassId = courseclassId;
        }

        public Builder(Context context, String courseclassId, String courseclassName) {
            super(context);
            mCourseclassId = courseclassId;
            mCourseName = courseclassName;
        }

        /**
         * Leaves both the id and the name null.
         */
        public Builder() {
            super();
        }

        @Override
        public CourseMultiListFragment create() {
            CourseMultiListFragment fragment = new CourseMultiListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_courseclassId, mCourseclassId);
            args.putString(ARG_courseclassName, mCourseName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return CourseMultiListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, then name) must match the read order in Builder(Parcel).
            dest.writeString(this.mCourseclassId);
            dest.writeString(this.mCourseName);
        }

        /**
         * Restores the two fields in the same order they were written.
         */
        protected Builder(Parcel in) {
            this.mCourseclassId = in.readString();
            this.mCourseName = in.readString();
        }

        /**
         * The Parcelable contract requires this CREATOR to rebuild Builder instances from a
         * parcel.
         */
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
