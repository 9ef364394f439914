/*
 * Shows one lease reservation, identified by the record id that Builder.create stores in the
 * fragment arguments, and lets the user cancel it while it is still booked. onViewCreated builds
 * three presenters, binds the views, then asks the detail presenter to load the record, which it
 * hands back through showLeaseRecordDetailUi. A successful cancel through the operation presenter
 * reloads the detail and asks the list presenter for the record ids kept in the
 * "lease_insert_calendar_event" preference. showLeaseRecordListUi then removes the local calendar
 * event of each listed record whose status is no longer active. The nested adapter lists a
 * record's borrowed items by reading the detail presenter's current bean on every bind.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordDetailView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordMultiListView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOperationsView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordDetailPresenter;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordMultiListPresenter;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordOperationPresenter;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordBaseFragment;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link LeaseRecordDetailFragment.Builder#create()} factory method to
 * create an instance of this fragment.
 */
public class LeaseRecordDetailFragment extends LeaseRecordBaseFragment implements LeaseRecordDetailView, LeaseRecordOperationsView, LeaseRecordMultiListView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public final static String PAGE_TAG = LeaseRecordDetailFragment.class.getSimpleName();

    /**
     * Bundle key written by Builder.create and read back in onViewCreated, so both sides must use
     * this same constant.
     */
    private final static String ARG_leaseRecordId = "ARG_LeaseRecordId";
    /**
     * View references are bound in findViews during onViewCreated and stay null before that.
     */
    RecyclerView mLeaseRecordRv;
    LinearLayout mBookedLl;
    LinearLayout mDepositLl;
    TextView mDepositTv;
    LinearLayout mPayWayLl;
    TextView mPayWayTv;
    TextView mCancelBookingBtn;
    ImageView mQrcodeIv;
    View mQrcodeLl;
    TextView mContactTv;
    TextView mBorrowserTv;
    TextView mUnitTv;
    LinearLayout mCancelLl;
    TextView mCancelTimeTv;
    TextView mSubmitTv;
    TextView mNoTv;
    TextView mStatusTv;
    TextView mRentTimeTv;
    TextView mCountTv;
    TextView mNameTv;
    ImageView mIconIv;
    private TextView mStatusTitle;
    LinearLayout mNeedReturnLl;
    TextView mReturnTimeTv;
    TextView mBorrowTimeTv;
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;

    /**
     * The three presenters are created in onViewCreated and detached in onDestroyView.
     */
    private LeaseRecordDetailPresenter mLeaseRecordDetailPresenter;
    private LeaseRecordOperationPresenter mLeaseRecordOperationPresenter;
    /**
     * Cached copy of the detail presenter's bean, set on each showLeaseRecordDetailUi; it stays
     * null until the first detail load completes.
     */
    private LeaseRecordBean lLeaseRecordBean;
    /**
     * Set in initViews and used by the adapter's onCreateViewHolder, so the adapter must not
     * inflate rows before uiAction has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Built the first time the detail shows status 1 or 2 and reused on later refreshes.
     */
    private LeaseRecordReturnedListAdapter mLeaseRecordReturnedListAdapter;
    private LeaseRecordMultiListPresenter mLeaseRecordMultiListPresenter;

    public LeaseRecordDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Calls dataAction, whose only step is initArgs with an empty body, so nothing is set up at
     * attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaserecord_fragment_detail, container, false);
    }

    /**
     * The order matters: presenters are attached and views are bound before
     * updateLeaseRecordDetail, so a callback from the load finds non-null views and presenters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects arguments put in place by Builder.create; the id may be null if the Builder was
        // given none.
        String leaseRecordId = getArguments().getString(ARG_leaseRecordId);
        mLeaseRecordDetailPresenter = new LeaseRecordDetailPresenter(leaseRecordId);
        mLeaseRecordOperationPresenter = new LeaseRecordOperationPresenter();
        mLeaseRecordOperationPresenter.attachView(this);
        mLeaseRecordDetailPresenter.attachView(this);
        // The list presenter comes from its client factory and is used only after a successful
        // cancel, to find finished records whose calendar entries must go.
        mLeaseRecordMultiListPresenter = LeaseRecordMultiListPresenter.newClientInstance();
        mLeaseRecordMultiListPresenter.attachView(this);
        uiAction();
        mLeaseRecordDetailPresenter.updateLeaseRecordDetail();
    }

    @Override
    public void onDestroyView() {
        // Detaches the detail, operation and list presenters so that their callbacks stop touching
        // views that no longer exist.
        super.onDestroyView();
        mLeaseRecordDetailPresenter.detachView(false);
        mLeaseRecordOperationPresenter.detachView(false);
        mLeaseRecordMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    /**
     * getView returns the inflated root only after onCreateView, which is why this runs from
     * onViewCreated rather than onAttach.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mNeedReturnLl = (LinearLayout) rootView.findViewById(R.id.need_return_ll_leaserecord_fragment_detail);
        mLeaseRecordRv = (RecyclerView) rootView.findViewById(R.id.lease_record_rv_leaserecord_fragment_detail);
        mBookedLl = (LinearLayout) rootView.findViewById(R.id.booked_ll_leaserecord_fragment_detail);
        mDepositLl = (LinearLayout) rootView.findViewById(R.id.deposit_ll_leaserecord_fragment_detail);
        mDepositTv = (TextView) rootView.findViewById(R.id.deposit_tv_leaserecord_fragment_detail);
        mPayWayLl = (LinearLayout) rootView.findViewById(R.id.pay_way_ll_leaserecord_fragment_detail);
        mPayWayTv = (TextView) rootView.findViewById(R.id.pay_way_tv_leaserecord_fragment_detail);
        mCancelBookingBtn = (TextView) rootView.findViewById(R.id.cancel_booking_btn_leaserecord_fragment_detail);
        mQrcodeIv = (ImageView) rootView.findViewById(R.id.qrcode_iv_leaserecord_fragment_detail);
        mQrcodeLl = rootView.findViewById(R.id.qrcodeLl_leaserecord_fragment_detail);
        mContactTv = (TextView) rootView.findViewById(R.id.contact_tv_leaserecord_fragment_detail);
        mBorrowserTv = (TextView) rootView.findViewById(R.id.borrowser_tv_leaserecord_fragment_detail);
        mUnitTv = (TextView) rootView.findViewById(R.id.unit_tv_leaserecord_fragment_detail);
        mCancelLl = (LinearLayout) rootView.findViewById(R.id.cancel_ll_leaserecord_fragment_detail);
        mCancelTimeTv = (TextView) rootView.findViewById(R.id.cancel_time_tv_leaserecord_fragment_detail);
        mSubmitTv = (TextView) rootView.findViewById(R.id.submit_tv_leaserecord_fragment_detail);
        mNoTv = (TextView) rootView.findViewById(R.id.no_tv_leaserecord_fragment_detail);
        mStatusTv = (TextView) rootView.findViewById(R.id.status_tv_leaserecord_fragment_detail);
        mRentTimeTv = (TextView) rootView.findViewById(R.id.rent_time_tv_leaserecord_fragment_detail);
        mCountTv = (TextView) rootView.findViewById(R.id.count_tv_leaserecord_fragment_detail);
        mNameTv = (TextView) rootView.findViewById(R.id.name_tv_leaserecord_fragment_detail);
        mIconIv = (ImageView) rootView.findViewById(R.id.icon_iv_leaserecord_fragment_detail);
        mStatusTitle = (TextView) rootView.findViewById(R.id.status_title_tv_leaserecord_fragment_detail);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_leaserecord_fragment_detail);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_leaserecord_fragment_detail);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_leaserecord_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar's rent-info button opens a web page with the record's class content; a tap
        // before the detail has loaded does nothing because the bean is still null.
        getToolBarManager().setTitle(getResources().getString(R.string.leaserecord_detail))
                .showRentInfo(true)
                .clickRentInfo(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showMethodPathInLogCat();
                        if (lLeaseRecordBean == null) {
                            return;
                        }
                        getContainerView().startWebActivity(lLeaseRecordBean.getClassContent());
                    }
                });
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    private void setOnInteractListener() {
        // Sends the reservation record id to the operation presenter; on success it calls back
        // showEditLeaseRecordSuccUi, which refreshes this page.
        mCancelBookingBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mLeaseRecordOperationPresenter.editLeaseRecord(lLeaseRecordBean.getReservationRecordId());
            }
        });
    }

    private void initArgs() {
    }

    /**
     * Fills every field from the presenter's loaded bean and picks which section is shown from the
     * data status; it can run again after a cancel, so each branch sets visibility explicitly
     * instead of relying on the layout's defaults.
     */
    @Override
    public void showLeaseRecordDetailUi() {
        lLeaseRecordBean = mLeaseRecordDetailPresenter.getLeaseRecordBean();
        mNameTv.setText(lLeaseRecordBean.getProductClassName());
        new ImageBuilder().display(mIconIv, lLeaseRecordBean.getClassImageURL());

        // Compares only the date parts: when start and end fall on the same day the end shows just
        // its time, e.g. start 09:00 and end 11:30 on one day give "<day> 09:00 - 11:30";
        // otherwise both ends show their full date and time.
        if (lLeaseRecordBean.getStartTime().toString("yyyy-MM-dd").equals(lLeaseRecordBean.getEndTime().toString("yyyy-MM-dd"))) {
            mRentTimeTv.setText(lLeaseRecordBean.getStartTime().toString("yyyy-MM-dd HH:mm") + " - " + lLeaseRecordBean.getEndTime().toString("HH:mm"));
        } else {
            mRentTimeTv.setText(lLeaseRecordBean.getStartTime().toString("yyyy-MM-dd HH:mm") + " - " + lLeaseRecordBean.getEndTime().toString("yyyy-MM-dd HH:mm"));
        }

        mNoTv.setText(lLeaseRecordBean.getReservationNo());
        mSubmitTv.setText(lLeaseRecordBean.getAddTime().toString("yyyy-MM-dd HH:mm"));

        // Only when the app merchant id equals this one constant is the global
        // "isSingleBuilding_Key" setting read; for any other merchant the flag is false.
        boolean isSingleBuilding = ("F84A28DF2064C37A".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId()) ?
                MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class).booleanValue() : false);
        // The single-building case uses this class's own formatter below; every other case goes
        // through the shared Helper_Address formatter with the same building, floor and unit.
        String unitFormatString = isSingleBuilding ? getAddressFormatString(getActivity(), lLeaseRecordBean.getBuilding(),
                lLeaseRecordBean.getFLOOR(), lLeaseRecordBean.getUnit())
                : Helper_Address.getAddressFormatString(getActivity(), lLeaseRecordBean.getBuilding(),
                lLeaseRecordBean.getFLOOR(), lLeaseRecordBean.getUnit());
        mUnitTv.setText(unitFormatString);
        mBorrowserTv.setText(lLeaseRecordBean.getUserName());
        mContactTv.setText(lLeaseRecordBean.getUserTelphone());
        mCountTv.setText(lLeaseRecordBean.getNum() + "");

        // Passes the five status strings to getObj8DataStatus, which both returns the label for
        // the current status and sets the status text colour.
        mStatusTv.setText(getObj8DataStatus(lLeaseRecordBean.getDataStatus(), getResourceString(R.string.leaserecord_reserved),
                getResourceString(R.string.leaserecord_waiting_for_return), getResourceString(R.string.leaserecord_returned),
                getResourceString(R.string.leaserecord_cancelled), getResourceString(R.string.No_Show_and_Cancelled), mStatusTv));
        // A new layout manager is set on each refresh, before the switch may attach the adapter.
        mLeaseRecordRv.setLayoutManager(new AutoLinearLayoutManager(getContext()));
        // The QR section is hidden only when the merchant id equals this constant and shown
        // otherwise.
        SysRes.setVisibleOrGone(mQrcodeLl, !"480ABC57117D96CF".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId()));
        switch (lLeaseRecordBean.getDataStatus()) {//	0 預訂 1 待歸還 2 已歸還 3 取消 4 No Show
            case 0:
                // The QR image is generated from the record's QR code string only for a booked
                // record; other statuses leave the image as it was.
                Bitmap bitmap = QrHelper.createQrBitmap(lLeaseRecordBean.getQRCode());
                mQrcodeIv.setImageBitmap(bitmap);
                mBookedLl.setVisibility(View.VISIBLE);
                mNeedReturnLl.setVisibility(View.GONE);
                break;
            case 1:
                mStatusTitle.setText(getString(R.string.lease_client_Items_to_be_returned));
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.VISIBLE);
                // A new adapter is made if none exists or the RecyclerView lost it; otherwise
                // notifyDataSetChanged is enough because the adapter re-reads the presenter's bean
                // on every bind.
                if (mLeaseRecordReturnedListAdapter == null || mLeaseRecordRv.getAdapter() == null) {
                    mLeaseRecordReturnedListAdapter = new LeaseRecordReturnedListAdapter();
                    mLeaseRecordRv.setAdapter(mLeaseRecordReturnedListAdapter);
                } else {
                    mLeaseRecordReturnedListAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                mStatusTitle.setText(getString(R.string.lease_client_items_returned));
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.VISIBLE);
                if (mLeaseRecordReturnedListAdapter == null || mLeaseRecordRv.getAdapter() == null) {
                    mLeaseRecordReturnedListAdapter = new LeaseRecordReturnedListAdapter();
                    mLeaseRecordRv.setAdapter(mLeaseRecordReturnedListAdapter);
                } else {
                    mLeaseRecordReturnedListAdapter.notifyDataSetChanged();
                }
                break;
            // Statuses 3 and 4 share one branch: both show the cancel time and hide the booked and
            // item-list sections.
            case 3:
            case 4:
                mCancelTimeTv.setText(lLeaseRecordBean.getCancelTime().toString("yyyy-MM-dd HH:mm"));
                mCancelLl.setVisibility(View.VISIBLE);
                mBookedLl.setVisibility(View.GONE);
                mNeedReturnLl.setVisibility(View.GONE);
                break;
        }
        // Deposit and pay-way rows appear only for records that need a deposit; the amount goes
        // into the leaseproduct_hkd format string.
        if (lLeaseRecordBean.isNeedDeposit()) {
            mDepositLl.setVisibility(View.VISIBLE);
            mDepositTv.setText(String.format(getString(R.string.leaseproduct_hkd), lLeaseRecordBean.getDeposit()));
            String payWay = lLeaseRecordBean.getChargeMethodStr(getActivity());
            // The pay-way row is shown only when the charge method text is not empty; with empty
            // text its visibility is not changed here.
            if (!TextUtils.isEmpty(payWay)) {
                mPayWayLl.setVisibility(View.VISIBLE);
                mPayWayTv.setText(payWay);
            }
        } else {
            mDepositLl.setVisibility(View.GONE);
            mPayWayLl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the unit label for the single-building case, e.g. a CarPark with floor "B1" and unit
     * "12" gives the carpark label plus " B1_12", a house unit "12" gives "House 12", and any
     * other building fills floor and unit into the lease address format.
     */
    public String getAddressFormatString(Context context, String BuildingId, String Floor, String UnitText) {
        String formatText;
        if ("CarPark".equals(BuildingId)) {//BuildingId=“HSE” 或 "House" 時，代表 Unit 是 house，僅顯示 Unit 即可
            formatText = context.getString(R.string.utils_unitAddress_carpark) + " " + Floor + "_" + UnitText;
        } else if ("House".equals(BuildingId) || "HSE".equals(BuildingId)) {
            formatText = "House " + UnitText;
        } else {
            formatText = String.format(context.getString(R.string.utils_estate_unitAddress_format_lease), Floor, UnitText);
        }
        return formatText;
    }

    /**
     * Picks one of five values by status and colours the given TextView as a side effect; statuses
     * 1 to 4 map to t1 to t4.
     */
    public <T> T getObj8DataStatus(int status, T t0, T t1, T t2, T t3, T t4, TextView statusTv) {
        T result = null;
        switch (status) {                  //	0 預訂 1 待歸還 2 已歸還 3 取消 4 No Show
            // Any status not listed, including 0 and values above 4, falls here and yields t0 with
            // the accent colour.
            default:
                result = t0;
                statusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                result = t1;
                statusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                result = t2;
                statusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                result = t3;
                statusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            // Status 4 is the only case drawn in red; the others use the accent colour.
            case 4:
                statusTv.setTextColor(getResources().getColor(R.color.red));
                result = t4;
                break;
        }
        return result;
    }

    @Override
    public void showLoadingLeaseRecordDetailUi() {

    }

    @Override
    public void showEmptyLeaseRecordDetailUi() {

    }

    @Override
    public void showFailLeaseRecordDetailUi() {

    }

    @Override
    public void showSelectedLeaseRecordUiAction(LeaseRecordBean data) {

    }

    /**
     * After a successful edit the detail is reloaded so the new status shows, and the stored
     * calendar events are checked against the records' updated statuses.
     */
    @Override
    public void showEditLeaseRecordSuccUi(LeaseRecordServerInterface.EditLeaseRecordArg argData, ResultBean data) {
        mLeaseRecordDetailPresenter.updateLeaseRecordDetail();
        actFromDetailPage();
    }

    @Override
    public void showEditLeaseRecordFailUi(LeaseRecordServerInterface.EditLeaseRecordArg argData) {

    }

    /**
     * Joins every record id stored as a key of the calendar-event JSON into one comma-separated
     * string and asks the list presenter to reload with it, e.g. keys "a" and "b" become "a,b";
     * with nothing stored the string is empty.
     */
    private void actFromDetailPage() {
        try {
            String insertedJsonStr = (String) Helper_SpV2.get(getActivity(), "lease_insert_calendar_event", "");
            // An empty stored value is treated as an empty object so the join below yields an
            // empty string instead of a parse error.
            JSONObject insertedJSONObject = !TextUtils.isEmpty(insertedJsonStr) ? new JSONObject(insertedJsonStr) : new JSONObject();
            Iterator keys = insertedJSONObject.keys();
            StringBuffer stringBuffer = new StringBuffer();
            // Set to true after the first key is appended, so only later keys get a leading comma.
            boolean isFirst = false;
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (isFirst) {
                    stringBuffer.append(",");
                    stringBuffer.append(key);
                } else {
                    stringBuffer.append(key);
                    isFirst = true;

                }
            }
            // Reload results come back through showLeaseRecordListUi; a JSON parse failure skips
            // the reload and only prints the stack trace.
            mLeaseRecordMultiListPresenter.reLoadFirstPage(1, stringBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the calendar event id stored under this record id, deletes that event, and only
     * after the deletion reports back removes the record id from the stored JSON.
     */
    private void deleteLocalCalendarEvent(final String LeaseRecordId) {// 删除本地日历
        try {
            String insertedJsonStr = (String) Helper_SpV2.get(getActivity(), "lease_insert_calendar_event", "");
            JSONObject insertedJsonObject = !TextUtils.isEmpty(insertedJsonStr) ? new JSONObject(insertedJsonStr) : new JSONObject();
            // optLong gives 0 when the record id has no stored entry, and that 0 is still passed
            // on to deleteCalendarEvent.
            long eventId = insertedJsonObject.optLong(LeaseRecordId);
            // deleteCalendarEvent returns an rx observable of the deleted row count; the stored
            // mapping is updated only in its success action.
            deleteCalendarEvent(eventId).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer resultRow) {//删除行数
                    try {
                        // The preference is read again here instead of reusing the object above,
                        // so each callback removes its id from the latest stored map and keeps
                        // removals already written by other calls from the same loop.
                        String insertedJsonStr = (String) Helper_SpV2.get(getActivity(), "lease_insert_calendar_event", "");
                        JSONObject insertedJsonObject = !TextUtils.isEmpty(insertedJsonStr) ? new JSONObject(insertedJsonStr) : new JSONObject();
                        insertedJsonObject.remove(LeaseRecordId);
                        Helper_SpV2.put(getActivity(), "lease_insert_calendar_event", insertedJsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingLeaseRecordListUi(boolean showFailView, boolean showLoadMoreLoading, boolean showEmptyView) {

    }

    @Override
    public void showEmptyLeaseRecordListUi() {

    }

    @Override
    public void showFailLeaseRecordListUi() {

    }

    /**
     * Gathers the ids of all listed records whose status is not 0, 1 or 5 and deletes their local
     * calendar events; a null list does nothing.
     */
    @Override
    public void showLeaseRecordListUi() {
        List<LeaseRecordBean> leaseRecordBeanList = mLeaseRecordMultiListPresenter.getLeaseRecordBeanList();
        if (leaseRecordBeanList != null) {
            List<String> removeIdList = new ArrayList<>();
            for (LeaseRecordBean leaseRecordBean : leaseRecordBeanList) {
                // Records in status 0, 1 or 5 keep their calendar entries; every other status has
                // its entry removed.
                if (!(leaseRecordBean.getDataStatus() == 0 || leaseRecordBean.getDataStatus() == 1 || leaseRecordBean.getDataStatus() == 5)) {
                    removeIdList.add(leaseRecordBean.getReservationRecordId());
                }
            }
            // Ids are collected first and deleted in a second pass, so the presenter's list is not
            // read while deletions run.
            for (String removeId : removeIdList) {
                deleteLocalCalendarEvent(removeId);
            }
        }

    }

    /**
     * Parcelable factory that carries the record id and turns it into a fragment whose arguments
     * hold that id.
     */
    public static class Builder extends BaseLeaseRecordFragmentBuilder<LeaseRecordDetailFragment> implements Parcelable {
        private String mLeaseRecordId;

        public Builder(Context context, String leaseRecordId) {
            super(context);
            mLeaseRecordId = leaseRecordId;
        }

        /**
         * Rebuilds the Builder from a parcel by reading back the single string that writeToParcel
         * wrote.
         */
        protected Builder(Parcel in) {
            mLeaseRecordId = in.readString();
        }

        /**
         * Parcelable creator that Android uses to rebuild Builder instances and arrays of them.
         */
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

        /**
         * Each call returns a new fragment with the id put under ARG_leaseRecordId, the key
         * onViewCreated reads.
         */
        @Override
        public LeaseRecordDetailFragment create() {
            LeaseRecordDetailFragment fragment = new LeaseRecordDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_leaseRecordId, mLeaseRecordId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only the record id; the parcel constructor must read fields in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mLeaseRecordId);
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Inner, not static, so it can read the fragment's detail presenter and inflater; it holds no
     * list of its own.
     */
    public class LeaseRecordReturnedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LeaseRecordReturnedVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LeaseRecordReturnedVh tHolder = (LeaseRecordReturnedVh) holder;
            // The bean is fetched from the presenter on every bind, so a reload followed by
            // notifyDataSetChanged shows the new borrow records.
            List<LeaseRecordBean.BorrowRecord> borrowRecordEntity = mLeaseRecordDetailPresenter.getLeaseRecordBean().getBorrowRecordEntity();
            LeaseRecordBean.BorrowRecord borrowRecord = borrowRecordEntity.get(position);
            new ImageBuilder().display(tHolder.mIconIv, borrowRecord.getImageURL());
            tHolder.mNameTv.setText(borrowRecord.getName());
            tHolder.mBorrowTimeTv.setText(borrowRecord.getBorrowTime().toString("yyyy-MM-dd HH:mm"));
            // Returned items show the return time and accent colour; items not yet returned hide
            // the return-time row and use red.
            if (borrowRecord.isIsGiveBack()) {
                tHolder.mStatusTv.setText(getResources().getString(R.string.lease_record_returned));
                tHolder.mStatusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                tHolder.mReturnTimeTv.setText(borrowRecord.getGiveBackTime().toString("yyyy-MM-dd HH:mm"));
                tHolder.mReturnTimeTv.setVisibility(View.VISIBLE);
                tHolder.mReturnTimeLy.setVisibility(View.VISIBLE);
            } else {
                tHolder.mStatusTv.setText(getResources().getString(R.string.leaserecord_to_be_returned));
                tHolder.mReturnTimeTv.setVisibility(View.GONE);
                tHolder.mReturnTimeLy.setVisibility(View.GONE);
                tHolder.mStatusTv.setTextColor(getResources().getColor(R.color.red));
            }

        }

        /**
         * The count comes from the same presenter bean as the bound rows, so the size and the get
         * calls stay in step.
         */
        @Override
        public int getItemCount() {
            return mLeaseRecordDetailPresenter.getLeaseRecordBean().getBorrowRecordEntitySize();
        }
    }

    /**
     * Holds the views of one borrowed-item row, looked up once when the row is inflated.
     */
    static class LeaseRecordReturnedVh extends RecyclerView.ViewHolder {
        TextView mStatusTv;
        TextView mNameTv;
        ImageView mIconIv;
        LinearLayout mReturnTimeLy;
        TextView mReturnTimeTv;
        TextView mBorrowTimeTv;

        LeaseRecordReturnedVh(View itemRootView) {
            super(itemRootView);
            mStatusTv = (TextView) itemRootView.findViewById(R.id.status_tv_lease_record_returned_list);
            mNameTv = (TextView) itemRootView.findViewById(R.id.name_tv_lease_record_returned_list);
            mIconIv = (ImageView) itemRootView.findViewById(R.id.icon_iv_lease_record_list);
            mReturnTimeLy = (LinearLayout) itemRootView.findViewById(R.id.return_time_ly_lease_record_returned_list);
            mReturnTimeTv = (TextView) itemRootView.findViewById(R.id.return_time_tv_lease_record_returned_list);
            mBorrowTimeTv = (TextView) itemRootView.findViewById(R.id.borrow_time_tv_lease_record_returned_list);

        }

        /**
         * Inflates a row with attachToRoot false because RecyclerView attaches the row to its
         * parent itself.
         */
        private static LeaseRecordReturnedVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new LeaseRecordReturnedVh(inflater.inflate(R.layout.lease_record_returned_list, parent, false));
        }
    }


}
