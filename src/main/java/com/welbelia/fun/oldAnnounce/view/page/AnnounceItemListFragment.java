/*
 * Lists the announcements of one category, with pull-to-refresh, endless scrolling and a tap that
 * opens an announcement's detail page. The Builder packs the category id and name into the
 * fragment's arguments, and createPresenter, onAttach and initArgs read them back, so the fragment
 * must be created through the Builder. Once the view is created, the views are found and wired and
 * the presenter loads the first page. The first page loads again on every resume, on
 * pull-to-refresh and on taps of the empty area, and further pages load as the list scrolls.
 * Presenter callbacks switch a ViewAnimator between the list (child 0), loading (1) and empty or
 * failure (2), and the adapter reads items and counts straight from the presenter.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

public class AnnounceItemListFragment extends AnnounceBaseFragment<AnnounceItemListView, AnnounceItemListPresenter>
        implements AnnounceItemListView<UserInterface> {

    public static final String PAGE_TAG = AnnounceItemListFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create and read back by createPresenter, onAttach and
     * initArgs.
     */
    public static final String ANNOUNCE_CLASS_ID = "announce_class_id";
    public static final String ANNOUNCE_CLASS_NAME = "notice_class_name";

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;


    /**
     * Created in setOnInteractListener. The refresh and retry handlers reset it, so that endless
     * loading starts over together with the first page.
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;


    private EstateInfoGAPresenter mEstateInfoGAPresenter;
    /**
     * Category name taken from the arguments and used as the toolbar title.
     */
    private String mNoticeClassName;

    @Override
    public AnnounceItemListPresenter createPresenter() {
        // getArguments() must be non-null here, which holds when the Builder created the fragment.
        // The category id selects what the presenter loads.
        long classType = getArguments().getLong(ANNOUNCE_CLASS_ID);
        return new AnnounceItemListPresenter(classType, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Must run before initViews, because the toolbar title there reads mNoticeClassName.
        dataAction();

        mEstateInfoGAPresenter = new EstateInfoGAPresenter(AnnounceMvpModule.getInstance().getEstateCode());
        mEstateInfoGAPresenter.attachView(this);

        long classType = getArguments().getLong(ANNOUNCE_CLASS_ID);
        String className = getArguments().getString(ANNOUNCE_CLASS_NAME);

        // The id is sent as text, so id 42 goes out as "42", along with the category name.
        mEstateInfoGAPresenter.sendEstateInfoTracker_Itemlist_Enter(String.valueOf(classType),className);
    }

// ================================================================================
// data action
// ================================================================================

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        mNoticeClassName = getArguments().getString(ANNOUNCE_CLASS_NAME);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only the tracker presenter is detached here; it was attached in onAttach.
        mEstateInfoGAPresenter.detachView(false);
    }

// ================================================================================
// lifecycle
// ================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_item_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
        // The first page is requested only after uiAction has wired the views, so the presenter's
        // callbacks find mViewAnimator and mRecyclerView already set.
        presenter.reLoadFirstPage();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

// ================================================================================
// init & ui
// ================================================================================

    void uiAction() {
        initUI();
    }

    private void initUI() {
        // 1. find view
        findViews(getView());
        // 2. init views
        initViews();
        // 3. set interact listener
        setOnInteractListener();



    }

    private void findViews(View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_announce_fragment_item_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_item_list);
        mEmptyLinearLayout = (LinearLayout)view.findViewById(R.id.empty_ll_announce_fragment_item_list);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume, in addition to onViewCreated, brings the first page up to
        // date whenever the fragment comes back to the foreground.
        presenter.reLoadFirstPage();
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(mNoticeClassName);
        }

        // This must be a LinearLayoutManager, because setOnInteractListener casts the layout
        // manager to that type.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }

    private void setOnInteractListener() {
        // A pull reloads the first page and resets the endless-scroll listener, so that paging
        // starts over from the top.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });

        // The cast relies on initViews having run first; before it, getLayoutManager() would
        // return null.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadNextPage();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mEmptyLinearLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();

                // Tapping the empty or failure area retries the same way a pull-to-refresh does.
                presenter.reLoadFirstPage();
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
    }





// ================================================================================
// implements interface
// ================================================================================

    @Override
    public void updateAnnounceItemListUi() {
        // Child 0 shows the list. The adapter is created once and set on the RecyclerView; later
        // updates only notify it, because it reads items straight from the presenter.
        mViewAnimator.setDisplayedChild(0);

        if (mAnnounceItemListAdapter == null) {
            mAnnounceItemListAdapter = new AnnounceItemListAdapter();
            mRecyclerView.setAdapter(mAnnounceItemListAdapter);
        }else
            mAnnounceItemListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
        // Empty and failed loads both show child 2, which holds the tap-to-retry area.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean isFirstPage, boolean isSinglePage, boolean isError) {
        // The loading child covers the list only for the first page, so later pages load while the
        // current list stays visible. The refresh spinner is stopped unless isSinglePage is true.
        if (isFirstPage) {
            mViewAnimator.setDisplayedChild(1);
        }

        if (!isSinglePage) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showFailAnnounceItemListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Stays null until the first successful update, which is when updateAnnounceItemListUi creates
     * it.
     */
    private AnnounceItemListAdapter mAnnounceItemListAdapter;
    public class AnnounceItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_item_list_item,parent,false);
            // The holder takes the parent's context so that it can format dates without reaching
            // back to the fragment.
            return AnnounceItemListHolder.newHolder(parent.getContext(),view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AnnounceItemListHolder viewHolder = (AnnounceItemListHolder)holder;
            AnnounceItemListBean announceItemListBean = presenter.getAnnounceItemListBean(position);
            viewHolder.bindTo(position, announceItemListBean);
            // A new listener is set on every bind. The click looks the item up by the holder's
            // current adapter position, so it picks the right item even after the list has
            // changed.
            viewHolder.bindListener(new ItemListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceItemListBean announceItemListBean = presenter.getAnnounceItemListBean(position);

                    showAnnounceDetailPage(announceItemListBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getAnnounceItemListCount();
        }
    }

    /**
     * Declared static, so it keeps its own Context for string lookups instead of reaching the
     * fragment.
     */
    public static class AnnounceItemListHolder extends RecyclerView.ViewHolder{

        TextView mEstateTitleName;
        TextView mReleaseDate;
        LinearLayout Lin_announce_item;

        private Context mContext;

        public AnnounceItemListHolder(Context context, View itemView) {
            super(itemView);

            mContext = context;

            mEstateTitleName = (TextView) itemView.findViewById(R.id.tv_estateinfo_title);
            mReleaseDate = (TextView) itemView.findViewById(R.id.tv_release_date);
            Lin_announce_item = (LinearLayout)itemView.findViewById(R.id.lin_announce_item);
        }

        public void bindTo(int position, AnnounceItemListBean announceItemListBean) {

            // Items for which isUnreadNotice() is true get the utils_item_bg5 background and the
            // others get the gray one; the background is set on every bind, so a recycled row does
            // not keep a stale look.
            int resId = announceItemListBean.isUnreadNotice()? R.drawable.utils_item_bg5: R.drawable.announce_item_gray_unread_bg;
            Lin_announce_item.setBackgroundResource(resId);


            mEstateTitleName.setText(announceItemListBean.getTitle());
            // If the date helper returns null, for example on a date it cannot parse, the date
            // view is left empty.
            mReleaseDate.setText(generateTimeTip4Style_of_time_004(mContext, announceItemListBean.getPubDate()));
        }


        /**
         * Although private, this is callable from the adapter, because both are nested in the same
         * outer class.
         */
        private void bindListener(final ItemListClickListener listener) {
            itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    listener.onClick(getAdapterPosition());
                }
            });
        }

        private static AnnounceItemListHolder newHolder(Context context, View itemView) {
            return new AnnounceItemListHolder(context, itemView);
        }
    }

    @Override
    public boolean onBackPressed() {

        /*
         * 从 itemList 返回时，清除该界面的缓存数据
         */
        presenter.clearCache();
        // The cache is cleared before super decides whether the back press was consumed, so it is
        // cleared either way.
        return super.onBackPressed();
    }

    private void showAnnounceDetailPage(AnnounceItemListBean announceItemListBean) {
        // A null item is ignored, so a click with no matching item opens nothing.
        if(announceItemListBean!=null) {

            long noticeId = announceItemListBean.getNoticeId();
            int type = AnnounceMvpModule.getInstance().getType();

            // The string "Itemlist" and the module type go to the detail page with the notice id.
            // The success result is ignored and errors are only printed.
            getContainerView().showAnnounceDetailPage(getActivity(), this, "Itemlist", noticeId,type)
                    .subscribe(new Action1<Result<AnnounceItemListFragment>>() {
                        @Override
                        public void call(Result<AnnounceItemListFragment> result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Carries a clicked row's adapter position to the handler set in onBindViewHolder.
     */
    public interface ItemListClickListener {
        void onClick(int position);
    }

// ================================================================================
// customer method
// ================================================================================

    public static String generateTimeTip4Style_of_time_004(Context context, String pubDate) {
        // Turns a publication date string into a relative label. A date three or more days old
        // prints as yyyy-MM-dd. One between one and three days old gives the one-day or two-day
        // string, chosen by whole days elapsed. Anything newer, future dates included, gives the
        // today string. Any exception, such as one from an unparseable pubDate, leaves the result
        // null.
        String describeStr = null;
        try {
            DateTime todayTime = DateTime.now();
            DateTime pubDateTime = new DateTime(pubDate);
            DateTime threeDayAgo = todayTime.plusDays(-3); // 前三天
            // A date exactly three days old is not after threeDayAgo, so it falls to the
            // formatted-date branch.
            if (threeDayAgo.isBefore(pubDateTime)) {
                DateTime oneDayAgo = todayTime.plusDays(-1); // 昨天
                if (threeDayAgo.isBefore(pubDateTime) && oneDayAgo.isAfter(pubDateTime)) {
                    // Whole days elapsed, truncated: 30 hours gives 1 and the one-day string,
                    // while 50 or 71 hours give 2 and the two-day string.
                    int distantDay = (int) Math.abs((todayTime.getMillis() - pubDateTime.getMillis()) / 1000 / 3600 / 24);

                    if (distantDay == 1) {
                        describeStr = context.getResources().getString(R.string.one_day_ago); // "一天前"
                    } else {
                        describeStr = context.getResources().getString(R.string.tow_day_age); // "两天前"
                    }
                } else {
                    DateTime oneHourAgo = todayTime.plusHours(-1); // 一小时前
                    // Within the last day both branches give the today string, whether or not the
                    // date is more than an hour old.
                    if (oneDayAgo.isBefore(pubDateTime) && oneHourAgo.isAfter(pubDateTime)) {
                        describeStr = context.getResources().getString(R.string.utils_text_my_today); // "今天"
                    } else {
                        describeStr = context.getResources().getString(R.string.utils_text_my_today); // "今天"
                    }
                }
            } else {
                pubDateTime = new DateTime(pubDate);
                // Older dates are printed with Joda's pattern as four-digit year, two-digit month
                // and two-digit day, separated by hyphens.
                describeStr = pubDateTime.toString("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return describeStr;

    }

// ================================================================================
// builder
// ================================================================================

    public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragment> {
        /**
         * Values passed in by the caller and copied into the argument bundle by create.
         */
        private long noticeClassId;
        private String noticeClassName;

        public Builder(Context context,String noticeClassName, long noticeClassId) {
            super(context);
            this.noticeClassId = noticeClassId;
            this.noticeClassName = noticeClassName;
        }

        @Override
        public AnnounceItemListFragment create() {

            AnnounceItemListFragment fragment = new AnnounceItemListFragment();

            Bundle bundle = new Bundle();
            // These keys must match the ones read by createPresenter, onAttach and initArgs, or
            // those methods read nothing back.
            bundle.putString(ANNOUNCE_CLASS_NAME, noticeClassName);
            bundle.putLong(ANNOUNCE_CLASS_ID, noticeClassId);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
