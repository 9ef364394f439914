/*
 * Shows the paged list of course classes, a news line that may scroll, and a button that fetches a
 * web URL and opens it as a PDF page. The list's data and paging logic live in
 * CourseClassMultiListPresenter. The presenter calls back into the show*Ui methods, which switch a
 * ViewAnimator between its list, loading, empty and fail children, while the adapter reads rows
 * and the count straight from the presenter. In onViewCreated the base class first sets up the
 * title bar; then the presenters are created and attached and the views looked up, and only then
 * is the first page requested. onResume asks the list presenter to check for a refresh, and
 * onDestroyView detaches all three presenters.
 */
package com.welbelia.fun.interestclass.courseclass.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.fun.interestclass.courseclass.presenter.CourseClassMultiListPresenter;
import com.welbelia.fun.interestclass.courseclass.view.base.CourseClassBaseFragment;
import com.welbelia.fun.interestclass.courseclass.view.base.CourseClassBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassMultiListView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassTitleBarView;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.fun.interestclass.other.presenter.GetInterestClassInfoPresenter;
import com.welbelia.fun.interestclass.other.presenter.GetWebUrlPresenter;
import com.welbelia.fun.interestclass.other.view.inter.GetInterestClassInfoView;
import com.welbelia.fun.interestclass.other.view.inter.GetWebUrlView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.xiaweizi.marquee.MarqueeTextView;

import java.io.UnsupportedEncodingException;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseClassMultiListFragment extends CourseClassBaseFragment
        implements CourseClassMultiListView, GetInterestClassInfoView, GetWebUrlView {

    public static final String PAGE_TAG = CourseClassMultiListFragment.class.getSimpleName();

    /**
     * Builder(Parcel) goes through the no-argument super constructor, and writeToParcel writes
     * nothing. A Builder rebuilt by CREATOR therefore carries none of the state passed to
     * Builder(Context).
     */
    public static class Builder extends CourseClassBaseFragmentBuilder<CourseClassMultiListFragment> implements Parcelable {

        public Builder(Context ctx) {
            super(ctx);
        }

        public Builder() {
        }

        @Override
        public CourseClassMultiListFragment create() {
            CourseClassMultiListFragment fragment = new CourseClassMultiListFragment();
            // An empty bundle is still attached, so getArguments() on the new fragment returns a
            // bundle rather than null.
            Bundle args = new Bundle();
            fragment.setArguments(args);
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

    /**
     * These view fields stay null until findViews runs from uiAction inside onViewCreated.
     */
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MarqueeTextView mMarqueeView;
    LinearLayout mNewsLl;
    View mPdfBtn;

    /**
     * Set during view creation, except the adapter, which showCourseClassListUi creates on first
     * use.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private CourseClassListAdapter mCourseClassListAdapter;
    private CourseClassMultiListPresenter mCourseClassMultiListPresenter;
    private GetWebUrlPresenter mGetWebUrlPresenter;
    private GetInterestClassInfoPresenter mGetInterestClassInfoPresenter;

    /**
     * Called from onAttach, before any view exists, so it may only touch non-view state.
     */
    void dataAction() {
        initArgs();
    }

    // uiAction goes after dataAction
    void uiAction() {
        // getView() is non-null here because uiAction runs inside onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_courseclass_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_courseclass_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_courseclass_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_courseclass_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_courseclass_fragment_list);
        mMarqueeView = (MarqueeTextView) rootView.findViewById(R.id.marqueeTv_courseclass_fragment_list);
        mPdfBtn = rootView.findViewById(R.id.pdfBtn_courseclass_fragment_list);
        mNewsLl = ((LinearLayout) rootView.findViewById(R.id.lin_news));
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        CourseClassTitleBarView barView = getToolBarManager();
        // Only a top-level page configures the shared toolbar; when nested, the parent's title and
        // buttons are left alone. The base onViewCreated has already renewed the bar, so the
        // record icon shown here is not hidden again.
        if (getParentFragment() == null && barView != null) {
            barView.setTitle(R.string.interest_class_course);
            barView.showRecord(true);
            barView.clickRecord(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    this.showMethodPathInLogCat();
                    getContainerView().showRegisterRecordListPage(getActivity());
                }
            });
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The inflater is kept for the adapter's view holders, which are created only after this
        // point.
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    private void setOnInteractListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page;
                // showLoadingCourseClassListUi stops the spinner when it reports no data to show.
                mCourseClassMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more when scrolling down with the last item in view. With 20 items, 5
                // children on screen and the first visible at position 15, 5 + 15 = 20 >= 20, so
                // loadNextPage is called. The check can pass on each downward scroll event while
                // the end stays in view.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mCourseClassMultiListPresenter.loadNextPage();
                }
            }
        });

        // Tapping the empty or fail message retries from the first page.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                this.showMethodPathInLogCat();
                mCourseClassMultiListPresenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                this.showMethodPathInLogCat();
                mCourseClassMultiListPresenter.reLoadFirstPage();
            }
        });

        // The button only requests the URL; showGetWebUrlSuccUi opens the page once it arrives.
        mPdfBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                this.showMethodPathInLogCat();
                mGetWebUrlPresenter.GetWebUrl();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach runs first, so the container is checked and stored before dataAction.
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.courseclass_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls super first, so the base class has fetched and renewed the toolbar before
        // initViews sets its title and record button.
        super.onViewCreated(view, savedInstanceState);

        // New presenters are made for each view, so a recreated view gets fresh instances, which
        // onDestroyView detaches again.
        mCourseClassMultiListPresenter = new CourseClassMultiListPresenter("15150B3A1F7C8F4F");
        mCourseClassMultiListPresenter.attachView(this);

        mGetWebUrlPresenter = new GetWebUrlPresenter();
        mGetWebUrlPresenter.attachView(this);

        mGetInterestClassInfoPresenter = new GetInterestClassInfoPresenter();
        mGetInterestClassInfoPresenter.attachView(this);

        // Must run before the first load requests, because the presenters' callbacks switch
        // mViewAnimator and the refresh layout, which are only found here.
        uiAction();

        mCourseClassMultiListPresenter.reLoadFirstPage();
        mGetInterestClassInfoPresenter.GetInterestClassInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter decides whether to reload; nothing here forces a reload.
        mCourseClassMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter was attached in onViewCreated, so attach and detach pair up once per
        // view.
        mGetWebUrlPresenter.detachView(false);
        mGetInterestClassInfoPresenter.detachView(false);
        mCourseClassMultiListPresenter.detachView(false);
    }


    /**
     * Empty because create() puts nothing into the arguments bundle.
     */
    private void initArgs() {
    }

    @Override
    public void showCourseClassListUi() {
        // The adapter is reused only while the current RecyclerView still holds one. After the
        // view is recreated, the new RecyclerView has no adapter, so a new one is set even when
        // the old field is non-null. ViewAnimator children used in this class: 0 list, 1 loading,
        // 2 empty, 3 fail.
        if (mCourseClassListAdapter != null && mRecyclerView.getAdapter() != null) {
            mCourseClassListAdapter.notifyDataSetChanged();
        } else {
            mCourseClassListAdapter = new CourseClassListAdapter();
            mRecyclerView.setAdapter(mCourseClassListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseClassListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer) {
        // Only a first-page load swaps to the loading child; later pages keep the list on screen.
        if (isFirstPage) {
            //!<html仅限于--显示等待列表界面-- & ...android仅限于--显示 ViewAnimator 的 LoadingPage-->
            mViewAnimator.setDisplayedChild(1);
        }
        if (!hasData2Show) {
            //!<html仅限于--中断下拉刷新界面动作-->
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyCourseClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseClassListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    public class CourseClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CourseClassVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CourseClassVh vh = (CourseClassVh) holder;
            // Rows and their count come from the presenter on each call, so notifyDataSetChanged
            // is enough to show its new data.
            CourseClassBean ccb = mCourseClassMultiListPresenter.getCourseClassBean8Position(position);
            vh.mTitleTv.setText(ccb.getCourseClassName());
            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    this.showMethodPathInLogCat();
                    // getAdapterPosition is read at click time, so the selection follows the row's
                    // current position even if items moved after this bind.
                    mCourseClassMultiListPresenter.selectCourseClass(vh.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCourseClassMultiListPresenter.getCourseClassListSize();
        }

    }

    static class CourseClassVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;

        CourseClassVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_courseclass_item_list);
        }

        private static CourseClassVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false; RecyclerView adds the item view itself.
            View itemView = inflater.inflate(R.layout.courseclass_item_list, parent, false);
            CourseClassVh holder = new CourseClassVh(itemView);
            return holder;
        }

    }

    @Override
    public void showSelectedCourseClassUiAction(CourseClassBean courseClassBean) {
        // The container opens the detail page for the chosen id and name and emits its result. On
        // RESULT_OK the list is reloaded through result.targetUI(), the fragment instance the
        // result is delivered to. Any other result code is ignored, and errors are only printed.
        this.getContainerView()
                .showCourseClassDetailPage(getActivity(), this, courseClassBean.getCourseClassId(), courseClassBean.getCourseClassName())
                .subscribe(new Action1<Result<CourseClassMultiListFragment>>() {
                    @Override
                    public void call(Result<CourseClassMultiListFragment> result) {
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

    /**
     * Reloads from the first page so that changes made on the detail page show up in the list.
     */
    private void actFromDetailPage() {
        mCourseClassMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void showGetWebUrlSuccUi(OtherServerInterface.GetWebUrlArg getWebUrlArg, ResultBean resultBean) {
        // Builds an app-local PDF page address from the title string and the returned web URL,
        // then hands it to the container's page starter.
        String yoUrl = AppPageUrls.Common.Pdf.newAppLocalInstance(getResourceString(R.string.courseclass_table), resultBean.getWebUrl(), true);
        getContainerView().getAppPageStarterPresenter().startAppPage(yoUrl);
    }

    @Override
    public void showGetWebUrlFailUi(OtherServerInterface.GetWebUrlArg getWebUrlArg) {

    }

    @Override
    public void showGetInterestClassInfoSuccUi(OtherServerInterface.GetInterestClassInfoArg getInterestClassInfoArg, ResultBean resultBean) {
        // A null or empty content hides the whole news row; the text is still set.
        String news = resultBean.getContent();
        if (TextUtils.isEmpty(news)) {
            mNewsLl.setVisibility(View.GONE);
        }
        mMarqueeView.setText(news);
        // Scrolling starts only above 45 GBK bytes, where an ASCII character counts 1 and a
        // Chinese character 2. For example, 30 Chinese characters make 60 bytes and scroll, while
        // 40 ASCII letters make 40 and stay still.
        int newsLen = this.getInputtedBytesLen(news);
        int limitLen = 45;
        if (newsLen > limitLen) {
            mMarqueeView.startScroll();
        }
    }

    /**
     * Returns 0 for null or when GBK is unsupported, so in those cases the marquee never starts
     * scrolling.
     */
    private int getInputtedBytesLen(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    @Override
    public void showGetInterestClassInfoFailUi(OtherServerInterface.GetInterestClassInfoArg getInterestClassInfoArg) {

    }

}
