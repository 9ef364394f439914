/*
 * Shows the details of a handover appointment record and lets the owner open the handover
 * documents, change the booking or cancel it. When the view is created it asks its presenter for
 * the record, and the presenter answers through the show*HoaRecordDetailUi callbacks, which switch
 * a ViewAnimator between content, loading, empty and failure children. Filling the record also
 * starts a house-setting request. Its result arrives in showHouseSettingUi, which sets up the
 * change and cancel buttons from day-count deadlines and the record status. A second presenter
 * fetches document text on demand. A successful cancellation clears calendar entries and cached
 * data and then leaves the module.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.newbase.MyWebViewActivity;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.creator.handoverAppointment.view.adapter.CarParkingSpaceInfoListAdapter;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.CarParkingSpaceInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * HOA预约交楼记录详情页面
 */

public class HoaRecordDetailFragment extends HoaBaseFragment<HoaRecordDetailView, HoaRecordDetailPresenter>
        implements HoaRecordDetailView, GetOtherInfoView {
    /**页面tag*/
    public static final String PAGE_TAG = HoaRecordDetailFragment.class.getSimpleName();

    /**
     * Switches between the page states: child 0 is the filled record, 1 loading, 2 empty and 3
     * failure, as chosen by the show*HoaRecordDetailUi methods.
     */
    private ViewAnimator mViewAnimator;

    private LinearLayout mHoaFileLy;
    private LinearLayout mUnitAddLl;
    private TextView mOwnerUnitTv;
    private ImageView mUnitAddIv;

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
    private TextView mEstimatedAttendanceTv;
    private TextView mBookWayTv;
    private TextView mBookStatusTv;

    private LinearLayout mAuthInfoLy;
    private TextView mAuthNameTv;
    private TextView mAuthIdCardTv;
    private TextView mAuthTelTv;
    private LinearLayout mAuthEmailLy;
    private TextView mAuthEmailTv;

    LinearLayout mRemovalOfGlassesLl;
    TextView mRemovalOfGlassesTv;

    private LinearLayout mParkInfoLy;
    private TextView mParkCardNoTv;
    private LinearLayout mParkingPlaceLy;
    private RecyclerView mParkingPlaceList;

    private LinearLayout mHasOtherUnitLy;
    private TextView mHasOtherUnitTv;
    private LinearLayout mShuttleBusLy;
    private TextView mShuttleBusAddTv;
    private TextView mShuttleBusDateTimeTv;
    private TextView mFeederVehicleMinsTipTv;
    private TextView mShuttleBusPeopleCntTv;

    private LinearLayout mCommentContentLy;
    private TextView mCommentContentTv;

    private LinearLayout mBtnLl;
    private Button mCancelBookBtn;
    private Button mChangeBookBtn;
    private TextView mCancelBookTipTv;
    private Button mParkingDetailBtn;
    /**
     * Adapter for the parking-place list. It is kept so that a later call with the same list
     * instance only notifies it instead of building a new one.
     */
    CarParkingSpaceInfoListAdapter mCarParkingSpaceInfoListAdapter;
    /**
     * The list instance the current adapter was built on. Only its reference is compared, in
     * showCarParkingSpaceInfoListUi, to decide whether the adapter can be reused.
     */
    private ArrayList<HoaParkingPlaceBean> mParkingPlaceData;
    /**
     * Loads the handover-document text. It is attached in onViewCreated and detached in
     * onDestroyView, so it is bound to the view's lifetime, not the fragment's.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    /**
     * Set in initViews and handed to each new parking-place adapter. It must be set before the
     * first record arrives.
     */
    LayoutInflater mLayoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hoa_creator_record_detail_fragment, container, false);
        return v;
    }

    @Override
    public HoaRecordDetailPresenter createPresenter() {
        return new HoaRecordDetailPresenter(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Called from onAttach, before any view exists, so only argument handling belongs here, not
     * view access.
     */
    void dataAction() {
        initArgs();

    }
    /**
     * The order matters: uiAction binds the views before the record request, whose answer writes
     * into them. The document presenter is created after the listeners are set; the click handler
     * reads the field only when a click arrives, so it sees this instance.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        presenter.getApplySuccRecordDetail();
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated. The presenter therefore stops calling back into
        // views that no longer exist.
        mGetOtherInfoPresenter.detachView(false);
    }

    /**
     * findViews must run first, because initUI and the listeners it installs use the fields that
     * findViews assigns.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        updateUI();

    }

    /**
     * Binds every view field from the inflated layout. Every later method assumes these fields are
     * non-null, so the layout must contain each id.
     */
    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_hoa_create_record_detail_fragment);

        mHoaFileLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_hoa_doc_ly);
        mUnitAddLl = (LinearLayout) view.findViewById(R.id.UnitAddLl_hoa_record_detail_fragment);
        mOwnerUnitTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_unit_tv);
        mUnitAddIv = (ImageView) view.findViewById(R.id.UnitAddIv_hoa_record_detail_fragment);
        mOwnerNoTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_no_tv);
        mOwnerNameTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = (LinearLayout) view.findViewById(R.id.hoa_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = (LinearLayout) view.findViewById(R.id.hoa_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_email2_tv);
        mBookSubmitDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_submit_date_tv);
        mBookHoaDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_hoa_date_time_tv);
        mEstimatedAttendanceTv = view.findViewById(R.id.EstimatedAttendanceTv_hoa_creator_record_detail_fragment);
        mBookWayTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_way_tv);
        mBookStatusTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_status_tv);

        mAuthInfoLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_auth_info_ly);
        mAuthNameTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_name_tv);
        mAuthIdCardTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_auth_id_card_tv);
        mAuthTelTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_tel_tv);
        mAuthEmailLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_auth_email_ly);
        mAuthEmailTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_email_tv);

        mRemovalOfGlassesLl = view.findViewById(R.id.RemovalOfGlassesLl_hoa_record_detail_fragment);
        mRemovalOfGlassesTv = view.findViewById(R.id.RemovalOfGlassesTv_hoa_record_detail_fragment);

        mParkInfoLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_park_info_ly);
        mParkCardNoTv = (TextView) view.findViewById(R.id.hoa_apply_succ_park_car_no_tv);
        mParkingPlaceLy = view.findViewById(R.id.parking_space_ly_hoa_record_detail);
        mParkingPlaceList = view.findViewById(R.id.parking_space_list_hoa_record_detail);

        mHasOtherUnitLy = (LinearLayout) view.findViewById(R.id.HasOtherUnitLy_hoa_creator_record_detail_fragment);
        mHasOtherUnitTv = (TextView) view.findViewById(R.id.HasOtherUnitTv_hoa_creator_record_detail_fragment);

        mShuttleBusLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_info_ly);
        mShuttleBusAddTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_add_tv);
        mShuttleBusDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_date_time_tv);
        mFeederVehicleMinsTipTv = view.findViewById(R.id.FeederVehicleMinsTipTv_hoa_record_detail_fragment);
        mShuttleBusPeopleCntTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_people_cnt_tv);

        mCommentContentLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_comment_content_ly);
        mCommentContentTv = (TextView) view.findViewById(R.id.hoa_apply_succ_comment_content_tv);

        mBtnLl = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_btn_ll);
        mCancelBookBtn = (Button) view.findViewById(R.id.hoa_apply_succ_cancel_btn);
        mChangeBookBtn = (Button) view.findViewById(R.id.hoa_apply_succ_change_btn);
        mCancelBookTipTv = (TextView) view.findViewById(R.id.hoa_apply_succ_cancel_tip_tv);
        mParkingDetailBtn = (Button) view.findViewById(R.id.hoa_apply_parking_detail_succ_submit_btn);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }


    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.home_handover_service));
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Tapping the documents row requests document text with code 4. throttleFirst ignores further
     * taps for two seconds after the first, which prevents stacked requests. The reply comes back
     * through showOtherInfoUi.
     */
    private void setOnInteractListener() {
        RxView.clicks(mHoaFileLy)
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mGetOtherInfoPresenter.getOtherInfo(4);
                    }
                });
    }

    private void initArgs() {

    }
    private void updateUI() {

    }

    /**
     * Fills every section from the record in one pass and then reveals the content child. The data
     * comes from two sources: the record itself, and the current user, which is read through three
     * separate getHoaUser subscriptions for the house settings, the address and the parking
     * places.
     */
    @Override
    public void showHoaRecordDetailUi(final HandoverAppointmentRecord handoverHouseRecord) {
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                if (hui != null) {
                    // Starts the house-setting request for this record's handover date. Its
                    // success callback, showHouseSettingUi, is what sets up the change and cancel
                    // buttons, so those buttons are configured only after this request succeeds.
                    presenter.getHoaHouseSettingPresenter().getHouseSetting(hui, handoverHouseRecord.getHandoverHouseDate());
                    String floorPlan = hui.getFloorPlan();
                    if (SysRes.isNotNAstring(floorPlan)) {
                        if (TextUtils.isEmpty(floorPlan)) {
                        } else {
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                String building = hui.getBuilding();
                String floor = hui.getFloor();
                String unit = hui.getUnit();
                // Builds the displayed unit address from the user's building, floor and unit, not
                // from the record.
                String addressFormatString = Helper_address.getAddressFormatString(getContext(), building, floor, unit);
                mOwnerUnitTv.setText(addressFormatString);
                mOwnerNoTv.setText(hui.getUserName());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        mOwnerNameTv.setText(handoverHouseRecord.getNameOfOwner());
        mOwnerTel1Tv.setText(handoverHouseRecord.getContactTel1());
        String contactTel2 = handoverHouseRecord.getContactTel2();
        // A second phone row is shown only for a non-empty number. The row is hidden otherwise, so
        // no blank line appears.
        if (null != contactTel2 && !TextUtils.isEmpty(contactTel2)) {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(contactTel2);
        } else {
            mOwnerTel2Ly.setVisibility(View.GONE);
        }
        mOwnerEmail1Tv.setText(handoverHouseRecord.getContactEmail1());
        String contactEmail2 = handoverHouseRecord.getContactEmail2();
        if (null != contactEmail2 && !TextUtils.isEmpty(contactEmail2)) {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(contactEmail2);
        } else {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        }
        mBookSubmitDateTimeTv.setText(Helper_Date.Date_Transform_ToDateTime(handoverHouseRecord.getBookTime()));
        mBookHoaDateTimeTv.setText(handoverHouseRecord.getHoaDateTimeStr());
        // Prefixing "" turns the int count into a String. That selects the CharSequence overload
        // of setText, not the overload that treats an int as a resource id.
        mEstimatedAttendanceTv.setText("" + handoverHouseRecord.getEstimatedAttendance());
        // These getters return string resource ids, so the int overload of setText is meant here.
        mBookWayTv.setText(handoverHouseRecord.getBookTypeStrResId());
        mBookStatusTv.setText(handoverHouseRecord.getBookStatusStrResId());
        boolean isUserAuthor = handoverHouseRecord.isEmpowerOthers();
        SysRes.setVisibleOrGone(mAuthInfoLy, isUserAuthor);
        // The authorised person's fields are filled only when the record says someone was
        // empowered. Otherwise the whole block stays hidden.
        if (true == isUserAuthor) {
            mAuthNameTv.setText(handoverHouseRecord.getEmpowerName());
            mAuthIdCardTv.setText(handoverHouseRecord.getEmpowerID());
            mAuthTelTv.setText(handoverHouseRecord.getEmpowerTel());
            String mailString = handoverHouseRecord.getEmpowerEmail();//获取授权人邮箱
            if (TextUtils.isEmpty(mailString)) {
                mAuthEmailLy.setVisibility(View.GONE);
            } else {
                mAuthEmailLy.setVisibility(View.VISIBLE);
                mAuthEmailTv.setText(mailString);
            }
        }
        int removalOfGlassesWay = handoverHouseRecord.getRemovalOfGlassesWay();
        boolean hasRemovalOfGlasses = removalOfGlassesWay != 0;//是否有备案玻璃拆装信息
        SysRes.setVisibleOrGone(mRemovalOfGlassesLl, hasRemovalOfGlasses);
        // The text maps 1 to the first glass-protection string, 2 to the second and any other
        // value to the third. A value of 0 also falls through to the third string, but the row is
        // already hidden for 0.
        mRemovalOfGlassesTv.setText(removalOfGlassesWay == 1 ? R.string.hoa_material_Glass_Protection_1 : removalOfGlassesWay == 2?R.string.hoa_material_Glass_Protection_2:R.string.hoa_material_Glass_Protection_3);
        boolean isFreeParkingSpace = handoverHouseRecord.isFreeParkingSpace();//是否免费车位
        SysRes.setVisibleOrGone(mParkInfoLy, isFreeParkingSpace);
        String licensePlate = handoverHouseRecord.getLicensePlate();
        // Requires getCarParkingSpaceInfo to return a non-null list and getLicensePlate a non-null
        // string. For example, an empty plate hides the button even when space records exist.
        boolean carSlotInfoRecord = handoverHouseRecord.getCarParkingSpaceInfo().size() > 0;//车位记录
        SysRes.setVisibleOrGone(mParkingDetailBtn, !licensePlate.isEmpty() && carSlotInfoRecord);
        // Opens only the first parking-space entry's rights-record URL in the in-app web view.
        // Later entries are not reachable from this button.
        mParkingDetailBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                List<CarParkingSpaceInfoBean> carParkingSpaceInfo = handoverHouseRecord.getCarParkingSpaceInfo();
                if (carParkingSpaceInfo != null && carParkingSpaceInfo.size() > 0) {
                    CarParkingSpaceInfoBean carParkingSpaceInfoBean = carParkingSpaceInfo.get(0);
                    String carParkSlotRightsRecordUrl = carParkingSpaceInfoBean.getCarParkSlotRightsRecordUrl();
                    MyWebViewActivity.start(getContext(), carParkSlotRightsRecordUrl);
                }
            }
        });
        if(isFreeParkingSpace) {
            // A plate string such as "AB1,CD2" is shown as two lines, "AB1" and "CD2". The text is
            // written only when the free-parking section is visible.
            mParkCardNoTv.setText(licensePlate.replace(",","\n"));//分行显示车牌号
        }
        // The parking-place list comes from the user, not the record.
        // showCarParkingSpaceInfoListUi hides its section when that list is null or empty.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                ArrayList<HoaParkingPlaceBean> parkingPlaceList = hui.getParkingPlaceList();
                showCarParkingSpaceInfoListUi(parkingPlaceList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        boolean isFeederVehicle = handoverHouseRecord.isFeederVehicle();//是否需要接驳车
        SysRes.setVisibleOrGone(mShuttleBusLy, isFeederVehicle);
        if(isFeederVehicle) {
            mShuttleBusAddTv.setText(handoverHouseRecord.getAddress());
            mShuttleBusDateTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverHouseRecord.getArrivalTime()));
            // Inserts the record's waiting time into the shuttle-bus hint format string. The
            // format string must have a matching placeholder.
            String minsTip = String.format(getString(R.string.hoa_material_shuttle_bus_time_hint),handoverHouseRecord.getWaitingTime());
            mFeederVehicleMinsTipTv.setText(minsTip);
            // String.valueOf keeps the count from being read as a resource id, for the same reason
            // as the attendance text above.
            mShuttleBusPeopleCntTv.setText(String.valueOf(handoverHouseRecord.getQuantity()));
        }
        boolean hasOtherUnit = handoverHouseRecord.isHasOtherUnit();
        SysRes.setVisibleOrGone(mHasOtherUnitLy, hasOtherUnit);
        if(hasOtherUnit){
            mHasOtherUnitTv.setText(String.valueOf(handoverHouseRecord.getOtherUnitRemark()));
        }
        String remark = handoverHouseRecord.getRemark();
        if (TextUtils.isEmpty(remark)) {
            mCommentContentLy.setVisibility(View.GONE);
        } else {
            mCommentContentLy.setVisibility(View.VISIBLE);
            mCommentContentTv.setText(remark);
        }

        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                mViewAnimator.setDisplayedChild(0);
            }
        };
        // The Handler posts to the calling thread's looper. The content child therefore appears
        // about half a second after the fields are filled, unless another state is displayed
        // first.
        new Handler().postDelayed(showRunnable, 500);
    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg BuyerCustomMemoryQueriesRemainingParkingSpacesArg, Integer maxBuyNum) {

    }

    @Override
    public void showEmptyHoaRecordDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingHoaRecordDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showFailHoaRecordDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Shows the parking-place section for a non-empty list and hides it for null or an empty list.
     * A new LinearLayoutManager is set on every call.
     */
    public void showCarParkingSpaceInfoListUi(ArrayList<HoaParkingPlaceBean> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            SysRes.setVisibleOrGone(mParkingPlaceLy, false);
            return;
        }
        SysRes.setVisibleOrGone(mParkingPlaceLy, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mParkingPlaceList.setLayoutManager(linearLayoutManager);
        // An adapter that is already attached to the same list is only notified. A different list
        // gets a newly built adapter.
        if (mCarParkingSpaceInfoListAdapter != null && mParkingPlaceList.getAdapter() != null && mParkingPlaceData == arrayList) {
            mCarParkingSpaceInfoListAdapter.notifyDataSetChanged();
        } else {
            mParkingPlaceData = arrayList;
            mCarParkingSpaceInfoListAdapter = new CarParkingSpaceInfoListAdapter(getActivity(), mLayoutInflater, arrayList);
            mParkingPlaceList.setAdapter(mCarParkingSpaceInfoListAdapter);
        }
    }

    @Override
    public void showEmptyHouseSettingUi() {

    }

    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showHouseSettingUi() {
        // The house-setting bean is ready only at this point, so this is where the buttons can be
        // set up.
        checkCancelBtnStatus();
    }

    @Override
    public void showFailHouseSettingUi() {

    }


    /**
     * Works out whether cancel and change are allowed and installs their handlers. Both actions
     * share the same rule: the handover day-count deadline from the settings must not have passed,
     * and the status must not be 3. The handover date and record id come from the HoaDataManager
     * cache, while the status comes from the presenter's record. Both must be present when this
     * runs.
     */
    private void checkCancelBtnStatus() {
        /**
         * 修改和取消预约须在交楼日前设定天数之前进行；交楼状态为3时隐藏按钮。
         */
        HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        final HandoverAppointmentRecord lHandoverHouseRecord = HoaDataManager.sCache.getHandoverHouseRecord();//获取缓存的数据
        DateTime handoverHouseDateTime = lHandoverHouseRecord.getHandoverHouseDateTime();
        // The day counts arrive as long values and are narrowed to int for isShowBtn.
        int lCancelHandoverBook = (int) handoverHouseSettingBean.getCancelHandoverBook();//拿到取消值
        int lChangeHandoverBook = (int) handoverHouseSettingBean.getChangeHandoverBook();//拿到修改（变更）值
        boolean cancelEnabled = isShowBtn(lCancelHandoverBook, handoverHouseDateTime);
        boolean changeEnabled = isShowBtn(lChangeHandoverBook, handoverHouseDateTime);
        long handoverStatus = presenter.getHandoverAppointmentRecord().getHandoverStatus();
        final boolean isStatusThree = 3 == handoverStatus;//状态为3时不能进行修改和取消操作
        cancelEnabled = cancelEnabled && !isStatusThree;
        changeEnabled = changeEnabled && !isStatusThree;
        final String lCancelRule = handoverHouseSettingBean.getCancelRule();
        final String lChangeRule = handoverHouseSettingBean.getChangeRule();
        String handoverTips = handoverHouseSettingBean.getHandoverTips();//获取交楼提示


        mCancelBookTipTv.setText(handoverTips);//设置提示
        // A disallowed button stays clickable and only looks disabled. A tap on it shows the
        // matching rule text instead of acting.
        mCancelBookBtn.setBackgroundResource(cancelEnabled ? R.drawable.common_btn_bg_selector : R.drawable.common_btn_bg_shape_un_clickable);
        mChangeBookBtn.setBackgroundResource(changeEnabled ? R.drawable.common_btn_bg_selector : R.drawable.common_btn_bg_shape_un_clickable);
        SysRes.setVisibleOrGone(mBtnLl,!isStatusThree);//状态为3时隐藏按钮布局
        final boolean lChangeAble = changeEnabled;
        // Flags are captured as final copies so the listeners keep the values computed in this
        // call. Each later house-setting result reinstalls both handlers with fresh values.
        mChangeBookBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                if (!lChangeAble) {
                    showDialog(lChangeRule);//修改不能操作
                } else {

                    HoaContainerView containerView = getContainerView();
                    containerView.showHoaSelection4Reserve(getActivity(),HoaRecordDetailFragment.this,presenter.getHandoverAppointmentRecord())
                            .subscribe(new Action1<Result<HoaRecordDetailFragment>>() {
                                @Override
                                public void call(Result<HoaRecordDetailFragment> result) {
                                    // Only RESULT_OK reloads the record. The reload goes through
                                    // the fragment carried in the result, not the captured
                                    // instance, so it reaches the fragment that currently receives
                                    // the result.
                                    if (result.resultCode() == Activity.RESULT_OK) {
                                        HoaRecordDetailFragment targetUI = result.targetUI();
                                        HoaRecordDetailPresenter presenter = targetUI.presenter;
                                        presenter.getApplySuccRecordDetail();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });

                }
            }
        });
        final boolean lCancelAble = cancelEnabled;
        // Cancel taps are throttled to one per two seconds. The user is fetched first because
        // cancelling needs the user token and id. Nothing happens if the user is null.
        RxView.clicks(mCancelBookBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                            @Override
                            public void call(HoaUserInterface hoaUserInterface) {
                                if (hoaUserInterface != null) {
                                    if (!lCancelAble) {
                                        showDialog(lCancelRule);//取消不能操作
                                    } else {
                                        showCancelConfirmDialog(hoaUserInterface,lHandoverHouseRecord.getHandoverHouseRecordId());
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                    }
                });
    }


    /**
     * 当前时间是否早于交楼日前days天当天的结束时间
     * @param days 需提前的天数
     * @param handoverTime 交楼时间
     * @return 是否显示为可操作
     */
    private boolean isShowBtn(int days, DateTime handoverTime) {
        // Example: with a handover on day D and days = 3, the deadline is day D-3 at 23:59:59.059.
        // Any moment before that returns true. With days = 0 the deadline is the handover day
        // itself, and the hour of the handover time is ignored because withTime replaces it.
        DateTime nowDateTime = DateTime.now();

        DateTime times = handoverTime.withTime(23,59,59,59);
        DateTime dateTime = times.minusDays(days);    //days天前 23:59:59:59表示一天的结束

        if (nowDateTime.isBefore(dateTime)) { //当现在时间已经在days天之前了；则显示按钮
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the positive button sends the cancellation, with the user's token and id and the record
     * id. The negative button has no listener and just dismisses. The result comes back through
     * showHoaCancelBookUi or the other cancel-book callbacks.
     */
    private void showCancelConfirmDialog(final HoaUserInterface hoaUserInterface, final String handoverHouseRecordId) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_record_cancel_confirm_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.getHoaCancelBookPresenter().cancelBookHoa(hoaUserInterface.getUserToken(),
                                hoaUserInterface.getUserId(), handoverHouseRecordId);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void showLoadingHoaCancelBookUi() {

    }

    @Override
    public void showFailHoaCancelBookUi() {

    }

    @Override
    public void showEmptyHoaCancelBookUi() {

    }

    /**
     * 删除本地日历
     */
    private void deleteLocalCalendarEvent() {
        // The event id is stored under a per-user key, "AddToCalender_" followed by the user id,
        // in the named MMKV store. No stored id means there is no event to remove. Any exception
        // while reading the user or the key is caught and printed, so cancellation continues.
        try {
            // 本地日历eventId
            Long eventID = MMKVHelper.getObj8Key("MMAPID_HOAFUL_CREATOR", "AddToCalender_" + MMKVHelper.getUserBean(UserBean.class).getUserId(), Long.class);
            if(null == eventID){
                return;
            }
            L.e("日曆操作","刪除如下日曆事件："+eventID);
            // The deletion runs asynchronously. Its count result is ignored, and errors are only
            // printed.
            deleteCalendarEvent(eventID).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    @Override
    public void showHoaCancelBookUi(String extraString) {
        // Runs after a successful cancellation. First it removes the stored calendar event and the
        // event identified by the server's extra string. Then it clears all cached handover data,
        // so this page must not recompute its buttons from the cache afterwards. Finally it leaves
        // the module and shows the selection page.
        deleteLocalCalendarEvent();//删除本地日历
        Helper_Calendar.deleteEvent(getActivity(),extraString);//删除日历
        HoaDataManager.destroyAllCache();//清除缓存
        getContainerView().exitHoaModule();//退出交楼模块
        getContainerView().showHoaSelection(getActivity(),this);
    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start and end are paired with the same page name in onResume and onPause,
        // so that the time on this page is recorded.
        MobclickAgent.onPageStart("预约交楼记录");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约交楼记录");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showLoadingOtherInfoUi(int code) {

    }

    @Override
    public void showFailOtherInfoUi(int code) {

    }

    @Override
    public void showEmptyOtherInfoUi(int code) {

    }

    /**
     * The code argument is not checked. Any successful document reply opens the dialog, with the
     * fixed handover-documents title and the fetched content.
     */
    @Override
    public void showOtherInfoUi(int code) {
        OtherInfoBean otherInfo = mGetOtherInfoPresenter.getOtherInfoBean();
        String title = getString(R.string.handover_Handover_Docs);
        new HoaTipFragment.Builder(getActivity(),title,otherInfo.getContent()).display();//以弹窗来显示文档内容
    }


    /**
     * Creates this fragment for the module's navigation and supplies its page tag. It parcels no
     * fields, so a builder restored from a Parcel carries no state. create always gives the
     * fragment an empty argument bundle.
     */
    public static class Builder extends HoaFragmentBuilder<HoaRecordDetailFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaRecordDetailFragment create() {
            HoaRecordDetailFragment fragment = new HoaRecordDetailFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the class's simple name, which makes it the same for every instance of
            // this page.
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
