/*
 * Shows the signed-in estate's clubhouse booking records as a paged list and lets the user
 * refresh, load more, cancel, pay or open a receipt for each record. The fragment is the view for
 * ChbRecordListPresenter, which owns the list data and state rules and calls back into the update
 * and show methods here. Two more presenters are attached to this same view: one fetches the
 * bookings sharing a group id for payment, and the other checks list status after a cancel.
 * Arguments set by Builder.create are read in onAttach, before views exist. The views are bound in
 * onViewCreated, and only then does the first presenter.updateUI run.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ChbRecordListPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubGetBookListByGroupIdPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbGetBookListByGroupIdView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbRecordListView;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.clubhousebookingmodule.other.presenter.CheckBookListStatusPresenter;
import com.welbelia.clubhousebookingmodule.other.view.inter.CheckBookListStatusView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class ChbRecordListFragment extends ChbBaseFragment<ChbRecordListView, ChbRecordListPresenter> implements ChbRecordListView, ChbGetBookListByGroupIdView, CheckBookListStatusView {

    /**
     * Tag under which the Builder registers this page, returned from getPageTag.
     */
    public static final String PAGE_TAG = ChbRecordListFragment.class.getSimpleName();
    /**
     * Argument key for the boolean that decides whether the online booking button stays visible.
     */
    public static final String IF_SHOW_ONLINE_BOOKING = "if_show_online_booking";
    /**
     * Argument key for the action source string that is passed on to the clubhouse tracker when
     * the page is entered.
     */
    public static final String ARG_ActionSource = "ARG_ActionSource";
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    private ViewAnimator mViewanimator;
    private Button mBookingOnlineBtn;
    /**
     * Copied from the arguments in initArgs; false hides the online booking button in initViews.
     */
    private boolean mIfShowOnlineBookingView;
    private LayoutInflater mLayoutInflater;
    /**
     * Created in initViews and attached to the RecyclerView only in updateRv4LoadFirst. It stays
     * null until the view has been built once.
     */
    private BookRecordAdapter mAdapter;
    /**
     * Built lazily on the first showDialog4Cancel call.
     */
    private AlertDialog mCancelDialog;

    private ClubhouseGAPresenter mClubhouseGAPresenter;
    private CheckBookListStatusPresenter mCheckBookListStatusPresenter;


    /**
     * Fetches every booking that shares a record's group id when the pay button is tapped. It is
     * attached in onAttach and detached in onDetach.
     */
    private ClubGetBookListByGroupIdPresenter groupIdPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chb_fragment_record_list, container, false);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start and end events are paired across onResume and onPause so the analytics
        // page time covers only the visible period.
        MobclickAgent.onPageStart("CHB订场记录列表页");
        MobclickAgent.onResume(getActivity());
        // mAdapter is assigned only in initViews, so a resume before the view has been built skips
        // the refresh instead of letting presenter callbacks touch unset views.
        if (mAdapter != null) {
            presenter.updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB订场记录列表页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public ChbRecordListPresenter createPresenter() {
        return new ChbRecordListPresenter();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before the view exists, so it reads the arguments only. getArguments must be
        // non-null here, which Builder.create guarantees.
        dataAction();
        String estateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        // The tracker is scoped to the current estate code taken from the module singleton.
        mClubhouseGAPresenter = new ClubhouseGAPresenter(estateCode);
        mClubhouseGAPresenter.attachView(this);
        String actionSource = getArguments().getString(ARG_ActionSource);
        // Records page entry once per attach, tagged with the caller's action source.
        mClubhouseGAPresenter.sendClubhouseTracker_BookingRecordEnter(actionSource);
        groupIdPresenter = new ClubGetBookListByGroupIdPresenter();
        groupIdPresenter.attachView(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Both presenters attached in onAttach are released here to match that attach.
        mClubhouseGAPresenter.detachView(false);
        groupIdPresenter.detachView(false);
        // The status presenter is created only in onViewCreated, so the helper tolerates it never
        // having been made.
        detachCheckBookListStatusPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede uiAction, because a cancel success reached through the list calls
        // checkBookListStatus on this presenter.
        initCheckBookListStatusPresenter();
        uiAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Comes last because the presenter's callbacks use mAdapter, mRecyclerView, mRefreshLayout
        // and mViewanimator, which the two preceding calls set.
        presenter.updateUI();
    }

    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_chb_fragment_record_list);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_chb_fragment_record_list);
        mViewanimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_chb_fragment_record_list);
        mBookingOnlineBtn = (Button) view.findViewById(R.id.booking_online_btn_chb_fragment_record_list);
    }

    private void initArgs() {
        mIfShowOnlineBookingView = getArguments().getBoolean(IF_SHOW_ONLINE_BOOKING);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // 顯示默認toolbar
        getToolBarManager()
                .showBookingRuleImg(false)
                .setTitle(R.string.hkUtils_home_title_booking_record);
        // 設置在線訂場按鈕 btn
        if (!mIfShowOnlineBookingView) {
            mBookingOnlineBtn.setVisibility(View.GONE);
        }
        // List
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh adapter here means updateRv4LoadFirst always attaches the current instance.
        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter = new BookRecordAdapter();
        // Used by the adapter to inflate each record row.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void detachCheckBookListStatusPresenter() {
        if (mCheckBookListStatusPresenter == null) {
            return;
        }
        mCheckBookListStatusPresenter.detachView(false);
    }

    private void initCheckBookListStatusPresenter() {
        mCheckBookListStatusPresenter = new CheckBookListStatusPresenter();
        mCheckBookListStatusPresenter.attachView(this);
    }

    private void setOnInteractListener() {
        // Pull to refresh asks the presenter for the first page again. The spinner is stopped in
        // updateRv4LoadFirst when that page arrives.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoad();
            }
        });
        // Safe to cast because initViews, run just before, installed a LinearLayoutManager.
        final LinearLayoutManager lLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward or zero movement never
                // triggers paging.
                if (dy <= 0) {
                    return;
                }
                // 滚动到底部时加载下一页
                if (lLayoutManager.getChildCount() + lLayoutManager.findFirstVisibleItemPosition() >= lLayoutManager.getItemCount()) {
                    // Fires when the last visible row reaches the item count. For example, 5
                    // visible children starting at position 6 with 11 items gives 5 + 6 = 11 ≥ 11,
                    // so the next page is requested. Further scroll events at the bottom request
                    // it again, leaving it to the presenter to ignore repeats.
                    presenter.loadNext();
                }
            }
        });
        mBookingOnlineBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ChbFacilityFragment.Builder builder = new ChbFacilityFragment.Builder(getActivity());
                // Opens the facility page after clearing the fragment stack, so back does not
                // return to this list.
                builder.clearFragmentStack().display();
            }
        });
    }


    @Override
    public void updateRv4LoadFirst(ArrayList<RecordListItem> dataList) {
        showListUi();
        // 返回满10条时认为还有更多数据
        boolean hasMoreData = dataList.size() >= 10;
        mAdapter.setHasMoreDataAndFooter(hasMoreData, false);
        mAdapter.clear();  // 第一次加载之前需要先clear一下
        mAdapter.appendToList(dataList);
        updateRecyclerView();
        // Ends the pull-to-refresh spinner started in the onRefresh listener.
        mRefreshLayout.setRefreshing(false);
    }

    private void showListUi() {
        // Child 2 of the ViewAnimator holds the list and child 1 holds the no-record state. Each
        // list callback switches back to child 2 in case the empty state was showing.
        this.mViewanimator.setDisplayedChild(2);
        return;
    }

    private void updateRecyclerView() {
        mRecyclerView.setAdapter(mAdapter);
        return;
    }

    @Override
    public void updateList(long timeStamp) {
        showListUi();
        mAdapter.notifyDataSetChanged();
        return;
    }

    @Override
    public void updateRv4More(long timeStamp, ArrayList<RecordListItem> dataList) {
        showListUi();
        // A non-final page always keeps the footer. The end is signalled separately through
        // updateRv4ReachEnd.
        mAdapter.setHasMoreDataAndFooter(true, false);
        // For example, with 10 rows present and 10 more arriving, rows 10 to 19 are reported as
        // inserted.
        int itemCount = mAdapter.getItemCount();
        mAdapter.appendToList(dataList);
        // The range is reported from the count taken before appending.
        mAdapter.notifyItemRangeInserted(itemCount, dataList.size());
    }

    @Override
    public void showNonRecordUi() {
        mViewanimator.setDisplayedChild(1);
        return;
    }

    @Override
    public void showCancelDialogUi(String title, String confirmCancelBtText,
                                   String cancelText, ChbRecordListPresenter.CancelDialogListener cancelDialogSure) {
        // The arguments are reordered to match showDialog4Cancel's parameter order.
        showDialog4Cancel(title, cancelDialogSure, confirmCancelBtText, cancelText);
        return;
    }

    private void showDialog4Cancel(String tip, final ChbRecordListPresenter.CancelDialogListener listener, String positivePropHint, String negativePropHint) {
        if (mCancelDialog == null) {
            mCancelDialog = new AlertDialog.Builder(getContext())
                    .setTitle(tip)
                    .setPositiveButton(positivePropHint, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming hands control back to the presenter. The negative button
                            // has a null listener, so it only dismisses the dialog.
                            listener.onConfirmCancel();
                        }
                    })
                    .setNegativeButton(negativePropHint, null).create();
        }
        mCancelDialog.show();
        return;
    }

    @Override
    public void updateRv4ReachEnd() {
        showListUi();
        // Drops the load-more footer once the presenter reports that no pages remain.
        this.mAdapter.setHasMoreDataAndFooter(false, false);
        // Rebinds the final adapter position so the row at the end reflects the footer flag
        // changed just above.
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        return;
    }

    @Override
    public void showGetBookListByGroupIdUi(final ArrayList<RecordListItem> RecordListItemList) {
        // With exactly one booking in the group the payment page opens directly. With several, a
        // confirmation listing all slots comes first. A null or empty list does nothing.
        if (RecordListItemList != null && RecordListItemList.size() == 1) {
            RecordListItem co4U = RecordListItemList.get(0);
            ArrayList<String> payCodeList0 = new ArrayList<>();
            payCodeList0.add(co4U.getPayCode());
            // The date uses the pattern from resources, while the start and end times are always
            // shown as 24-hour HH:mm.
            String dateFromUseDateStr0 = new DateTime(co4U.getUseDate()).toString(getResourceString(R.string.chb_date_time_pattern));
            String useStartTime0 = new DateTime(co4U.getUseStartTime()).toString("HH:mm");
            String useEndTime0 = new DateTime(co4U.getUseEndTime()).toString("HH:mm");
            // The charge passed here is this single booking's own amount, and the time range is
            // one "start~end" string.
            getContainerView().showPointPayDetailPage(getActivity(), this, co4U.getResultMessage(),
                    payCodeList0, null, co4U.getChargeAmount().toString(), co4U.getCurrentTime(), dateFromUseDateStr0,
                    useStartTime0 + "~" + useEndTime0, co4U.getBookTime(), null, RecordListItemList);
            return;
        } else if (RecordListItemList != null && RecordListItemList.size() > 1) {
            // The date shown comes from the first booking only, so every booking in the group is
            // treated as falling on that date.
            StringBuilder timeSlotHint = new StringBuilder();
            final String dateFromUseDateStr1 = new DateTime(RecordListItemList.get(0).getUseDate()).toString(getResourceString(R.string.chb_date_time_pattern));
            final ArrayList<String> payCodeList1 = new ArrayList<>();
            for (int i = 0; i < RecordListItemList.size(); i++) {
                RecordListItem itemObj = RecordListItemList.get(i);
                final RecordListItem itemObj4U = itemObj;
                // The pay codes are collected in list order, and the payment page receives all of
                // them together.
                payCodeList1.add(itemObj4U.getPayCode());
                String useStartTimei = new DateTime(itemObj.getUseStartTime()).toString("HH:mm");
                String useEndTimei = new DateTime(itemObj.getUseEndTime()).toString("HH:mm");
                timeSlotHint.append(useStartTimei);
                timeSlotHint.append("~");
                timeSlotHint.append(useEndTimei);
                timeSlotHint.append(",");
            }
            // 去掉末尾多余的逗号
            String timeSlotHint4U = timeSlotHint.substring(0, timeSlotHint.toString().length() - 1);
            String alertMsg = String.format(getString(R.string.Reminder_timeslots_booked_together), dateFromUseDateStr1, timeSlotHint4U);
            final RecordListItem recordListItem4U = RecordListItemList.get(0);
            // The presenter owns the dialog, and the payment page opens only when its positive
            // button runs the listener below.
            groupIdPresenter.showDialog(alertMsg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The total is the first booking's charge times the number of
                            // bookings. For example, 50 × 3 gives "150". This assumes every slot
                            // in the group costs the same.
                            String total = recordListItem4U.getChargeAmount().multiply(new BigDecimal(RecordListItemList.size())).toString();
                            getContainerView().showPointPayDetailPage(getActivity(), ChbRecordListFragment.this, recordListItem4U.getResultMessage(),
                                    payCodeList1, null, total, recordListItem4U.getCurrentTime(), dateFromUseDateStr1,
                                    "", recordListItem4U.getBookTime(), null, RecordListItemList);
                        }
                    });
        }
        return;
    }

    @Override
    public void showEmptyGetBookListByGroupIdUi() {
        return;
    }

    @Override
    public void showCancelSuccUi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.bookclub_booking_cancelled_succ);
        builder.setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // After a successful cancel, list status is rechecked. Its success and failure callbacks
        // below do nothing on screen.
        mCheckBookListStatusPresenter.checkBookListStatus();
    }


    private void reqDatas() {
    }


    @Override
    public void showCheckBookListStatusSuccUi(OtherServerInterface.CheckBookListStatusArg args) {
    }

    @Override
    public void showCheckBookListStatusFailUi(OtherServerInterface.CheckBookListStatusArg args) {
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not search the row
     * layout again.
     */
    private class BookRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView mPositionTv;  // 1/2/3/四
        private TextView mFacilityName; // 场地名称
        private TextView mBookState; //待付款
        private TextView submissionTimeTv; // 提交时间
        private LinearLayout itemLl;
        private TextView mUsingDate; //使用时间
        private TextView mChargeMethod;
        private TextView mAbolishDate; //作废时间
        private LinearLayout mPaymentArea; //付款区域
        private TextView mPaymentTip; //需要支付
        private TextView mCanceBtn; //取消预约按钮
        private TextView mPayTipStar;
        private TextView payTv;//去支付按钮
        private TextView tvSee;//查看按钮

        public BookRecordViewHolder(View itemView) {
            super(itemView);
            this.mPositionTv = (TextView) itemView.findViewById(R.id.positionTv_chb_item_clubhouse_booking_record);
            this.mFacilityName = (TextView) itemView.findViewById(R.id.facility_name_chb_item_clubhouse_booking_record);
            this.mBookState = (TextView) itemView.findViewById(R.id.booked_state_chb_item_clubhouse_booking_record);
            this.itemLl = (LinearLayout) itemView.findViewById(R.id.itemLl);
            this.mUsingDate = (TextView) itemView.findViewById(R.id.using_date_chb_item_clubhouse_booking_record);
            this.mChargeMethod = (TextView) itemView.findViewById(R.id.chargeMethod_chb_item_clubhouse_booking_record);
            this.mAbolishDate = (TextView) itemView.findViewById(R.id.abolish_date_chb_item_clubhouse_booking_record);
            this.mPaymentArea = (LinearLayout) itemView.findViewById(R.id.payment_area_chb_item_clubhouse_booking_record);
            this.mPaymentTip = (TextView) itemView.findViewById(R.id.payment_tip_chb_item_clubhouse_booking_record);
            this.mCanceBtn = (TextView) itemView.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record);
            this.mPayTipStar = (TextView) itemView.findViewById(R.id.payment_tip_star_chb_item_clubhouse_booking_record);
            this.payTv = (TextView) itemView.findViewById(R.id.pay_booking_btn_chb_item_clubhouse_booking_record);
            this.tvSee = (TextView) itemView.findViewById(R.id.see_receipt_btn_chb_item_clubhouse_booking_record);
            this.submissionTimeTv = (TextView) itemView.findViewById(R.id.submission_time_chb_item_clubhouse_booking_record);
        }
    }

    private class BookRecordAdapter extends BaseLoadMoreRecyclerAdapter<RecordListItem, BookRecordViewHolder> {
        @Override
        public BookRecordViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's inflater, so onCreateItemViewHolder must not run before
            // initViews has set mLayoutInflater.
            View itemView = mLayoutInflater.inflate(R.layout.chb_item_clubhouse_booking_record, parent, false);
            return new BookRecordViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(final BookRecordViewHolder holder, int position) {
            // Row data comes from the presenter by position, not from the adapter's own list. A
            // null item leaves the row unbound.
            final RecordListItem recordIt = presenter.getRecordListItem8Position(position);
            if (recordIt == null) {
                return;
            }
            // 设置位置内容
            String positionStr = presenter.getPositionStr(position);
            holder.mPositionTv.setText(positionStr);

            final String mBookStateStr = presenter.getStatuStr(recordIt);
            holder.mBookState.setText(mBookStateStr);
            // The presenter picks one of these colour resources according to the record's state.
            // The argument order must follow the presenter's state order.
            int color = presenter.chooseObj8state(recordIt,
                    R.color.chb_book_succ,
                    R.color.chb_payment_succ,
                    R.color.red,
                    R.color.chb_week_text_color,
                    R.color.chb_week_text_color,
                    R.color.chb_week_text_color);
            holder.mBookState.setTextColor(getResources().getColor(color));
            // 设置场地名称
            holder.mFacilityName.setText(recordIt.getFacilityName());
            // 设置预约日期
            String usingDateStr = presenter.getUsingDateStr(recordIt);
            holder.mUsingDate.setText(usingDateStr);
            // 设置作废时间
            String operationDateStr = presenter.getOperationDateStr(position);
            // Any zero charge counts, whatever its scale (0, 0.0, 0.00).
            boolean chatgeIsZero = recordIt.getChargeAmount().signum() == 0;
            // With a non-zero charge the row is shown first, then hidden again below if the
            // operation date text is empty.
            if (chatgeIsZero) { // 金额为0时不显示作废时间
                holder.mAbolishDate.setVisibility(View.GONE);
            } else {
                holder.mAbolishDate.setVisibility(View.VISIBLE);
                holder.mAbolishDate.setText(operationDateStr);
                boolean isEmptyAbolishDateStr = TextUtils.isEmpty(operationDateStr);
                SysRes.setVisibleOrGone(holder.mAbolishDate, !isEmptyAbolishDateStr);
            }
            // 显示提交时间
            String submissionTimeStr = presenter.getBookTimeStr(position);
            holder.submissionTimeTv.setText(submissionTimeStr);
            // 设置点击跳转页面内容;
            holder.itemLl.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // 仅状态为2时跳转到详情页
                    if (recordIt.getStatus() == 2) {
                        Intent intent = new Intent(getContext(), ChbBookingDetailAct.class);
                        intent.putExtra("UseStartTime", recordIt.getUseStartTime());
                        intent.putExtra("UseEndTime", recordIt.getUseEndTime());
                        intent.putExtra("BookId", recordIt.getBookId());
                        intent.putExtra("FacilityName", recordIt.getFacilityName());
                        intent.putExtra("CurrentServerTime", recordIt.getCurrentTime());
                        intent.putExtra("status", recordIt.getStatus());
                        intent.putExtra("mBookStateStr", mBookStateStr);
                        startActivity(intent);
                    }
                }
            });
            // ======================设置Label是否可见等属性=====================
            boolean showCancelBtn = presenter.isShowCancelBtn(recordIt);
            boolean showPaymentAreaBtn = presenter.isShowPaymentAreaBtn(recordIt);
            SysRes.setVisibleOrGone(holder.mPaymentArea, showPaymentAreaBtn);
            SysRes.setVisibleOrGone(holder.mCanceBtn, showCancelBtn);
            boolean showPointsPayBtn = presenter.isShowPointsPayBtn(recordIt);
            SysRes.setVisibleOrGone(holder.payTv, showPointsPayBtn);
            //  设置需要支付行为Label
            String paymentTipStr = presenter.getPaymentTipStr(position);
            holder.mPaymentTip.setText(paymentTipStr);
            // 根据支付方式来显示判断  Charge Method是否显示
            Boolean chargeMethod = presenter.chooseObj8state(recordIt,
                    false,
                    true,
                    false,
                    false,
                    true,
                    false,
                    false);
            // After the double negation, the charge method is shown only when the state value is
            // true, the module switch allows it, and the charge is non-zero.
            boolean shwoChargeMethod = !(chargeMethod && ClubHouseMvpModule.getInstance().isShowChargeMethod() && !chatgeIsZero);
            SysRes.setVisibleOrGone(holder.mChargeMethod, !shwoChargeMethod);
            String chargeMethodStr = presenter.getChargeMethodStr(recordIt);
            // 设置支付方式
            holder.mChargeMethod.setText(chargeMethodStr);
            //isCanSeeReceipt 根据开关控制查看button
            if (recordIt.getStatus() == 2 && (ClubHouseMvpModule.getInstance().isCanSeeReceipt()) && (!TextUtils.isEmpty(recordIt.getInvoiceUrl()))) {
                holder.tvSee.setVisibility(View.VISIBLE);
                // 已支付后允许取消
                if (recordIt.isCanceling() && ClubHouseMvpModule.getInstance().isEnableCancelAfterPayment()) {
                    // This can override the earlier hide from isShowCancelBtn for a paid record
                    // that is cancelable when the module permits cancel after payment.
                    holder.mCanceBtn.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvSee.setVisibility(View.GONE);
            }
            // 设置cancel action
            holder.mCanceBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read at click time rather than from bind time, because rows
                    // inserted by paging can shift it.
                    final int adapterPosition = holder.getAdapterPosition();
                    String formatMsg = String.format(getString(R.string.bookclub_is_cancel_booking_msg), Double.valueOf(recordIt.getCanceledCharge()));
                    // The presenter decides what happens next, for example by calling back into
                    // showCancelDialogUi.
                    presenter.cancelRecord8position(adapterPosition, recordIt.getResultMessage());
                }
            });
            // 设置pay action
            holder.payTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // This requests the whole booking group. The attached presenter reports the
                    // answer to this fragment's showGetBookListByGroupIdUi or
                    // showEmptyGetBookListByGroupIdUi.
                    groupIdPresenter.GetBookListByGroupId(recordIt.getGroupId());
                }
            });
            // 设置see receipt action
            holder.tvSee.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    String url = recordIt.getInvoiceUrl();
                    // The invoice URL is opened through the container's app page starter rather
                    // than by an intent built here.
                    getContainerView().getAppPageStarterPresenter()
                            .startAppPage(url);
                }
            });
        }

    }

    /**
     * Carries the page's two arguments, and as a Parcelable it can be saved and rebuilt by the
     * fragment framework.
     */
    public static class Builder extends ChbFragmentBuilder<ChbRecordListFragment> implements Parcelable {

        private boolean mIfShowOnlineBookingView;
        private String mActionSource;

        public Builder(Context context, boolean ifShowOnlineBookingView, String actionSource) {
            super(context);
            mIfShowOnlineBookingView = ifShowOnlineBookingView;
            mActionSource = actionSource;
        }

        @Override
        public ChbRecordListFragment create() {
            // A new fragment is created on every call, with a fresh argument bundle whose keys
            // match initArgs and onAttach.
            ChbRecordListFragment fragment = new ChbRecordListFragment();
            Bundle b = new Bundle();
            b.putBoolean(IF_SHOW_ONLINE_BOOKING, mIfShowOnlineBookingView);
            b.putString(ARG_ActionSource, mActionSource);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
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
            // The boolean is stored as one byte, 1 or 0. The write order must match the read order
            // in the Parcel constructor.
            dest.writeByte(this.mIfShowOnlineBookingView ? (byte) 1 : 0);
            dest.writeString(this.mActionSource);
        }

        protected Builder(Parcel in) {
            // Any non-zero byte reads back as true, mirroring writeToParcel field by field.
            this.mIfShowOnlineBookingView = in.readByte() != 0;
            this.mActionSource = in.readString();
        }
    }
}
