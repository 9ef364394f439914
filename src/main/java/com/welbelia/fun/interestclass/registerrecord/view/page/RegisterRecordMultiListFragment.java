/*
 * Shows a paged, pull-to-refresh list of registration records whose data lives in a presenter; the
 * fragment only renders and forwards events. The presenter is built and attached in onViewCreated
 * and detached in onDestroyView, and it calls back into the show* methods, which switch a
 * ViewAnimator between list (child 0), loading (1), empty (2) and fail (3). Reloads come from
 * swipe, taps on the empty or fail text, onResume, and an OK result from the detail page;
 * scrolling to the end asks for the next page. The adapter takes each row's count and data from
 * the presenter by position, and the Builder creates the fragment with an empty argument bundle.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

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

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordMultiListPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

import skin.support.content.res.SkinCompatResources;

/**
 * 报名记录列表
 */

public class RegisterRecordMultiListFragment extends RegisterRecordBaseFragment
        implements RegisterRecordMultiListView {

    /**
     * Equal to the class's simple name; the Builder returns it from getPageTag.
     */
    public static final String PAGE_TAG = RegisterRecordMultiListFragment.class.getSimpleName();

    /**
     * Created anew on each onViewCreated, so it is null until the first view exists; the listeners
     * and adapter all read it through this field.
     */
    private RegisterRecordMultiListPresenter mRegisterRecordMultiListPresenter;
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set in initViews; the adapter's onCreateViewHolder needs it, so it must be set before the
     * first adapter is created.
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Kept across view recreation; showRegisterRecordListUi checks the RecyclerView's own adapter
     * too, so a rebuilt view gets a fresh adapter instead of a notify on a detached one.
     */
    private RegisterRecordListAdapter mRegisterRecordListAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_registerrecord_fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegisterRecordMultiListPresenter = new RegisterRecordMultiListPresenter("15150B3A1F7C8F4F");
        mRegisterRecordMultiListPresenter.attachView(this);
        uiAction();
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRegisterRecordMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRegisterRecordMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView() is non-null here because this is called from onViewCreated, after onCreateView
        // returned the inflated layout.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mFailTv = view.findViewById(R.id.failTv_registerrecord_fragment_list);
        mEmptyTv = view.findViewById(R.id.emptyTv_registerrecord_fragment_list);
        mViewAnimator = view.findViewById(R.id.viewAnimator_registerrecord_fragment_list);
        mRecyclerView = view.findViewById(R.id.list_rv_registerrecord_fragment_list);
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_registerrecord_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title is set only when this fragment is hosted directly; when nested inside another
        // fragment the parent owns the title.
        RegisterRecordTitleBarView toolbarManager = getToolBarManager();
        if (toolbarManager != null) {
            /**
             *  子加载的时候 不需要 设置title
             */
            if (getParentFragment() == null) {
                toolbarManager.setTitle(R.string.course_record_title_list);
            }
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        // Paging trigger, for downward scrolls only (dy > 0). Example: 5 visible rows starting at
        // position 15 with 20 items gives 5 + 15 = 20 >= 20, so the next page is requested. It can
        // fire on several consecutive scroll events at the end, so loadNextPage may be called more
        // than once.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        mRegisterRecordMultiListPresenter.loadNextPage();
                    }
                }
            }
        });
        // Both the empty and the fail text act as retry buttons that restart from the first page;
        // the debounced listener ignores rapid repeat taps.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showRegisterRecordListUi() {
        if (mRegisterRecordListAdapter != null
                && mRecyclerView.getAdapter() != null) {
            mRegisterRecordListAdapter.notifyDataSetChanged();
        } else {
            mRegisterRecordListAdapter = new RegisterRecordListAdapter();
            mRecyclerView.setAdapter(mRegisterRecordListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordListUi(boolean isFirstPage, boolean isNextPage, boolean isPreviousPage) {
        if (isFirstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isNextPage) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRegisterRecordUiAction(RegisterRecordBean registerRecordBean) {
        getContainerView().showRegisterRecordDetailPage(getActivity(),
                RegisterRecordMultiListFragment.this,
                registerRecordBean.getRegisterRecordId()).subscribe(new Action1<Result<RegisterRecordMultiListFragment>>() {
            @Override
            public void call(Result<RegisterRecordMultiListFragment> registerRecordMultiListFragmentResult) {
                if (registerRecordMultiListFragmentResult.resultCode() == Activity.RESULT_OK) {
                    registerRecordMultiListFragmentResult.targetUI().actFromDetailPage();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage() {
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    private void initArgs() {
    }

    public class RegisterRecordListAdapter
            extends RecyclerView.Adapter<RegisterRecordVh> {

        @Override
        public RegisterRecordVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterRecordVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterRecordVh holder, int position) {
            final RegisterRecordBean registerRecordBean = mRegisterRecordMultiListPresenter
                    .getRegisterRecordBean8Position(position);

            Integer payStatusResId = registerRecordBean.getStatusResId();
            holder.mPayStatusTv.setText(getString(payStatusResId));
            // Picks one of eight colour resources by the record's status, then resolves it through
            // the skin library so the active skin's colour is used.
            int color = registerRecordBean.getObj8Status(
                    R.color.colorAccent, R.color.color_333333,
                    R.color.red, R.color.color_999999,
                    R.color.color_333333, R.color.color_333333,
                    R.color.color_333333, R.color.colorAccent
            );
            color = SkinCompatResources.getColor(getContext(), color);
            holder.mPayStatusTv.setTextColor(color);
            /**
             *  是否显示取消布局
             */
            boolean showCancelLl = registerRecordBean.getObj8Status(
                    false, false,
                    false, true,
                    false, false,
                    false, false
            );
            // The visibility flags below use the same eight slots in the same order as the colour
            // list. The cancel block is true only in the fourth slot, pay success only in the
            // second, abolish only in the sixth, refund only in the seventh.
            SysRes.setVisibleOrGone(holder.mCancelLl, showCancelLl);

            holder.mCancelTimeTv.setText(registerRecordBean.getCancelTime()
                    .toString("yyyy-MM-dd HH:mm"));
            holder.mCancelReasonTv.setText(String.format(
                    getResourceString(R.string.course_13), registerRecordBean.getStaffCancelReson()));
            SysRes.setVisibleOrGone(holder.mCancelReasonTv, registerRecordBean.isStaffCancel());
            /**
             *  是否显示 待支付布局
             */
            boolean showWaitingForPay = registerRecordBean.isStatusWaitingForPay();
            SysRes.setVisibleOrGone(holder.mWaitingForPayLl, showWaitingForPay);
            /**
             *  是否显示 支付成功布局
             */
            boolean showPaySuccessLl = registerRecordBean.getObj8Status(
                    false, true,
                    false, false,
                    false, false,
                    false, false
            );
            SysRes.setVisibleOrGone(holder.mPaySuccessLl, showPaySuccessLl);

            boolean showAbolish = registerRecordBean.getObj8Status(
                    false, false,
                    false, false,
                    false, true,
                    false, false
            );
            SysRes.setVisibleOrGone(holder.mAbolishTimeTv, showAbolish);
            final DateTime abolishTime = registerRecordBean.getAbolishTime();
            // Both a non-null abolish time and the seventh status are required. The abolish text is set
            // for the sixth status with a non-null time, so the time is never formatted from null here.
            boolean showRefund = abolishTime != null && registerRecordBean.getObj8Status(
                    false, false,
                    false, false,
                    false, false,
                    true, false
            );
            // The else branch blanks the text so a recycled holder does not keep a previous row's
            // abolish time.
            if (showAbolish && abolishTime != null) {
                holder.mAbolishTimeTv.setText(
                        String.format(
                                getString(R.string.course_14),
                                abolishTime.toString("yyyy-MM-dd HH:mm:ss")
                        )
                );
            } else {
                holder.mAbolishTimeTv.setText("");
            }
            SysRes.setVisibleOrGone(holder.mRefundTimeTv, showRefund);

            holder.mRefundTimeTv.setText(
                    String.format(
                            getString(R.string.course_15),
                            registerRecordBean.getRefundDateTime().toString("yyyy-MM-dd HH:mm:ss")
                    )
            );


            holder.mPaySuccessTimeTv.setText(registerRecordBean.getChargeTime().toString("yyyy-MM-dd HH:mm"));
            // A latest pay type of 1 shows the pay-before deadline as a date only; any other value
            // shows the full time to the second.
            if (registerRecordBean.getLatestPayType() == 1) {
                holder.mPayLastTime.setText(String.format(getString(R.string.course_pay_before_time), registerRecordBean.getChargeTime().toString("yyyy-MM-dd")));
            } else {
                holder.mPayLastTime.setText(String.format(getString(R.string.course_pay_before_time), registerRecordBean.getChargeTime().toString("yyyy-MM-dd HH:mm:ss")));
            }
            holder.mCourseNameTv.setText(registerRecordBean.getCourseName());
            // Joins the validity start and end dates with a hyphen, e.g. 2020-01-01-2020-03-31.
            holder.mWeekTimeTv.setText(registerRecordBean.getValidStartTime().toString("yyyy-MM-dd")+"-"+(registerRecordBean.getValidEndTime().toString("yyyy-MM-dd")));
            /**
             * 发票仅有支付完成 才有资格
             */
            boolean canLookInvoice = registerRecordBean.getObj8Status(
                    false, true,
                    false, false,
                    true, false,
                    false, false
            );
            /**
             *  是否显示发票
             */
            boolean showInvoice = canLookInvoice && !TextUtils.isEmpty(registerRecordBean.getInvoiceUrl());
            // The invoice button needs both an eligible status (second or fifth slot) and a
            // non-empty invoice URL.
            SysRes.setVisibleOrGone(holder.mInvoiceBtn, showInvoice);
            // Opens the invoice URL through the app page starter; the bean captured at bind time
            // is used, so the listener follows the row it was bound to.
            holder.mInvoiceBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    String invoiceUrl = registerRecordBean.getInvoiceUrl();
                    getContainerView().getAppPageStarterPresenter().startAppPage(invoiceUrl);
                }
            });
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Row taps go to the detail page by course book id and do not subscribe for a
                    // result, unlike showSelectedRegisterRecordUiAction, which uses the record id.
                    getContainerView().showRegisterRecordDetailPage(getActivity(), registerRecordBean.getCourseBookId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list size is read from the presenter on every call, so it always matches
            // getRegisterRecordBean8Position.
            return mRegisterRecordMultiListPresenter.getRegisterRecordListSize();
        }
    }

    static class RegisterRecordVh
            extends RecyclerView.ViewHolder {

        LinearLayout mPaySuccessLl;
        TextView mPaySuccessTimeTv;

        LinearLayout mCancelLl;
        TextView mCancelTimeTv;

        LinearLayout mWaitingForPayLl;

        TextView mWeekTimeTv;
        TextView mPayLastTime;

        TextView mInvoiceBtn;

        TextView mCourseNameTv;
        TextView mPayStatusTv;

        TextView mCancelReasonTv;

        TextView mAbolishTimeTv;

        TextView mRefundTimeTv;

        RegisterRecordVh(View itemView) {
            super(itemView);
            mPaySuccessLl = itemView.findViewById(R.id.pay_success_ll_registerrecord_item_list);
            mPaySuccessTimeTv = itemView.findViewById(R.id.pay_success_time_tv_registerrecord_fragment_detail);
            mCancelLl = itemView.findViewById(R.id.cancel_ll_registerrecord_item_list);
            mCancelTimeTv = itemView.findViewById(R.id.cancel_time_tv_registerrecord_fragment_detail);
            mWaitingForPayLl = itemView.findViewById(R.id.waiting_for_pay_ll_registerrecord_item_list);
            mPayLastTime = itemView.findViewById(R.id.pay_last_time_registerrecord_item_list);
            mWeekTimeTv = itemView.findViewById(R.id.week_time_tv_registerrecord_item_list);
            mInvoiceBtn = itemView.findViewById(R.id.invoiceBtn_course_registerrecord_item_list);
            mCourseNameTv = itemView.findViewById(R.id.course_name_tv_registerrecord_item_list);
            mPayStatusTv = itemView.findViewById(R.id.pay_status_tv_registerrecord_item_list);
            mCancelReasonTv = itemView.findViewById(R.id.cancelReasonTv_registerrecord_fragment_detail);
            mAbolishTimeTv = itemView.findViewById(R.id.abolishTimeTv_registerrecord_fragment_detail);
            mRefundTimeTv = itemView.findViewById(R.id.refundTimeTv_registerrecord_fragment_detail);
        }

        /**
         * Inflates with attachToRoot false because RecyclerView adds the item view itself; the
         * parent is passed so layout params come from it.
         */
        private static RegisterRecordVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            final View itemView = layoutInflater.inflate(R.layout.course_registerrecord_item_list,
                    parent, false);
            return new RegisterRecordVh(itemView);
        }
    }

    public static class Builder
            extends RegisterRecordBaseFragmentBuilder<RegisterRecordMultiListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RegisterRecordMultiListFragment create() {
            RegisterRecordMultiListFragment registerRecordMultiListFragment = new RegisterRecordMultiListFragment();
            Bundle args = new Bundle();
            registerRecordMultiListFragment.setArguments(args);
            return registerRecordMultiListFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Required by Parcelable; createFromParcel delegates to the constructor that reads
         * nothing.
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
