/*
 * Shows the full details of one handover appointment record on a staff screen. The nested Builder
 * carries the record id, which can be parcelled, and create() stores it in the fragment's
 * arguments. createPresenter() reads that id back into the presenter. onViewCreated() looks up the
 * views and then asks the presenter for the record. showHoaRecordDetailUi() fills owner, booking,
 * handover, cancel, authorisation, parking, shuttle bus, film-removal and remark sections, showing
 * or hiding each row from the record's flags and codes, and also starts a house-setting request
 * for the handover date.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;

import rx.functions.Action1;

public class HoaRecordDetailFragment extends HoaBaseFragment<HoaRecordDetailView, HoaRecordDetailPresenter>
        implements HoaRecordDetailView {

    /**
     * Simple class name, used as the page tag returned by Builder.getPageTag().
     */
    public static final String PAGE_TAG = HoaRecordDetailFragment.class.getSimpleName();

    /**
     * Produces configured fragments and is Parcelable, so the record id can be passed around and
     * rebuilt through CREATOR.
     */
    public static class Builder extends HoaFragmentBuilder<HoaRecordDetailFragment> implements Parcelable {


        /**
         * Id of the record whose details the built fragment will show; it is the only state
         * written to the parcel.
         */
        private String mHandoverAppointmentRecordId;

        public Builder(Context context, String handoverAppointmentRecordId) {
            super(context);
            this.mHandoverAppointmentRecordId = handoverAppointmentRecordId;
        }

        @Override
        public HoaRecordDetailFragment create() {
            // A new fragment is created on each call, each with its own argument Bundle holding
            // the same id.
            HoaRecordDetailFragment fragment = new HoaRecordDetailFragment();

            Bundle args = new Bundle();
            // The key is the one createPresenter() reads, so both sides must keep using
            // EXTRA_HandoverHouseRecordId.
            args.putString(EXTRA_HandoverHouseRecordId, mHandoverAppointmentRecordId);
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
            // Only the record id is written; the Parcel constructor below reads this single string
            // back in the same order.
            dest.writeString(this.mHandoverAppointmentRecordId);

        }

        protected Builder(Parcel in) {
            this.mHandoverAppointmentRecordId = in.readString();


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
     * Argument key shared by Builder.create() and createPresenter(); its value is the record id.
     */
    private static final String EXTRA_HandoverHouseRecordId = "EXTRA_HandoverHouseRecordId";

    /**
     * Owner section views; the second telephone and email each sit in a layout that is hidden when
     * the value is empty.
     */
    private TextView mOwnerUnitTv;
    private TextView mOwnerNoTv;
    private TextView mOwnerNameTv;

    private TextView mOwnerTel1Tv;
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;

    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;

    private TextView mBookSubmitDateTimeTv;
    private TextView mBookHoaDateTimeTv;
    private TextView mBookWayTv;
    private TextView mBookStatusTv;

    // 交楼状态
    private TextView mHandOverStatusTv;

    // 预约办理人
    private LinearLayout mBookClerkNameLy;
    private TextView mBookClerkNameTv;

    // 入闸时间
    private LinearLayout mArriveTimeLy;
    private TextView mArriveTimeTv;
    // 接待人
    private LinearLayout mReceptionClerkNameLy;
    private TextView mReceptionClerkNameTv;

    // 完成状态
    private LinearLayout mHoCompleteLy;
    private TextView mHoCompleteTimeTv;
    private TextView mHoCompleteClerkTv;

    // 未到(取消)
    private LinearLayout mCancelTimeLy;
    private TextView mCancelTimeTv;
    // 未到(取消)方式
    private LinearLayout mCancelWayLy;
    private TextView mCancelWayTv;
    // 取消办理人
    private LinearLayout mCancelClerkLy;
    private TextView mCancelClerkTv;

    /**
     * Authorisation section, shown only when the record says the owner empowers someone else.
     */
    private LinearLayout mAuthInfoLy;
    private TextView mAuthNameTv;
    private TextView mAuthIdCardTv;
    private TextView mAuthTelTv;
    private LinearLayout mAuthEmailLy;
    private TextView mAuthEmailTv;

    /**
     * Parking section, shown only when a free parking space is booked.
     */
    private LinearLayout mParkInfoLy;
    private TextView mParkCardNoTv;

    /**
     * Shuttle bus section: pickup address, time and passenger count.
     */
    private LinearLayout mShuttleBusLy;
    private TextView mShuttleBusAddTv;
    private TextView mShuttleBusDateTimeTv;
    private TextView mShuttleBusPeopleCntTv;

    //除膜方式
    LinearLayout mRemovalOfGlassesLl ;
    TextView mRemovalOfGlassesTv ;

    /**
     * Remark section, hidden when the remark is empty.
     */
    private LinearLayout mCommentContentLy;
    private TextView mCommentContentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.hoa_record_detail_fragment, container, false);
        return view;
    }

    @Override
    public HoaRecordDetailPresenter createPresenter() {
        // Assumes the fragment was made by Builder.create(); without arguments, getArguments()
        // returns null and this line throws.
        String handoverHouseRecordId = getArguments().getString(EXTRA_HandoverHouseRecordId);
        HoaRecordDetailPresenter presenter = new HoaRecordDetailPresenter(true);
        presenter.setHandoverHouseRecordId(handoverHouseRecordId);
        return presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so dataAction() must not touch view fields.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Views are found first so the fields are set when the detail callback writes into them.
        presenter.getApplySuccRecordDetail();

    }

    void uiAction() {
        // getView() is non-null here because this runs from onViewCreated(), after onCreateView()
        // returned the layout.
        findViews(getView());
        initUI();
    }

    private void findViews(final View view) {

        this.mOwnerUnitTv = view.findViewById(R.id.hoa_apply_succ_owner_unit_tv);
        this.mOwnerNoTv = view.findViewById(R.id.hoa_apply_succ_owner_no_tv);
        this.mOwnerNameTv = view.findViewById(R.id.hoa_apply_succ_owner_name_tv);

        this.mOwnerTel1Tv = view.findViewById(R.id.hoa_apply_succ_owner_tel1_tv);
        this.mOwnerTel2Ly = view.findViewById(R.id.hoa_record_detail_tel2_ly);
        this.mOwnerTel2Tv = view.findViewById(R.id.hoa_apply_succ_owner_tel2_tv);

        this.mOwnerEmail1Tv = view.findViewById(R.id.hoa_apply_succ_owner_email1_tv);
        this.mOwnerEmail2Ly = view.findViewById(R.id.hoa_record_detail_email2_ly);
        this.mOwnerEmail2Tv = view.findViewById(R.id.hoa_apply_succ_owner_email2_tv);

        this.mBookSubmitDateTimeTv = view.findViewById(R.id.hoa_apply_succ_book_submit_date_tv);
        this.mBookHoaDateTimeTv = view.findViewById(R.id.hoa_apply_succ_book_hoa_date_time_tv);
        this.mBookWayTv = view.findViewById(R.id.hoa_apply_succ_book_way_tv);
        this.mBookStatusTv = view.findViewById(R.id.hoa_apply_succ_book_status_tv);
        this.mHandOverStatusTv = view.findViewById(R.id.hoa_record_detail_hand_over_status_tv);

        this.mBookClerkNameLy = view.findViewById(R.id.hoa_record_detail_clerk_name_ly);
        this.mBookClerkNameTv = view.findViewById(R.id.hoa_record_detail_clerk_name_tv);

        this.mArriveTimeLy = view.findViewById(R.id.hoa_record_detail_arrive_time_ly);
        this.mArriveTimeTv = view.findViewById(R.id.hoa_record_detail_arrive_time_tv);
        this.mReceptionClerkNameLy = view.findViewById(R.id.hoa_record_detail_reception_clerk_ly);
        this.mReceptionClerkNameTv = view.findViewById(R.id.hoa_record_detail_reception_clerk_tv);

        this.mHoCompleteLy = view.findViewById(R.id.hoa_record_detail_hand_over_info_ly);
        this.mHoCompleteTimeTv = view.findViewById(R.id.hoa_record_detail_hand_over_time_tv);
        this.mHoCompleteClerkTv = view.findViewById(R.id.hoa_record_detail_hand_over_clerk_tv);

        this.mHoCompleteLy = view.findViewById(R.id.hoa_record_detail_hand_over_info_ly);
        this.mHoCompleteTimeTv = view.findViewById(R.id.hoa_record_detail_hand_over_time_tv);
        this.mHoCompleteClerkTv = view.findViewById(R.id.hoa_record_detail_hand_over_clerk_tv);

        this.mCancelTimeLy = view.findViewById(R.id.hoa_record_detail_cancel_time_ly);
        this.mCancelTimeTv = view.findViewById(R.id.hoa_record_detail_cancel_time_tv);
        this.mCancelWayLy = view.findViewById(R.id.hoa_record_detail_cancel_way_ly);
        this.mCancelWayTv = view.findViewById(R.id.hoa_record_detail_cancel_way_tv);
        this.mCancelClerkLy = view.findViewById(R.id.hoa_record_detail_cancel_clerk_ly);
        this.mCancelClerkTv = view.findViewById(R.id.hoa_record_detail_cancel_clerk_tv);

        this.mAuthInfoLy = view.findViewById(R.id.hoa_apply_succ_auth_info_ly);
        this.mAuthNameTv = view.findViewById(R.id.hoa_apply_succ_auth_name_tv);
        this.mAuthIdCardTv = view.findViewById(R.id.hoa_apply_succ_auth_auth_id_card_tv);
        this.mAuthTelTv = view.findViewById(R.id.hoa_apply_succ_auth_tel_tv);
        this.mAuthEmailLy = view.findViewById(R.id.hoa_apply_succ_auth_email_ly);
        this.mAuthEmailTv = view.findViewById(R.id.hoa_apply_succ_auth_email_tv);

        this.mParkInfoLy = view.findViewById(R.id.hoa_apply_succ_park_info_ly);
        this.mParkCardNoTv = view.findViewById(R.id.hoa_apply_succ_park_car_no_tv);

        this.mShuttleBusLy = view.findViewById(R.id.hoa_apply_succ_shuttle_bus_info_ly);
        this.mShuttleBusAddTv = view.findViewById(R.id.hoa_apply_succ_shuttle_bus_add_tv);
        this.mShuttleBusDateTimeTv = view.findViewById(R.id.hoa_apply_succ_shuttle_bus_date_time_tv);
        this.mShuttleBusPeopleCntTv = view.findViewById(R.id.hoa_apply_succ_shuttle_bus_people_cnt_tv);

        this.mCommentContentLy = view.findViewById(R.id.hoa_apply_succ_comment_content_ly);
        this.mCommentContentTv = view.findViewById(R.id.hoa_apply_succ_comment_content_tv);

        //除膜方式
        this.mRemovalOfGlassesLl = view.findViewById(R.id.RemovalOfGlassesLl_hoa_record_detail_fragment) ;
        this.mRemovalOfGlassesTv = view.findViewById(R.id.RemovalOfGlassesTv_hoa_record_detail_fragment) ;

    }

    private void initUI() {

        initViews();
        setOnInteractListener();

    }

    private void initViews() {

        // mToolBarManager comes from the base fragment; only the title is set.
        mToolBarManager.setTitle(R.string.home_handover_appointment_staff);

    }

    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    /********************************************/
    /*********
     * presenter delegate
     **********/
    @Override
    public void showLoadingHoaRecordDetailUi() {

    }

    /**
     * The loading, empty and fail callbacks for the detail, cancel and house-setting requests have
     * no body, so those states leave the screen as it is.
     */
    @Override
    public void showEmptyHoaRecordDetailUi() {

    }

    @Override
    public void showFailHoaRecordDetailUi() {

    }

    @Override
    public void showHoaRecordDetailUi(final HandoverAppointmentRecord handoverAppointmentRecord) {

        // 请求交楼信息
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {

                // For each user emitted by getHoaUser(), asks the house-setting presenter for
                // settings on this record's handover house date.
                presenter.getHoaHouseSettingPresenter().getHouseSetting(hoaUserInterface,
                        handoverAppointmentRecord.getHandoverHouseDate());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // 设置业主信息
        String ownerUnit = Helper_address.getAddressClerkFormatString(handoverAppointmentRecord.getBuilding(),
                handoverAppointmentRecord.getFloor(), handoverAppointmentRecord.getUnit());
        // Building, floor and unit are merged by Helper_address into one display string.
        this.mOwnerUnitTv.setText(ownerUnit);
        this.mOwnerNoTv.setText(handoverAppointmentRecord.getResidentCard());
        this.mOwnerNameTv.setText(handoverAppointmentRecord.getNameOfOwner());

        mOwnerTel1Tv.setText(handoverAppointmentRecord.getContactTel1());

        String tel2 = handoverAppointmentRecord.getContactTel2();
        // TextUtils.isEmpty is true for both null and "", so the second telephone row is hidden in
        // either case.
        if (TextUtils.isEmpty(tel2)) {
            mOwnerTel2Ly.setVisibility(View.GONE);
        } else {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(tel2);
        }

        mOwnerEmail1Tv.setText(handoverAppointmentRecord.getContactEmail1());

        String email2 = handoverAppointmentRecord.getContactEmail2();
        if (TextUtils.isEmpty(email2)) {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        } else {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(email2);
        }

        // 设置预约信息
        mBookSubmitDateTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverAppointmentRecord.getBookTime()));
        mBookHoaDateTimeTv.setText(handoverAppointmentRecord.getHoaDateTimeStr());
        mBookWayTv.setText(handoverAppointmentRecord.getBookTypeStrResId());
        mBookStatusTv.setText(handoverAppointmentRecord.getBookStatusStrResId());

        mHandOverStatusTv.setText(handoverAppointmentRecord.getHandoverStatusStrResId());

        // The clerk row is shown when book type is anything but 1. For example, type 1 hides it,
        // while type 2 shows it with the booking staff name.
        boolean visibleBookClerkNameLy = 1 == handoverAppointmentRecord.getBookType();
        SysRes.setVisibleOrGone(mBookClerkNameLy, !visibleBookClerkNameLy);
        if (!visibleBookClerkNameLy) {
            mBookClerkNameTv.setText(handoverAppointmentRecord.getBookStaff());
        }

        // The arrival time row is shown when handover status is not 1, with the owner's arrival
        // time formatted like the booking time.
        boolean visibleArriveTimeLy = 1 == handoverAppointmentRecord.getHandoverStatus( );
        SysRes.setVisibleOrGone(mArriveTimeLy, !visibleArriveTimeLy);
        if (!visibleArriveTimeLy) {
            mArriveTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverAppointmentRecord.getOwnerArrivalTime()));
        }

        // Status 1 marks a cancelled record. It turns on the three cancel rows and suppresses the
        // reception clerk row.
        boolean visibleCancelRecord = 1 == handoverAppointmentRecord.getStatus();
        // The reception clerk shows only if both conditions hold. For example, handover status 2
        // with status 0 shows it, while status 1 hides it whatever the handover status is.
        boolean visibleReceptionClerkNameLy = !visibleArriveTimeLy && !visibleCancelRecord;
        SysRes.setVisibleOrGone(mReceptionClerkNameLy, visibleReceptionClerkNameLy);
        if (visibleReceptionClerkNameLy) {
            mReceptionClerkNameTv.setText(handoverAppointmentRecord.getReceptionStaff());
        }

        // The completion row, with done time and handover staff, appears only for handover status
        // 3.
        boolean visibleHoCompleteLy = 3 == handoverAppointmentRecord.getHandoverStatus();
        SysRes.setVisibleOrGone(mHoCompleteLy, visibleHoCompleteLy);
        if (visibleHoCompleteLy) {
            mHoCompleteTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverAppointmentRecord.getDoneTime()));
            mHoCompleteClerkTv.setText(handoverAppointmentRecord.getHandoverStaff());
        }

        SysRes.setVisibleOrGone(mCancelTimeLy, visibleCancelRecord);
        SysRes.setVisibleOrGone(mCancelWayLy, visibleCancelRecord);
        // This visibility for the cancel clerk row is replaced by the later call, which also
        // checks the cancel type.
        SysRes.setVisibleOrGone(mCancelClerkLy, visibleCancelRecord);
        if (visibleCancelRecord) {
            mCancelTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverAppointmentRecord.getCancelTime()));
            mCancelWayTv.setText(handoverAppointmentRecord.getCancelTypeStrResId());
        }

        // Cancel type 2 is the only type that shows a cancelling staff name, and only for a
        // cancelled record.
        boolean visibleCancelClerkLy = 2 == handoverAppointmentRecord.getCancelType();
        // Because this call comes last, it decides the cancel clerk row's visibility. Status 1
        // with cancel type 1 hides the row even though the call above showed it.
        SysRes.setVisibleOrGone(mCancelClerkLy, visibleCancelRecord && visibleCancelClerkLy);
        if (visibleCancelRecord && visibleCancelClerkLy) {
            mCancelClerkTv.setText(handoverAppointmentRecord.getCancelStaff());
        }

        boolean visibleAuthInfoLy = handoverAppointmentRecord.isEmpowerOthers();
        SysRes.setVisibleOrGone(mAuthInfoLy, visibleAuthInfoLy);
        if (visibleAuthInfoLy) {
            mAuthNameTv.setText(handoverAppointmentRecord.getEmpowerName());
            mAuthIdCardTv.setText(handoverAppointmentRecord.getEmpowerID());
            mAuthTelTv.setText(handoverAppointmentRecord.getEmpowerTel());

            // The authorisation email row is checked only inside this branch; when authorisation
            // is off, its parent layout is already gone.
            String authEmail = handoverAppointmentRecord.getEmpowerEmail();
            if (TextUtils.isEmpty(authEmail)) {
                mAuthEmailLy.setVisibility(View.GONE);
            } else {
                mAuthEmailLy.setVisibility(View.VISIBLE);
                mAuthEmailTv.setText(authEmail);
            }
        }

        boolean visibleParkInfoLy = handoverAppointmentRecord.isFreeParkingSpace();
        SysRes.setVisibleOrGone(mParkInfoLy, visibleParkInfoLy);
        if (visibleParkInfoLy) {
            mParkCardNoTv.setText(handoverAppointmentRecord.getLicensePlate());
        }

        // Shuttle bus rows follow the record's feeder vehicle flag.
        boolean visibleShuttleBusLy = handoverAppointmentRecord.isFeederVehicle();
        SysRes.setVisibleOrGone(mShuttleBusLy, visibleShuttleBusLy);
        if (visibleShuttleBusLy) {
            mShuttleBusAddTv.setText(handoverAppointmentRecord.getAddress());
            mShuttleBusDateTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverAppointmentRecord.getArrivalTime()));
            // String.valueOf ensures the count is shown as text rather than being passed to
            // setText(int), which looks up a string resource id.
            mShuttleBusPeopleCntTv.setText(String.valueOf(handoverAppointmentRecord.getQuantity()));
        }
        //除膜方式
        int   RemovalOfGlassesWay = handoverAppointmentRecord.getRemovalOfGlassesWay () ;
        // A way of 0 hides the film-removal row, but the text below is still set.
        boolean  visibleRemovalOfGlasses = RemovalOfGlassesWay != 0;
        SysRes.setVisibleOrGone(mRemovalOfGlassesLl, visibleRemovalOfGlasses);
        // Way 1 and way 2 map to their own strings, and every other value falls back to the third
        // string. For example, 3 shows Protection_3, and so would 7.
        mRemovalOfGlassesTv.setText(RemovalOfGlassesWay == 1 ?

                R.string.hoa_material_Glass_Protection_1 : (RemovalOfGlassesWay == 2 ?

                R.string.hoa_material_Glass_Protection_2 : R.string.hoa_material_Glass_Protection_3));


        // The remark row is hidden for null or empty text and otherwise shows the text as is.
        String comment = handoverAppointmentRecord.getRemark();
        if (TextUtils.isEmpty(comment)) {
            mCommentContentLy.setVisibility(View.GONE);
        } else {
            mCommentContentLy.setVisibility(View.VISIBLE);
            mCommentContentTv.setText(comment);
        }
    }

    /**
     * The cancel-request loading, empty and fail callbacks are empty, so a failed cancel gives no
     * feedback here.
     */
    @Override
    public void showLoadingHoaCancelBookUi() {

    }

    @Override
    public void showEmptyHoaCancelBookUi() {

    }

    @Override
    public void showFailHoaCancelBookUi() {

    }

    @Override
    public void showHoaCancelBookUi(String handoverAppointmentRecordId) {
        // After a cancel succeeds, asks the container to show the state list with this fragment
        // and the fixed argument "2". The record id parameter is not used.
        getContainerView().showHoaStateList(getActivity(), this, "2");
    }

    /**
     * The house-setting callbacks are all empty, so the settings request started in
     * showHoaRecordDetailUi() does not change this screen.
     */
    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showEmptyHouseSettingUi() {

    }

    @Override
    public void showFailHouseSettingUi() {

    }

    @Override
    public void showHouseSettingUi() {

    }

}
