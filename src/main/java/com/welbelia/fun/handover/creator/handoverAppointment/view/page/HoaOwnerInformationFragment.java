/*
 * Collects the owner's details for a handover appointment booking, keeps each edit in a per-user
 * local cache, and submits them through HoaCommitOwnerInformationPresenter. On attach it seeds the
 * cache with the signing date. After the view is created it binds views and listeners, then loads
 * the user, whose parking places are listed and whose house settings are requested. When the
 * settings are applied, showHouseSettingUi shows or hides the optional sections, fills fields from
 * a booked record or from the cache, and queries remaining parking spaces, whose answer drives
 * updateCarParkUi. Free parking and the shuttle bus exclude each other, and checkSubmitBtnStatus
 * re-validates the form after most edits to enable submit; after a successful submit the page
 * offers a calendar entry and then leaves the module.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.creator.handoverAppointment.view.adapter.CarParkingSpaceInfoListAdapter;
import com.welbelia.fun.handover.creator.handoverAppointment.view.widget.PasswordEditTextV2;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheObjInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean.HandoverFeederVehicleBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.QueriesRemainingParkingSpacesPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.QueriesRemainingParkingSpacesView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.litepal.crud.DataSupport;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Acts as the view for four presenters. The base-class presenter from createPresenter commits the
 * booking and exposes house-setting, other-info and feeder-vehicle state. The record-info,
 * calendar-edition and remaining-parking-space presenters are created and attached in
 * onViewCreated and detached in onDestroyView.
 */
public class HoaOwnerInformationFragment extends HoaBaseFragment<CommitOwnerInformationView, HoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView, HoaResultRecordView, CalendarEditionView, QueriesRemainingParkingSpacesView {
    /**
     * Simple class name used as the page tag; Builder.getPageTag returns it.
     */
    public static final String PAGE_TAG = HoaOwnerInformationFragment.class.getSimpleName();
    /**
     * Argument key for the serialized HoaSlotBean put by Builder.create. The submit handler, the
     * same-day check and the parking-space query read the slot from here, while other code reads
     * the slot held in HoaDataManager.sCache.
     */
    public static final String ARG_HandoverAppointmentRecord4Init = "ARG_HandoverAppointmentRecord4Init";

    //  layout_1
    ScrollView mScrollView;

    private TextView mHoaDateTv;
    private TextView mHoaTimeTv;
    private LinearLayout mUnitAddLl;
    private TextView mUnitAddTv;
    private ImageView mUnitAddIv;
//  layout_2_ParkingSpace
    private LinearLayout mParkingPlaceLy;
    /**
     * Lists the user's parking places from req4updateUi; nested scrolling is turned off in
     * initViews so it moves with the outer ScrollView.
     */
    private RecyclerView mParkingPlaceList;
//  layout_ownerInfo
    private EditTextByBytes mOwnerNameEt;
    private EditText mTel1Et;
    private EditText mTel2Et;
    private EditText mEmail1Et;
    private EditText mEmail2Et;
    /**
     * Not typed into: tapping it opens a single-choice dialog of 1 to 6 people, and it displays
     * the confirmed count.
     */
    private TextView mExpectedNumber;
    LinearLayout mAuthOtherLy;
    CheckBox mAuthOtherCb;
    ImageView mAuthOtherNoticeTv;
    LinearLayout mAuthOtherInfoLy;
    EditTextByBytes mAuthNameEt;
    EditText mAuthIdCardEt;
    EditText mAuthTelEt;
    EditText mAuthEmailEt;
    LinearLayout mFreeParkLy;
    TextView mFreeParkFullTv;
    CheckBox mFreeParkCb;
    ImageView mFreeParkNoticeTv;
    /**
     * One EditText row per car number for free parking; visible only while free parking is ticked,
     * and filled by updateCarParkUi from the cached comma-separated plate string.
     */
    RecyclerView mFreeCarNoRv;
    LinearLayout mShuttleBusLy;
    CheckBox mShuttleBusCb;
    ImageView mShuttleBusNoticeTv;
    /**
     * Feeder-vehicle choices for the shuttle bus, bound by HandoverFeederVehicleListAdapter
     * directly from the selected slot's vehicle list.
     */
    RecyclerView mFeederVehicleListRv;
    CheckBox mHasOtherUnitCb;
    TextView mHasOtherUnitContentCountTv;
    LinearLayout mHasOtherUnitContentLl;
    LinearLayout mHasOtherUnitLl;
    EditTextByBytes mHasOtherUnitTextContentEt;
    //  layout_comment
    TextView mCommentLimitCntTv;
    /**
     * Remarks input, limited to 1000 bytes; the counter beside it shows half the byte count over
     * 500.
     */
    EditTextByBytes mCommentEt;
    //  layout_nda
    WebView mNDAWebView;
    //  layout_submit
    Button mSubmitBtn;
    /**
     * Set in initViews and used by both row adapters to inflate rows, so initViews must run before
     * either list is bound.
     */
    LayoutInflater mLayoutInflater;

    /**
     * Created once by showCarParkingSpaceInfoListUi; later calls only notify it.
     */
    CarParkingSpaceInfoListAdapter mCarParkingSpaceInfoListAdapter;
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    private CalendarEditionPresenter mCalendarEditionPresenter;
    private QueriesRemainingParkingSpacesPresenter mQueriesRemainingParkingSpacesPresenter;
    /**
     * Parking places of the current user, set in req4updateUi; getCarParkingSpaceInfoIdListId
     * pairs its entries by index with the free-parking car number rows.
     */
    private ArrayList<HoaParkingPlaceBean> mHoaParkingPlaceBeen;


    /**
     * Runs dataAction before any view exists, so the per-user cache bean is created or updated
     * before updateCacheUI later reads it without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Inflates the layout without attaching it; widgets are looked up afterwards through getView
     * in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_creator_owner_info_fragment, container, false);
    }

    /**
     * Order matters here. The record-info and parking presenters are attached first, uiAction then
     * finds views and wires listeners, and only after that are record info and user data
     * requested, because req4updateUi's results go straight into those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        initQueriesRemainingParkingSpacesPresenter();
        uiAction();
        mCalendarEditionPresenter = new CalendarEditionPresenter();
        mCalendarEditionPresenter.attachView(this);
        mCalendarEditionPresenter.init();

        mHoaResultRecordInfoPresenter.updateInfoUI();
        // Starts the chain of user data, parking list, then house settings for the handover time.
        req4updateUi();

    }

    /**
     * Loads the current user asynchronously. The callback stores and shows the parking places,
     * then asks the house-setting presenter for settings at the handover time taken from the
     * record-info presenter. Errors from the user stream are ignored, so the page then shows no
     * parking list. showNotCarSpaceUi also calls this to reload.
     */
    private void req4updateUi() {

        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                mHoaParkingPlaceBeen = hui.getParkingPlaceList();
                showCarParkingSpaceInfoListUi(mHoaParkingPlaceBeen);

                String floorPlan = hui.getFloorPlan();
                if (SysRes.isNotNAstring(floorPlan)) {
                    TextUtils.isEmpty(floorPlan);
                }
                DateTime handoverHouseDateTime = mHoaResultRecordInfoPresenter.getHandoverHouseDateTime();
                // DateTime.toString gives the ISO-8601 form, which is what getHouseSetting
                // receives here, not the yyyy-MM-dd HH:mm:ss form used for submission.
                String timeStr = handoverHouseDateTime.toString();
                presenter.getHoaHouseSettingPresenter().getHouseSetting(hui, timeStr);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Reports page start and resume to the analytics agent; onPause reports the matching end, so
     * the page name string must be identical in both places.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("业主资料");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业主资料");
        MobclickAgent.onPause(getActivity());

        /* 隐藏键盘 */
        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
    }

    /**
     * Detaches all four presenters, each with the flag false; this pairs with the attach calls
     * made in onViewCreated and by the base class.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final boolean becauseClodeModule = false;
        presenter.detachView(becauseClodeModule);
        mHoaResultRecordInfoPresenter.detachView(becauseClodeModule);
        mCalendarEditionPresenter.detachView(becauseClodeModule);
        detachQueriesRemainingParkingSpacesPresenter();
    }

    /**
     * Builds the commit presenter around the slot currently held in HoaDataManager.sCache, so that
     * cache must already hold the selected slot when the base class asks for the presenter.
     */
    @Override public HoaCommitOwnerInformationPresenter createPresenter() {
        return new HoaCommitOwnerInformationPresenter(getHoaSlotBean());
    }

    /**
     * Non-view setup run from onAttach: seeding the cache comes before the data request.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Makes sure a cache bean exists for the logged-in user and records the value from
     * getAssignmentDate on it as the signing date. When no user is logged in, getHoaOwnerInfoCache
     * returns null, a fresh bean is built, and the save only prints the exception.
     */
    private void initArgs() {
        HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
        if (bean == null) {
            bean = new HoaOwnerInfoCacheBean();
        }
        bean.setSigningDate(getAssignmentDate());
        saveHoaOwnerInfoCache(bean);
    }

    private void reqDatas() {
    }

    /**
     * Needs getView, which is non-null only after onCreateView has returned, so it runs from
     * onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Looks up every widget by ID. An ID missing from the layout leaves its field null, and the
     * listener wiring that follows then fails with a NullPointerException.
     */
    private void findViews(View rootView) {
        mScrollView = rootView.findViewById(R.id.hoa_fragment_owner_information_scroll_view);

        mHoaDateTv = rootView.findViewById(R.id.hoaDateTv_hoa_fragment_owner_information);
        mHoaTimeTv = rootView.findViewById(R.id.hoaTimeTv_hoa_fragment_owner_information);
        mUnitAddLl = rootView.findViewById(R.id.UnitAddLl_hoa_fragment_owner_information);
        mUnitAddTv = rootView.findViewById(R.id.Unit_Add_Tv_hoa_fragment_owner_information);
        mUnitAddIv = rootView.findViewById(R.id.UnitAddIv_hoa_fragment_owner_information);

        mParkingPlaceLy = rootView.findViewById(R.id.parking_space_ly_hoa_fragment_owner_information);
        mParkingPlaceList = rootView.findViewById(R.id.parking_space_list_hoa_fragment_owner_information);

        mOwnerNameEt = rootView.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information);
        mTel1Et = rootView.findViewById(R.id.Tel_et_hoa_fragment_owner_information);
        mTel2Et = rootView.findViewById(R.id.Tel2_et_hoa_fragment_owner_information);
        mEmail1Et = rootView.findViewById(R.id.Email_et_hoa_fragment_owner_information);
        mEmail2Et = rootView.findViewById(R.id.Email2_et_hoa_fragment_owner_information);
        mExpectedNumber = rootView.findViewById(R.id.expected_number_hoa_fragment_owner_information);
        mAuthOtherLy = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_other_ly);
        mAuthOtherCb = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_other_cb);
        mAuthOtherNoticeTv = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_other_notice_tv);
        mAuthOtherInfoLy = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_other_info_ly);
        mAuthNameEt = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_name_et);
        mAuthIdCardEt = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_id_card_et);
        // IdCard number input component
        IdCardNumber = rootView.findViewById(R.id.IdCardNumber);
        mAuthTelEt = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_tel_et);
        mAuthEmailEt = rootView.findViewById(R.id.hoa_fragment_owner_information_auth_email_et);
        mFreeParkLy = rootView.findViewById(R.id.hoa_hoa_fragment_owner_information_free_park_ly);
        mFreeParkFullTv = rootView.findViewById(R.id.hoa_hoa_fragment_owner_information_free_park_full_tv);
        mFreeParkCb = rootView.findViewById(R.id.hoa_fragment_owner_information_free_park_cb);
        mFreeParkNoticeTv = rootView.findViewById(R.id.hoa_fragment_owner_information_free_park_notice_tv);
        mFreeCarNoRv = rootView.findViewById(R.id.hoa_fragment_owner_information_free_park_car_no_rv);
        mShuttleBusLy = rootView.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_ly);
        mShuttleBusCb = rootView.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_cb);
        mFeederVehicleListRv = rootView.findViewById(R.id.shuttle_bus_info_rv_hoa_owner_info_fragment);
        mShuttleBusNoticeTv = rootView.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_notice_tv);
        mCommentLimitCntTv = rootView.findViewById(R.id.hoa_fragment_owner_information_comment_limit_cnt_tv);
        mCommentEt = rootView.findViewById(R.id.hoa_fragment_owner_information_comment_et);
        mNDAWebView = rootView.findViewById(R.id.hoa_fragment_owner_information_nda_web_view);
        mSubmitBtn = rootView.findViewById(R.id.hoa_owner_info_submit_btn);

        mRemovalOfGlassesContentLy = rootView.findViewById(R.id.RemovalOfGlassesContentLy_hoa_fragment_owner_information);
        mRemovalOfGlassesCb3 = rootView.findViewById(R.id.RemovalOfGlassesCb3_hoa_fragment_owner_information);
        mRemovalOfGlassesCb2 = rootView.findViewById(R.id.RemovalOfGlassesCb2_hoa_fragment_owner_information);
        mRemovalOfGlassesRg = rootView.findViewById(R.id.RemovalOfGlassesRg_hoa_fragment_owner_information);
        mRemovalOfGlassesCb1 = rootView.findViewById(R.id.RemovalOfGlassesCb1_hoa_fragment_owner_information);
        mRemovalOfGlassesLy = rootView.findViewById(R.id.RemovalOfGlassesLy_hoa_fragment_owner_information);
        mRemovalOfGlassesTipTv = rootView.findViewById(R.id.RemovalOfGlassesTipTv_hoa_fragment_owner_information);

        mHasOtherUnitContentLl = rootView.findViewById(R.id.HasOtherUnitContentLl_hoa_fragment_owner_information);
        mHasOtherUnitTextContentEt = rootView.findViewById(R.id.HasOtherUnitTextContentEt_hoa_creator_owner_info_fragment);
        mHasOtherUnitContentCountTv = rootView.findViewById(R.id.HasOtherUnitContentCountTv_hoa_creator_owner_info_fragment);
        mHasOtherUnitLl = rootView.findViewById(R.id.HasOtherUnitLl_hoa_fragment_owner_information);
        mHasOtherUnitTips = rootView.findViewById(R.id.HasOtherUnitTips_hoa_fragment_owner_information);
        mHasOtherUnitCb = rootView.findViewById(R.id.HasOtherUnitCb_hoa_fragment_owner_information);
    }

    /**
     * Configures the views before wiring listeners, so byte limits and layout managers are in
     * place by the time callbacks start.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.handover_Owner_Information);
        mLayoutInflater = LayoutInflater.from(getActivity());

        // Byte limits: 60 for the owner and authorised names, and 1000 for remarks, whose counter
        // therefore reads up to 500.
        mOwnerNameEt.setBytesLimit(60);
        mAuthNameEt.setBytesLimit(60);
        mCommentEt.setBytesLimit(1000);
        mParkingPlaceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list scrolls as part of the outer ScrollView instead of
        // on its own.
        mParkingPlaceList.setNestedScrollingEnabled(false);

        disableAutoScrollToBottom();
    }

    /**
     * Keeps the ScrollView from jumping to whichever EditText gains focus: with
     * FOCUS_BEFORE_DESCENDANTS and focusability turned on, the ScrollView itself takes focus
     * first.
     */
    private void disableAutoScrollToBottom() {
        // 啟動手動滑動
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        //隨意找一個可focus的view
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        //處理觸控事件
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus on touch pulls it off any focused EditText; returning false leaves
                // the event to the ScrollView, so scrolling still works.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * Wires every interactive widget. Most text and check listeners do two things: they re-run
     * checkSubmitBtnStatus and they write the new value into the per-user cache bean, which
     * updateCacheUI reads to refill the form later.
     */
    private void setOnInteractListener() {
        // The 2000 ms debounce keeps a double tap from committing the same booking twice.
        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                String ownerName = mOwnerNameEt.getText().toString();
                String tel1 = mTel1Et.getText().toString();
                String email1 = mEmail1Et.getText().toString();
                String tel2 = mTel2Et.getText().toString();
                String email2 = mEmail2Et.getText().toString();

                boolean authOther = mAuthOtherCb.isChecked();
                boolean needFreePark = mFreeParkCb.isChecked();
                boolean needShuttleBus = mShuttleBusCb.isChecked();

                String authName = mAuthNameEt.getText().toString();
                // Only trimmed here, whereas checkSubmitBtnStatus also strips inner spaces before
                // validating.
                String authIdCard = IdCardNumber.getText().trim();
                String authTel = mAuthTelEt.getText().toString();
                String authEmail = mAuthEmailEt.getText().toString();

                // Comma-joined car numbers, or an empty string when there are no free-parking rows
                // or the first row is blank.
                String freeCarNoStr = getFreeParkFreeCarNoStr();

                // Comma-joined parking place IDs matched to the filled car number rows, or N/A
                // when there is no row adapter or no parking place.
                String carParkingSpaceInfoIdId = getCarParkingSpaceInfoIdListId();
                String comment = mCommentEt.getText().toString();

                // 0 when the house does not offer glass protection removal; otherwise the checked
                // option, 1 to 3.
                int removalOfGlassesWay = getRemovalOfGlassesWay();

                Bundle args = getArguments();
                // The slot comes from the fragment arguments; a fragment made by the Builder
                // constructor that takes no slot has null here, and the next line throws.
                HoaSlotBean hoaSlotBean = (HoaSlotBean) args.getSerializable(ARG_HandoverAppointmentRecord4Init);
                DateTime startTime = hoaSlotBean.getStartTime();
                // Formatted as yyyy-MM-dd HH:mm:ss in the DateTime's own zone, so 2:05 pm ends in
                // 14:05:00.
                String startTimeStr = dateTransform(startTime);

                DateTime endTime = hoaSlotBean.getEndTime();
                String endTimeStr = dateTransform(endTime);

                // Arguments are positional: authTel is passed before authIdCard, and the two slot
                // times come last.
                presenter.commitReservation(ownerName, tel1, email1, tel2, email2,
                        authOther, needFreePark, needShuttleBus, authName,
                        authTel, authIdCard, authEmail, freeCarNoStr,
                        comment,
                        carParkingSpaceInfoIdId,
                        removalOfGlassesWay,
                        startTimeStr,
                        endTimeStr);
            }
        });

        // EditTextByBytes reports each change with the current byte length; the value is trimmed
        // before caching.
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesLen) {
                checkSubmitBtnStatus();
                String value = mOwnerNameEt.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setOwnerName(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        // Tel1 and email1 are part of every isDataValid call, so their watchers re-check the
        // button; tel2 and email2 are only cached.
        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();
                String value = mTel1Et.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setTel1(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = mTel2Et.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setTel2(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });

        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();
                String value = mEmail1Et.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setEmail1(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = mEmail2Et.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setEmail2(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        // Opens the 1-to-6 people picker; the confirmed count is cached as the estimated
        // attendance.
        mExpectedNumber.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showExpectedNumberListDialogUi();
            }
        });

        // Authorisation fields are cached only while the authorise checkbox is ticked, so text
        // cleared when the box is unticked is not written back by these watchers.
        mAuthNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAuthOtherCb.isChecked()) {
                    checkSubmitBtnStatus();
                    String value = mAuthNameEt.getText().toString().trim();
                    HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                    if (bean != null) {
                        bean.setAuthName(value);
                        saveHoaOwnerInfoCache(bean);
                    }
                }
            }
        });

        // Id card number
        IdCardNumber.setOnTextChangedListener(new PasswordEditTextV2.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Same rule as the authorised name: the value is cached only while authorising
                // others is ticked.
                if (mAuthOtherCb.isChecked()) {
                    checkSubmitBtnStatus();
                    String value = IdCardNumber.getText().trim();
                    HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                    if (bean != null) {
                        bean.setAuthIdCard(value);
                        saveHoaOwnerInfoCache(bean);
                    }
                }
            }
        });
        mAuthTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAuthOtherCb.isChecked()) {
                    checkSubmitBtnStatus();
                    String value = mAuthTelEt.getText().toString().trim();
                    HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                    if (bean != null) {
                        bean.setAuthTel(value);
                        saveHoaOwnerInfoCache(bean);
                    }
                }
            }
        });
        mAuthEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The email is cached but does not trigger a re-check, because no isDataValid
                // overload takes it.
                if (mAuthOtherCb.isChecked()) {
                    String value = mAuthEmailEt.getText().toString().trim();
                    HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                    if (bean != null) {
                        bean.setAuthEmail(value);
                        saveHoaOwnerInfoCache(bean);
                    }
                }
            }
        });
        // bytesLen / 2 turns the 1000-byte limit into a counter out of 500; with integer division,
        // 37 bytes shows 18/500.
        mCommentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesLen) {
                String bytesLimitStr = bytesLen / 2 + "/500";
                mCommentLimitCntTv.setText(bytesLimitStr);
                String value = mCommentEt.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setComment(value);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        // Shows or hides the authorisation block for the new state. The listener also fires when
        // showHouseSettingUi or updateCacheUI call setChecked.
        mAuthOtherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SysRes.setVisibleOrGone(mAuthOtherInfoLy, isChecked);

                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();

                // On untick, the cached authorisation values are blanked directly, because the
                // field watchers skip saving once the box reads unchecked.
                if (!isChecked) {
                    if (bean != null) {
                        bean.setAuthName("");
                        bean.setAuthIdCard("");
                        bean.setAuthTel("");
                        bean.setAuthEmail("");
                    }
                    mAuthNameEt.setText("");
                    IdCardNumber.setText("");
                    mAuthTelEt.setText("");
                    mAuthEmailEt.setText("");
                }
                checkSubmitBtnStatus();
                if(bean != null){
                    // Saved once at the end, so the blanked fields and the new flag land in a
                    // single write.
                    bean.setAuthOther(isChecked);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });
        // The whole row toggles the checkbox, which then runs its change listener.
        mAuthOtherLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mAuthOtherCb.toggle();
            }
        });
        // Free parking and the shuttle bus exclude each other: ticking one unticks the other and
        // hides its list.
        mFreeParkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SysRes.setVisibleOrGone(mFreeCarNoRv, isChecked);
                checkSubmitBtnStatus();

                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) bean.setNeedFreePark(false);

                if(bean != null){
                    bean.setNeedFreePark(isChecked);
                    saveHoaOwnerInfoCache(bean);
                }


                if (isChecked) {
                    // setChecked(false) fires the shuttle bus listener when that box was ticked,
                    // and that listener also resets the cached people count.
                    mShuttleBusCb.setChecked(false);
                    mFeederVehicleListRv.setVisibility(View.GONE);
                    if(bean != null) {
                        bean.setNeedShuttleBus(false);
                        bean.setShuttleBusPeopleCnt(1);
                        saveHoaOwnerInfoCache(bean);
                    }
                } else {
                    // Unticking clears the cached car numbers to null, which makes updateCarParkUi
                    // skip rebuilding the rows.
                    if (bean != null) {
                        bean.setFreeParkCarNo(null);
                        saveHoaOwnerInfoCache(bean);
                    }
                }


            }
        });
        mFreeParkLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mFreeParkCb.toggle();
            }
        });
        mShuttleBusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SysRes.setVisibleOrGone(mFeederVehicleListRv, isChecked);

                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if(bean != null) {
                    bean.setNeedShuttleBus(isChecked);
                    saveHoaOwnerInfoCache(bean);
                }

                checkSubmitBtnStatus();

                // Ticking the shuttle bus clears the cached free-parking choice and plates, then
                // requests house settings again with the same handover time req4updateUi uses.
                if (isChecked) {
                    mFreeParkCb.setChecked(false);
                    mFreeCarNoRv.setVisibility(View.GONE);

                    if (bean != null) {
                        bean.setNeedFreePark(false);
                        bean.setFreeParkCarNo(null);
                        saveHoaOwnerInfoCache(bean);
                    }
                    getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                        @Override
                        public void call(HoaUserInterface hui) {
                            DateTime handoverHouseDateTime = mHoaResultRecordInfoPresenter.getHandoverHouseDateTime();
                            String timeStr = handoverHouseDateTime.toString();
                            presenter.getHoaHouseSettingPresenter().getHouseSetting(hui, timeStr);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

                    // Preselects the slot's first feeder vehicle. An empty or missing list throws
                    // here; the exception is swallowed and the presenter keeps its previous
                    // selection.
                    try {
                        //默認選中第一個
                        HandoverFeederVehicleBean bean1 = getHoaSlotBean().getHandoverFeederVehicle().get(0);
                        presenter.setHandoverFeederVehicleBean(bean1);
                        updateFeederVehicleListUi();
                    } catch (Exception e) {
                    }

                } else {
                    // Unticking resets the cached people count to 1.
                    if (bean != null) {
                        bean.setShuttleBusPeopleCnt(1);
                        saveHoaOwnerInfoCache(bean);
                    }
                }
            }
        });

        // Shows or hides the remark box for the new state and caches the flag.
        mHasOtherUnitCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SysRes.setVisibleOrGone(mHasOtherUnitContentLl, isChecked);

                checkSubmitBtnStatus();

                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if (bean != null) {
                    bean.setHasOtherUnit(isChecked);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        });

        // Caches the trimmed remark text on every change; the separate byte listener below only
        // updates the counter.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String otherUnitRemark = mHasOtherUnitTextContentEt.getText().toString().trim();
                HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                if(bean != null){
                    bean.setOtherUnitRemark(otherUnitRemark);
                    saveHoaOwnerInfoCache(bean);
                }
            }
        };

        mHasOtherUnitTextContentEt.addTextChangedListener(textWatcher);
        // The remark field uses the string-length counting mode with a limit of 100, so the
        // counter reads (n/100); for example, 12 units of input shows (12/100).
        mHasOtherUnitTextContentEt.setMode2CalculateStringLength();
        mHasOtherUnitTextContentEt.setBytesLimit(100);
        mHasOtherUnitTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesLen) {
                String infoContent = "(" + (bytesLen) + "/" + 100 + ")";
                mHasOtherUnitContentCountTv.setText(infoContent);
            }
        });

        mShuttleBusLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mShuttleBusCb.toggle();
            }
        });
        mHasOtherUnitLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHasOtherUnitCb.toggle();
            }
        });

        // Maps the checked button to way 1, 2 or 3 and caches it. Any other ID, including the -1
        // that RadioGroup reports after clearCheck, caches 3.
        mRemovalOfGlassesRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.RemovalOfGlassesCb1_hoa_fragment_owner_information) {
                    setRemovalOfGlasses(1);
                } else if (checkedId == R.id.RemovalOfGlassesCb2_hoa_fragment_owner_information) {
                    setRemovalOfGlasses(2);
                } else {
                    setRemovalOfGlasses(3);
                }
                checkSubmitBtnStatus();
            }
        });

        // Each notice icon asks the other-info presenter for one type code. showOtherInfoUi gives
        // type 5 its own title and every other type the service introduction title.
        mAuthOtherNoticeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.getGetOtherInfoPresenter().getOtherInfo(5);
            }
        });
        mFreeParkNoticeTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(6);
            }
        });
        mShuttleBusNoticeTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(7);
            }
        });

        mHasOtherUnitTips.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(652);
            }
        });
        mRemovalOfGlassesTipTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(31);

            }
        });


    }

    /**
     * The three removal options; getRemovalOfGlassesWay reads them and setRemovalOfGlassesUi sets
     * them.
     */
    RadioGroup mRemovalOfGlassesRg;
    RadioButton mRemovalOfGlassesCb3;
    RadioButton mRemovalOfGlassesCb1;
    RadioButton mRemovalOfGlassesCb2;

    /**
     * Caches the removal way only; the radio group itself already shows the choice.
     */
    private void setRemovalOfGlasses(int way) {
        HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
        if(bean != null) {
            bean.setRemovalOfGlassesWay(way);
            saveHoaOwnerInfoCache(bean);
        }
    }

    /**
     * Zero-based index of the chosen row in the attendance dialog, where 0 means one person. A row
     * tapped and then cancelled stays preselected the next time.
     */
    int mCheckedExpectedNumberItem = 0;

    /**
     * Builds the labels 1 to 6 and writes index plus one on confirm; cancel leaves the displayed
     * count and the cache untouched.
     */
    public void showExpectedNumberListDialogUi() {
        String[] items = new String[6];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + "";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.handover_expected_number)
                .setSingleChoiceItems(items, mCheckedExpectedNumberItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckedExpectedNumberItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-checked before the new count is saved; the count itself is not an
                        // isDataValid argument.
                        checkSubmitBtnStatus();

                        HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();

                        // For example, index 2 gives 3 people, which is cached and shown.
                        int selectedNumber = mCheckedExpectedNumberItem + 1;
                        if (bean != null) {
                            bean.setEstimatedAttendance(selectedNumber);
                            saveHoaOwnerInfoCache(bean);
                        }
                        mExpectedNumber.setText(selectedNumber + "");


                        dialog.dismiss();


                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * Persists the bean through HoaDataManager for the user from getUser_2; when no user is logged
     * in, the save is skipped after printing the exception.
     */
    private void saveHoaOwnerInfoCache(HoaOwnerInfoCacheBean bean) {
        try {
            HoaDataManager.saveHoaOwnerInfoCache(bean, getUser_2());
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no user is logged in, and callers then skip their cache writes;
     * updateCacheUI and updateCarParkUi do not check for null.
     */
    private HoaOwnerInfoCacheBean getHoaOwnerInfoCache() {
        HoaOwnerInfoCacheBean bean = null;
        try {
            bean = HoaDataManager.getHoaOwnerInfoCache(getUser_2());
        } catch (UserNotLoginException e) {
        }
        return bean;
    }

    /**
     * Authorised person's ID number input; its getText already returns a String.
     */
    PasswordEditTextV2 IdCardNumber;
    ImageView mHasOtherUnitTips;

    LinearLayout mRemovalOfGlassesLy;
    ImageView mRemovalOfGlassesTipTv;

    /**
     * Returns 0 when house settings are not loaded or glass protection removal is not offered, so
     * a hidden option never reaches commitReservation. Otherwise it returns 1, 2 or 3 for the
     * first checked button, or 0 if none is checked.
     */
    private int getRemovalOfGlassesWay(){
        HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        if (handoverHouseSettingBean == null) {
            return 0;
        }
        boolean providePORES = handoverHouseSettingBean.isProvideGlassProtectionRS();
        if(!providePORES){
            return 0;
        }


        int way = 0;
        if (mRemovalOfGlassesCb1.isChecked()) {
            way = 1;
        } else if (mRemovalOfGlassesCb2.isChecked()) {
            way = 2;
        } else if (mRemovalOfGlassesCb3.isChecked()) {
            way = 3;
        }
        return way;
    }

    LinearLayout mRemovalOfGlassesContentLy;


    /**
     * True when the option is not offered or settings are not loaded; otherwise a choice from 1 to
     * 3 is required.
     */
    private boolean isRemovalOfGlassesWayValid() {
        HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        if (handoverHouseSettingBean == null) {
            return true;
        }


        boolean providePORES = handoverHouseSettingBean.isProvideGlassProtectionRS();
        if(!providePORES){
            return true;
        }



        return getRemovalOfGlassesWay() != 0;
    }


    /**
     * Enables submit when the form passes presenter.isDataValid and the removal choice is valid.
     * Three ticks decide which isDataValid overload runs, so only the fields of ticked sections
     * are validated.
     */
    private void checkSubmitBtnStatus() {
        String ownerName = mOwnerNameEt.getText().toString();
        String tel1 = mTel1Et.getText().toString();
        String email1 = mEmail1Et.getText().toString();
        String authName = mAuthNameEt.getText().toString().trim();
        // Spaces are removed inside the ID number as well as at the ends, so A123 456 validates as
        // A123456.
        String authIdCard = IdCardNumber.getText().trim().replace(" ","");
        String authTel = mAuthTelEt.getText().toString().trim();
        String freeParkCarNoStr = getFreeParkFreeCarNoStr();

        // Stays null when no feeder vehicle is selected, because the call on a null bean throws
        // and the exception is swallowed.
        String shuttleBusPeopleCnt4Position = null;
        try{
            HandoverFeederVehicleBean handoverFeederVehicleBean = presenter.getHandoverFeederVehicleBean();
            shuttleBusPeopleCnt4Position = String.valueOf(handoverFeederVehicleBean.getShuttleBusPeopleCntStr());
        }catch (Exception e){
        }

        Boolean needFreePark = mFreeParkCb.isChecked();
        Boolean authOther = mAuthOtherCb.isChecked();
        Boolean needShuttleBus = mShuttleBusCb.isChecked();
        boolean isAllInfoValid = true;
        // For example, shuttle bus and authorisation ticked without free parking validates owner
        // name, tel1, email1, the three authorisation fields and the people count: seven
        // arguments.
        if (needShuttleBus) {
            if (needFreePark && authOther) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        authName, authIdCard, authTel, freeParkCarNoStr, shuttleBusPeopleCnt4Position);
            } else if (needFreePark) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        freeParkCarNoStr, shuttleBusPeopleCnt4Position);
            }else if (authOther) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        authName, authIdCard, authTel, shuttleBusPeopleCnt4Position);
            } else {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        shuttleBusPeopleCnt4Position);
            }
        } else {
            if (needFreePark && authOther) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        authName, authIdCard, authTel, freeParkCarNoStr);
            } else if (needFreePark) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        freeParkCarNoStr);
            }else if (authOther) {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1,
                        authName, authIdCard, authTel);
            } else {
                isAllInfoValid = presenter.isDataValid(ownerName, tel1, email1);
            }

        }

        boolean isRemovalOfGlassesWayValid = isRemovalOfGlassesWayValid();

        boolean isButtonEnable = isAllInfoValid && isRemovalOfGlassesWayValid;
        mSubmitBtn.setEnabled(isButtonEnable);
    }

    /**
     * Formats in the DateTime's own zone; used both for submission and for the parking query.
     */
    public static String dateTransform(DateTime dateTime) {
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        return dateTime.toString(timeFormat);
    }

    /**
     * A successful commit opens the success dialog, which leads to the calendar prompt.
     */
    @Override
    public void go2HoaResultRecordUi() {
        showSubmitSuccDialog();
    }

    /**
     * Reloads user data and house settings through req4updateUi.
     */
    @Override
    public void showNotCarSpaceUi() {
        req4updateUi();
     }

    @Override
    public void updateSpeUI1() {

    }

    /**
     * Only the date, time period and unit address are shown; the other parameters are not used on
     * this page.
     */
    @Override
    public void setHoaRecordInfoUi(String hoaTime, String timePeriod,
        String unitAdd, String blockAdd, String parkFloor, String parkNo) {
        mHoaDateTv.setText(hoaTime);
        mHoaTimeTv.setText(timePeriod);
        mUnitAddTv.setText(unitAdd);
    }
    @Override
    public void showLoadingHouseSettingUi() {
    }
    @Override
    public void showFailHouseSettingUi() {
    }
    @Override
    public void showEmptyHouseSettingUi() {
    }
    /**
     * Applies loaded house settings in this order: NDA HTML, visibility of the optional sections,
     * the feeder vehicle list, then field values from the booked record or the cache, and finally
     * the remaining-parking query.
     */
    @Override
    public void showHouseSettingUi() {
        HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        if (handoverHouseSettingBean == null) {
            return;
        }
        // With no base URL, the HTML is rendered as UTF-8 text/html data.
        mNDAWebView.loadDataWithBaseURL(null,handoverHouseSettingBean.getPersonalDPS(), "text/html","utf-8",null);

        boolean canSupportAuthOthers = handoverHouseSettingBean.isProvideEmpowerOthers();
        SysRes.setVisibleOrGone(mAuthOtherLy, canSupportAuthOthers);
        // Also hides the detail block, which a cached tick may have opened.
        if (!canSupportAuthOthers) {
            SysRes.setVisibleOrGone(mAuthOtherInfoLy, false);
        }
        SysRes.setVisibleOrGone(mFreeParkLy, handoverHouseSettingBean.isProvideFreeParkingSpace());

        DateTime selectedHoaSlotDateTime = getSelectedHoaSlotStartTime();
        DateTime selectedHoaSlotStartDateTime = selectedHoaSlotDateTime.withTime(0, 0, 0, 0);



        DateTime needVehicleDeadline = handoverHouseSettingBean.getFeederVehicleEndTime();
        // Compares the slot day at midnight with the deadline plus one minute. A deadline of 23:59
        // on the day before becomes exactly midnight, which is not before, so the shuttle bus is
        // hidden; any deadline from 00:00 on the slot day onwards shows it.
        boolean isCanNeedVehicle = selectedHoaSlotStartDateTime.isBefore(needVehicleDeadline.plusMinutes(1));
        boolean provideFeederVehicle = handoverHouseSettingBean.isProvideFeederVehicle();

        boolean shouldNeedVehicle = provideFeederVehicle && isCanNeedVehicle;

        SysRes.setVisibleOrGone(mShuttleBusLy, shouldNeedVehicle);

        SysRes.setVisibleOrGone(mFeederVehicleListRv, shouldNeedVehicle);
        // The layout manager is set here because this is where the list is first bound.
        mFeederVehicleListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFeederVehicleListRv.setNestedScrollingEnabled(false);
        updateFeederVehicleListUi();

        boolean isProvideGlassProtectionRS = handoverHouseSettingBean.isProvideGlassProtectionRS();
        SysRes.setVisibleOrGone(mRemovalOfGlassesLy, isProvideGlassProtectionRS);


        // For an existing booking, the server record overrides the cache; resetEtText fires each
        // field's watcher, so these values also land in the cache.
        if (handoverHouseSettingBean.isBooked()) {
            HandoverAppointmentRecord bookedHoaRecord = handoverHouseSettingBean.getHandoverHouseRecord();
            if (bookedHoaRecord != null) {
                resetEtText(mOwnerNameEt, bookedHoaRecord.getNameOfOwner());
                resetEtText(mTel1Et, bookedHoaRecord.getContactTel1());
                resetEtText(mTel2Et, bookedHoaRecord.getContactTel2());
                resetEtText(mEmail1Et, bookedHoaRecord.getContactEmail1());
                resetEtText(mEmail2Et, bookedHoaRecord.getContactEmail2());


                final boolean authOther = bookedHoaRecord.isEmpowerOthers();
                // Fires the authorise listener before the fields below are filled, so their
                // watchers see the box ticked and cache the values.
                mAuthOtherCb.setChecked(authOther);
                if (authOther) {
                    resetEtText(mAuthNameEt, bookedHoaRecord.getEmpowerName());
                    // Cleared first, so an empty server ID leaves the field blank.
                    IdCardNumber.setText("");
                    if(!TextUtils.isEmpty(bookedHoaRecord.getEmpowerID())) {
                        IdCardNumber.setText(bookedHoaRecord.getEmpowerID());
                    }
                    resetEtText(mAuthTelEt, bookedHoaRecord.getEmpowerTel());
                    resetEtText(mAuthEmailEt, bookedHoaRecord.getEmpowerEmail());
                }

                // Values outside 1 to 3 leave the radio group as it is.
                int removalOfGlassesWay = bookedHoaRecord.getRemovalOfGlassesWay();
                setRemovalOfGlassesUi(removalOfGlassesWay);
            }



        } else {
            // Without a booking, the cache and the user profile fill the form.
            updateCacheUI();
        }

        // Requires the settings bean to be non-null, which the early return above guarantees.
        callReq4QueriesRemainingParkingSpaces();
    }

    /**
     * Refills the form from the per-user cache, falling back to profile data for the main contact
     * fields. It expects a cache bean to exist, as initArgs created one at attach time.
     */
    private void updateCacheUI() {
        final HoaOwnerInfoCacheObjInterface lHoaOwnerInfoCacheBean = getHoaOwnerInfoCache();

        // The user stream answers later, so owner name, tel1, email1 and email2 are set after the
        // synchronous steps below; a non-empty cached value wins over the profile value.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                String ownerName = lHoaOwnerInfoCacheBean.getOwnerName();
                if (!TextUtils.isEmpty(ownerName)) {
                    resetEtText(mOwnerNameEt, ownerName);
                } else {
                    if (hui != null) {
                        String userName = hui.getUserName8LanguageMode(HoaModule.getInstance().getLanguageMode());
                        mOwnerNameEt.setText(userName);
                    }
                }

                String tel1 = lHoaOwnerInfoCacheBean.getTel1();
                if (!TextUtils.isEmpty(tel1)) {
                    resetEtText(mTel1Et, tel1);
                } else {
                    if (hui != null) {
                        String mobilePhoneStr = hui.getMobilePhone();
                        // The profile phone is used only if SysRes.isNotNAstring accepts it.
                        if (SysRes.isNotNAstring(mobilePhoneStr)) {
                            resetEtText(mTel1Et, mobilePhoneStr);
                        }
                    }
                }

                String email1 = lHoaOwnerInfoCacheBean.getEmail1();
                if (!TextUtils.isEmpty(email1)) {
                    resetEtText(mEmail1Et, email1);
                } else {
                    if (hui != null) {
                        String email = hui.getEmail();
                        resetEtText(mEmail1Et, email);
                    }
                }

                String email21 = lHoaOwnerInfoCacheBean.getEmail2();
                if (!TextUtils.isEmpty(email21)) {
                    resetEtText(mEmail2Et, email21);
                } else {
                    if (hui != null) {
                        String email2 = hui.getEmail2();
                        resetEtText(mEmail2Et, email2);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Tel2 comes only from the cache and must also pass SysRes.isNotNAstring.
        String tel2 = lHoaOwnerInfoCacheBean.getTel2();
        if (!TextUtils.isEmpty(tel2) && SysRes.isNotNAstring(tel2)) {
            resetEtText(mTel2Et, tel2);
        }


        String email2 = lHoaOwnerInfoCacheBean.getEmail2();
        if (!TextUtils.isEmpty(email2)) {
            resetEtText(mEmail2Et, email2);
        }

        boolean authOther = lHoaOwnerInfoCacheBean.isAuthOther();

        // The detail block opens only if the authorise row itself is visible, which depends on the
        // house settings already applied.
        SysRes.setVisibleOrGone(mAuthOtherInfoLy, authOther && mAuthOtherLy.getVisibility() == View.VISIBLE);
        // setChecked fires the authorise listener: with true, the fields below are filled and
        // cached; with false, they are blanked.
        mAuthOtherCb.setChecked(authOther);
        if (authOther) {
            String authName = lHoaOwnerInfoCacheBean.getAuthName();
            if (!TextUtils.isEmpty(authName)) {
                resetEtText(mAuthNameEt, authName);
            }
            String authIdCard = lHoaOwnerInfoCacheBean.getAuthIdCard();
            if (!TextUtils.isEmpty(authIdCard)) {
                IdCardNumber.setText("");
                if(!TextUtils.isEmpty(authIdCard)) {
                    IdCardNumber.setText(authIdCard);
                }
            }
            String authTel = lHoaOwnerInfoCacheBean.getAuthTel();
            if (!TextUtils.isEmpty(authTel)) {
                resetEtText(mAuthTelEt, authTel);
            }
            String authEmail = lHoaOwnerInfoCacheBean.getAuthEmail();
            if (!TextUtils.isEmpty(authEmail)) {
                resetEtText(mAuthEmailEt, authEmail);
            }
        }

        // Posted 500 ms later to a Handler on this thread; sets the other-unit tick and the
        // attendance count.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean hasOtherUnit = lHoaOwnerInfoCacheBean.isHasOtherUnit();

                mHasOtherUnitCb.setChecked(hasOtherUnit);
                SysRes.setVisibleOrGone(mHasOtherUnitContentLl, hasOtherUnit);



                int estimatedAttendance = lHoaOwnerInfoCacheBean.getEstimatedAttendance();
                // 0 means no count has been chosen yet, so the field shows 1 and the in-memory
                // bean gets 1, which this runnable does not save.
                if (estimatedAttendance == 0) {
                    int expectedNumber = 1;
                    mExpectedNumber.setText(String.valueOf(expectedNumber));
                    lHoaOwnerInfoCacheBean.setEstimatedAttendance(expectedNumber);
                } else {
                    mExpectedNumber.setText(estimatedAttendance + "");
                }
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(runnable, 500);


        // Checking a radio button fires the group listener, which caches the same way again.
        int removalOfGlassesWay = lHoaOwnerInfoCacheBean.getRemovalOfGlassesWay();
        setRemovalOfGlassesUi(removalOfGlassesWay);

        String comment = lHoaOwnerInfoCacheBean.getComment();
        if (!TextUtils.isEmpty(comment)) {
            resetEtText(mCommentEt, comment);
        }

        String otherUnitRemark = lHoaOwnerInfoCacheBean.getOtherUnitRemark();
        if (!TextUtils.isEmpty(otherUnitRemark)) {
            resetEtText(mHasOtherUnitTextContentEt, otherUnitRemark);
        }

        // Replaces the notice click listeners set in setOnInteractListener with ones that send the
        // same type codes.
        mAuthOtherNoticeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.getGetOtherInfoPresenter().getOtherInfo(5);

            }
        });
        mFreeParkNoticeTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(6);

            }
        });
        mShuttleBusNoticeTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(7);

            }
        });

        mHasOtherUnitTips.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(652);
            }
        });

        mRemovalOfGlassesTipTv.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(31);

            }
        });
    }

    /**
     * Values other than 1, 2 and 3, such as the default 0, check nothing.
     */
    private void setRemovalOfGlassesUi(int removalOfGlassesWay) {
        switch (removalOfGlassesWay) {
            case 1:
                mRemovalOfGlassesRg.check(R.id.RemovalOfGlassesCb1_hoa_fragment_owner_information);
                break;
            case 2:
                mRemovalOfGlassesRg.check(R.id.RemovalOfGlassesCb2_hoa_fragment_owner_information);
                break;
            case 3:
                mRemovalOfGlassesRg.check(R.id.RemovalOfGlassesCb3_hoa_fragment_owner_information);
                break;
        }
    }

    /**
     * Created lazily by updateFeederVehicleListUi.
     */
    private HandoverFeederVehicleListAdapter mHandoverFeederVehicleListAdapter;

    /**
     * Reuses the adapter when it is already on the list, refreshing the checked states after a
     * selection change; otherwise it creates and attaches one.
     */
    private void updateFeederVehicleListUi() {
        if (mHandoverFeederVehicleListAdapter != null && mFeederVehicleListRv.getAdapter() != null) {
            mHandoverFeederVehicleListAdapter.notifyDataSetChanged();
        } else {
            mHandoverFeederVehicleListAdapter = new HandoverFeederVehicleListAdapter();
            mFeederVehicleListRv.setAdapter(mHandoverFeederVehicleListAdapter);
        }
    }

    /**
     * Binds the selected slot's feeder vehicle list straight from HoaDataManager.sCache, so
     * position i reads element i of that list at bind time.
     */
    public class HandoverFeederVehicleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return HandoverFeederVehicleVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            HandoverFeederVehicleVh lHolder = (HandoverFeederVehicleVh) holder;

            HoaSlotBean handoverAppointmentRecord = getHoaSlotBean();
            List<HandoverFeederVehicleBean> handoverFeederVehicleBeanList = handoverAppointmentRecord.getHandoverFeederVehicle();

            final HandoverFeederVehicleBean shuttleBusInfo = handoverFeederVehicleBeanList.get(position);
            // Outside English mode, the address gets zero width and weight 1, so it takes the
            // remaining row width.
            if(!Locale.ENGLISH.equals(HoaModule.getInstance().getLanguageMode())){
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
                lHolder.mShuttleBusAddTv.setLayoutParams(l);
            }

            // The people spinner is rebuilt on every bind.
            showShuttleBusPeopleCntListUi2(lHolder, shuttleBusInfo);

            DateTime selectedHoaSlotStartTime = getSelectedHoaSlotStartTime();
            String shuttleBusArriveTime = shuttleBusInfo.getShuttleBusArriveTimeStr(selectedHoaSlotStartTime);

            HandoverFeederVehicleBean selectedHandoverFeederVehicleBean = presenter.getHandoverFeederVehicleBean();

            // Selection is by object identity against the presenter's chosen bean, so an equal
            // bean from another copy of the list does not match.
            boolean checked = (shuttleBusInfo == selectedHandoverFeederVehicleBean);
            lHolder.mShuttleBusInfoCb.setChecked(checked);

            String add = shuttleBusInfo.getAdd();
            lHolder.mShuttleBusAddTv.setText(add);

            lHolder.mShuttleBusTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(shuttleBusArriveTime));

            long waitingTime = shuttleBusInfo.getWaitingTime();
            // The hint string is formatted with the waiting time as its argument.
            String hintFormat = getString(R.string.hoa_material_shuttle_bus_time_hint);
            String hint = String.format(hintFormat, waitingTime);
            lHolder.mFeederVehicleMins.setText(hint);


            // A tap selects that row's vehicle in the presenter, refreshes the checks, and caches
            // the vehicle ID so updateCarParkUi can restore it.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v){
                    super.showMethodPathInLogCat();
                    // Uses the live adapter position rather than the position passed to this bind,
                    // which can be stale after changes.
                    int adapterPosition = holder.getAdapterPosition();
                    HandoverFeederVehicleBean bean = getHoaSlotBean().getHandoverFeederVehicle().get(adapterPosition);
                    presenter.setHandoverFeederVehicleBean(bean);
                    updateFeederVehicleListUi();

                    HoaOwnerInfoCacheBean hoaOwnerInfoCacheBean = getHoaOwnerInfoCache();
                    if(hoaOwnerInfoCacheBean != null){
                        int handoverFeederVehicleId = bean.getHandoverFeederVehicleId();
                        hoaOwnerInfoCacheBean.setHandoverFeederVehicleId(handoverFeederVehicleId);
                        saveHoaOwnerInfoCache(hoaOwnerInfoCacheBean);
                    }
                }
            });
        }

        /**
         * Fills the people spinner with 1 up to the vehicle's limit and selects the bean's current
         * count. For example, a limit of 4 gives 1, 2, 3, 4; a count of 3 selects position 2; a
         * count of 0 gives -1, and the selection is left alone.
         */
        public void showShuttleBusPeopleCntListUi2(final HandoverFeederVehicleVh holder, HoaSlotBean.HandoverFeederVehicleBean bean) {
            List<String> items = new ArrayList<>();
            long limitQuantityX = bean.getLimitQuantityX();
            for (long i = 0; i < limitQuantityX; i++) {
                long itemIndex = i + 1;
                String itemIndexStr = itemIndex + "";
                items.add(itemIndexStr);
            }

            int default_layout_id = R.layout.ful_creator_item_position2;
            int layout_item_1_id = R.layout.ful_creator_item_position3;
            SimpleArrayAdapter<String> spinnerAdapter = new SimpleArrayAdapter<String>(getActivity(), default_layout_id, layout_item_1_id) {
                @Override protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.tv_ful_item_position2, item);
                }

                @Override protected void convert4DropDown(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.tv_ful_item_position3, item);
                }
            };

            spinnerAdapter.addAll(items);

            holder.mShuttleBusPeopleCntSpinner.setAdapter(spinnerAdapter);
            long people = bean.getShuttleBusPeopleCntStr() - 1;
            int objectPosition = (int) people;
            if (objectPosition < limitQuantityX && objectPosition >= 0) {
                holder.mShuttleBusPeopleCntSpinner.setSelection(objectPosition);
            }

            // Writes the chosen count back onto the slot's vehicle bean for this row. Spinner also
            // reports its initial selection after layout, so this runs without a tap too.
            holder.mShuttleBusPeopleCntSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    HandoverFeederVehicleBean handoverFeederVehicleBean = getHoaSlotBean().getHandoverFeederVehicle().get(holder.getAdapterPosition());
                    long selecetedPeopleCnt = position + 1;
                    handoverFeederVehicleBean.setShuttleBusPeopleCntStr(selecetedPeopleCnt);

                    // The count is cached and the button re-checked only when the shuttle bus is
                    // ticked and this row is the selected vehicle.
                    boolean isChecked = mShuttleBusCb.isChecked() && holder.mShuttleBusInfoCb.isChecked();

                    if(isChecked){
                        checkSubmitBtnStatus();
                        HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                        if(bean != null) {
                            bean.setShuttleBusPeopleCnt(selecetedPeopleCnt);
                            saveHoaOwnerInfoCache(bean);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }

        /**
         * Reads the size from the shared slot on each call; a slot without a vehicle list throws
         * here.
         */
        @Override
        public int getItemCount() {
            HoaSlotBean handoverAppointmentRecord = getHoaSlotBean();
            List<HandoverFeederVehicleBean> handoverFeederVehicleBeanList = handoverAppointmentRecord.getHandoverFeederVehicle();
            return handoverFeederVehicleBeanList.size();
        }
    }

    static class HandoverFeederVehicleVh extends RecyclerView.ViewHolder {

        private Spinner mShuttleBusPeopleCntSpinner;
        private TextView mShuttleBusTimeTv;
        private TextView mShuttleBusAddTv;
        private TextView mFeederVehicleMins;
        private CheckBox mShuttleBusInfoCb;

        HandoverFeederVehicleVh(View itemView) {
            super(itemView);
            mShuttleBusPeopleCntSpinner = itemView.findViewById(R.id.people_cnt_spinner_hoa_owner_info_item_shuttle_bus);
            mShuttleBusTimeTv = itemView.findViewById(R.id.time_tv_hoa_owner_info_item_shuttle_bus);
            mShuttleBusAddTv = itemView.findViewById(R.id.address_tv_hoa_owner_info_item_shuttle_bus);
            mFeederVehicleMins = itemView.findViewById(R.id.FeederVehicleMins_hoa_owner_info_item_shuttle_bus);
            mShuttleBusInfoCb = itemView.findViewById(R.id.ShuttleBusInfoCb_hoa_owner_info_item_shuttle_bus);
        }

        private static HandoverFeederVehicleVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            int layoutId = R.layout.hoa_creator_owner_info_item_shuttle_bus;
            return new HandoverFeederVehicleVh(inflater.inflate(layoutId, parent, false));
        }
    }

    /**
     * Start time of the slot held in HoaDataManager.sCache.
     */
    private DateTime getSelectedHoaSlotStartTime() {
        HoaSlotBean selectedHoaSlotBean = getHoaSlotBean();
        return selectedHoaSlotBean.getStartTime();
    }


    /**
     * Arrival time is the slot start minus the configured minutes, returned in ISO-8601 form; for
     * example, 10:00 with 30 gives 09:30.
     */
    private String getShuttleBusArriveTimeStr1(HandoverHouseSettingBean handoverHouseSettingBean, DateTime selectedHoaSlotStartTime) {
        long feederVehicleMins = handoverHouseSettingBean.getFeederVehicleMins();
        DateTime shuttleBusArriveTime = selectedHoaSlotStartTime.minusMinutes((int) feederVehicleMins);
        return shuttleBusArriveTime.toString();
    }

    /**
     * Reads the selected slot from the static HoaDataManager.sCache shared across the handover
     * pages.
     */
    private HoaSlotBean getHoaSlotBean() {
        return HoaDataManager.sCache.getSelectedHoaSlotBean();
    }

    /**
     * Creates this page together with its arguments. It is Parcelable, writing the slot and the
     * assignment date in a fixed order.
     */
    public static class Builder extends HoaFragmentBuilder<HoaOwnerInformationFragment> implements Parcelable {
        private HoaSlotBean mHoaSlotBean;
        private String mAssignmentDate;

        public Builder(Context context, HoaSlotBean hsb, String selectedAssignmentDate) {
            super(context);
            mHoaSlotBean = hsb;
            mAssignmentDate = selectedAssignmentDate;
        }

        /**
         * Leaves the slot and date null, so create puts nulls in the arguments.
         */
        public Builder(Context context) {
            super(context);
        }

        @Override public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * A fresh fragment with the slot under ARG_HandoverAppointmentRecord4Init and the date
         * under its own key.
         */
        @Override public HoaOwnerInformationFragment create() {
            HoaOwnerInformationFragment f = new HoaOwnerInformationFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_HandoverAppointmentRecord4Init, mHoaSlotBean);
            args.putString("ARG_AssignmentDate", mAssignmentDate);
            f.setArguments(args);
            return f;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * The write order, slot then date, must match the read order in the Parcel constructor.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.mHoaSlotBean);
            dest.writeString(this.mAssignmentDate);
        }

        /**
         * Has no Context; only the two fields are restored.
         */
        protected Builder(Parcel in) {
            this.mHoaSlotBean = (HoaSlotBean) in.readSerializable();
            this.mAssignmentDate = in.readString();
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
     * Clears the field and then appends, so null or empty input leaves it blank. Both steps fire
     * any TextWatchers, which on this page cache the value.
     */
    public static void resetEtText(EditText editText, String text) {
        editText.setText("");
        if (!TextUtils.isEmpty(text)) {
            editText.append(text);
        }
    }

    /**
     * Null until updateCarParkUi shows car numbers; while it is null, the car-number getters
     * return an empty string or N/A.
     */
    FreeCarNoListAdapter mFreeCarNoListAdapter;

    /**
     * Holds the editable car number rows; showFreeCarNoList can swap in a new list.
     */
    public class FreeCarNoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FreeCarNoBean> mFreeCarNoBeanArrayList;

        public ArrayList<FreeCarNoBean> getFreeCarNoBeanArrayList() {
            return mFreeCarNoBeanArrayList;
        }

        public void setFreeCarNoBeanArrayList(ArrayList<FreeCarNoBean> freeCarNoBeanArrayList) {
            mFreeCarNoBeanArrayList = freeCarNoBeanArrayList;
        }

        public FreeCarNoListAdapter(ArrayList<FreeCarNoBean> freeCarNoBeanArrayList) {
            mFreeCarNoBeanArrayList = freeCarNoBeanArrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FreeCarNoVh.newHolder(mLayoutInflater, parent);
        }

        /**
         * Resets the text before adding this bind's watcher, so that watcher does not see the
         * reset.
         */
        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final FreeCarNoVh lHolder = (FreeCarNoVh) holder;
            final FreeCarNoBean freeCarNoBean = mFreeCarNoBeanArrayList.get(position);
            // Only uppercase letters and digits are accepted.
            lHolder.mFreeCarNoEt.setFilters(new InputFilter[]{
                    new FreeCarNoEtInputFilter(),
            });
            lHolder.mFreeCarNoEt.setBytesLimit(4 * 2);
            resetEtText(lHolder.mFreeCarNoEt, freeCarNoBean.getFreeCarNo());
            // The marker and its text show only on the first row, matching
            // getFreeParkFreeCarNoStr's rule that the first number is required.
            SysRes.setVisibleOrGone(lHolder.mRedPoint, position == 0);
            SysRes.setVisibleOrGone(lHolder.mRedPointTV, position == 0);

            lHolder.mFreeCarNoEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String newFreeCarNo = s.toString();

                    //判斷當前Edittext文字是否以','結尾
                    if(newFreeCarNo.endsWith(",")){
                        //去除尾部','
                        int selection = newFreeCarNo.length()-1;
                        // When the text ends with a comma, as in AB12, followed by a comma, it is
                        // cut back to AB12. Commas separate numbers in the cached string, and
                        // setText runs this watcher again, so the else branch then stores the
                        // result.
                        newFreeCarNo = newFreeCarNo.substring(0, selection);
                        lHolder.mFreeCarNoEt.setText(newFreeCarNo);
                        //注意EditText的setText方法將會重置光標, 因此必須重設光標指向最尾
                        lHolder.mFreeCarNoEt.setSelection(lHolder.mFreeCarNoEt.getText().length());
                    }else{
                        // Stores the row's number, rebuilds the comma-joined string, caches it and
                        // re-checks the button; nothing is cached when no user is logged in.
                        int adapterPosition = holder.getAdapterPosition();
                        FreeCarNoBean mFreeCarNoBean = mFreeCarNoBeanArrayList.get(adapterPosition);
                        mFreeCarNoBean.setFreeCarNo(newFreeCarNo);
                        HoaOwnerInfoCacheBean bean = getHoaOwnerInfoCache();
                        if(bean != null){
                            String freeParkCarNo = getFreeParkFreeCarNoStr();
                            bean.setFreeParkCarNo(freeParkCarNo);
                            checkSubmitBtnStatus();
                            saveHoaOwnerInfoCache(bean);
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mFreeCarNoBeanArrayList.size();
        }
    }

    public static class FreeCarNoVh extends RecyclerView.ViewHolder {
        EditTextByBytes mFreeCarNoEt;
        View mRedPoint;
        TextView mRedPointTV;

        private static FreeCarNoVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            int layoutId = R.layout.hoa_creator_owner_info_layout_car_no;
            return new FreeCarNoVh(inflater.inflate(layoutId, parent, false));
        }

        public FreeCarNoVh(View itemView) {
            super(itemView);
            mFreeCarNoEt = itemView.findViewById(R.id.hoa_owner_info_layout_car_no_et);
            mRedPoint = itemView.findViewById(R.id.hoa_owner_info_layout_red_point);
            mRedPointTV = itemView.findViewById(R.id.visitorregisteTV62_hoa_creator_owner_info_layout_car_no);
        }

        public void bindTo(FreeCarNoBean freeCarNoBean) {
        }
    }

    /**
     * One editable car number, bound to one row.
     */
    private static class FreeCarNoBean {
        private String mFreeCarNo;

        public FreeCarNoBean() {
        }

        public FreeCarNoBean(String FreeCarNo) {
            mFreeCarNo = FreeCarNo;
        }

        public String getFreeCarNo() {
            return mFreeCarNo;
        }

        public void setFreeCarNo(String freeCarNo) {
            this.mFreeCarNo = freeCarNo;
        }
    }

    /**
     * Rejects any inserted text that is not entirely uppercase letters or digits: returning an
     * empty string drops the insertion, and null keeps it. It tests the whole source sequence, so
     * pasting AB-1 drops all four characters, while deletions pass because their source is empty.
     */
    private class FreeCarNoEtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence cs, int star, int end, Spanned spanned, int i2, int i3) {
            int inputStringLength = cs.length();
            if (inputStringLength > 0) {
                final String zzz = "^[A-Z0-9]+$";
                boolean isMatches = cs.toString().matches(zzz);
                if (!isMatches) {
                    String errorMsg = "不满足：大寫字母及/或數字組成";
                    L.e(errorMsg);
                    return "";
                }
            }

            return null;
        }
    }

    /**
     * Builds a comma-separated list of parking place IDs, taking the i-th place for each non-empty
     * i-th car number. For example, numbers AB12, empty, CD34 with places P1, P2, P3 give P1,P3.
     * It needs at least as many places as the index of the last filled row, and returns an empty
     * string when no row is filled.
     */
    private String getCarParkingSpaceInfoIdListId() {
        if(mFreeCarNoListAdapter == null) {
            return "N/A";
        }

        if(mHoaParkingPlaceBeen == null || mHoaParkingPlaceBeen.size() == 0){
            return "N/A";
        }

        StringBuilder sb = new StringBuilder();

        ArrayList<FreeCarNoBean> freeCarNoBeanArrayList = mFreeCarNoListAdapter.getFreeCarNoBeanArrayList();

        for (int i = 0; i < freeCarNoBeanArrayList.size(); i++) {
            FreeCarNoBean freeCarNoBean = freeCarNoBeanArrayList.get(i);
            String freeCarNo = freeCarNoBean.getFreeCarNo();
            if (!TextUtils.isEmpty(freeCarNo)) {
                HoaParkingPlaceBean hoaParkingPlaceBean = mHoaParkingPlaceBeen.get(i);
                String carParkingSpaceInfoId = hoaParkingPlaceBean.getCarParkingSpaceInfoId();
                sb.append(carParkingSpaceInfoId);
                sb.append(",");
            }
        }
        String prettyIdListStr = sb.toString();
        if(TextUtils.isEmpty(prettyIdListStr)){
            return "";
        }
        prettyIdListStr = prettyIdListStr.substring(0, prettyIdListStr.length() - 1);

        return prettyIdListStr;
    }

    /**
     * Joins the non-empty car numbers with commas, but only when the first row is filled. For
     * example, AB12, empty, CD34 gives AB12,CD34, while empty, CD34 gives an empty string.
     */
    private String getFreeParkFreeCarNoStr() {
        if (mFreeCarNoListAdapter == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        ArrayList<FreeCarNoBean> freeCarNoBeanArrayList = mFreeCarNoListAdapter.getFreeCarNoBeanArrayList();
        if (freeCarNoBeanArrayList.size() == 0) {
            return "";
        }
        // the first car number is required
        if (TextUtils.isEmpty(freeCarNoBeanArrayList.get(0).getFreeCarNo())) {
            return "";
        }
        for (FreeCarNoBean freeCarNoBean : freeCarNoBeanArrayList) {
            String freeCarNo = freeCarNoBean.getFreeCarNo();
            if (!TextUtils.isEmpty(freeCarNo)) {
                sb.append(freeCarNo);
                sb.append(",");
            }
        }
        String freeCarNoListStr = sb.toString();
        if (TextUtils.isEmpty(freeCarNoListStr)) {
            return "";
        }
        return freeCarNoListStr.substring(0, freeCarNoListStr.length() - 1);
    }

    /**
     * Reuses the adapter with the new list when one is already attached, otherwise builds one,
     * then re-checks the button because the car numbers changed.
     */
    private void showFreeCarNoList(ArrayList<FreeCarNoBean> freeCarNoBeanArrayList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mFreeCarNoRv.setLayoutManager(linearLayoutManager);
        if (mFreeCarNoListAdapter != null && mFreeCarNoRv.getAdapter() != null) {
            mFreeCarNoListAdapter.setFreeCarNoBeanArrayList(freeCarNoBeanArrayList);
            mFreeCarNoListAdapter.notifyDataSetChanged();
        } else {
            mFreeCarNoListAdapter = new FreeCarNoListAdapter(freeCarNoBeanArrayList);
            mFreeCarNoRv.setAdapter(mFreeCarNoListAdapter);
        }
        checkSubmitBtnStatus();
    }

    /**
     * Hides the section for a null or empty list; otherwise it binds the list.
     */
    public void showCarParkingSpaceInfoListUi(ArrayList<HoaParkingPlaceBean> CarParkingSpaceInfoBeanList) {
        if (CarParkingSpaceInfoBeanList == null || CarParkingSpaceInfoBeanList.size() == 0) {
            SysRes.setVisibleOrGone(mParkingPlaceLy, false);
            return;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mParkingPlaceList.setLayoutManager(linearLayoutManager);
            if (mCarParkingSpaceInfoListAdapter != null && mParkingPlaceList.getAdapter() != null) {
                mCarParkingSpaceInfoListAdapter.notifyDataSetChanged();
            } else {
                mCarParkingSpaceInfoListAdapter = new CarParkingSpaceInfoListAdapter(getActivity(), mLayoutInflater, CarParkingSpaceInfoBeanList);
                mParkingPlaceList.setAdapter(mCarParkingSpaceInfoListAdapter);
            }


        }
    }

    /**
     * Opens a tips page with the other-info content just loaded; type 5 uses the authorisation
     * notice title and any other type the service introduction title.
     */
    @Override
    public void showOtherInfoUi(int type) {
        OtherInfoBean otherInfoBean = presenter.getGetOtherInfoPresenter().getOtherInfoBean();
        String title;
        if (type == 5) {
            title = getResources().getString(R.string.hoa_material_auth_other_notice_string);
        } else {
            title = getResources().getString(R.string.hoa_material_service_intro_string);
        }
        String content = otherInfoBean.getContent();
        getContainerView().showHoaTipsPage(getActivity(), this, title, content)
                .subscribe(new Action1<Result<HoaOwnerInformationFragment>>() {
                    @Override
                    public void call(Result<HoaOwnerInformationFragment> result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * True only when the slot from the arguments and the booked record's start fall on the same
     * day of the year. The year is not compared, and any failure, such as no booked record, gives
     * false.
     */
    private boolean isSameDay4SeletedAndBgReq(HandoverHouseSettingBean handoverHouseSettingBean) {
        boolean isSameDay = false;
        try {
            DateTime startDateTimeInBgReq = getStartDateTimeInBgReq(handoverHouseSettingBean);
            HoaSlotBean hoaSlotBean = (HoaSlotBean) getArguments().getSerializable(ARG_HandoverAppointmentRecord4Init);
            if (new DateTime(hoaSlotBean.getStartTime()).getDayOfYear() == startDateTimeInBgReq.getDayOfYear()) {
                isSameDay = true;
            }
        } catch (Exception e) {
        }
        return isSameDay;
    }

    /**
     * Index of the first vehicle with the given ID, or 0 when none matches, so an unknown cached
     * ID selects the first vehicle.
     */
    private int getSelectedShuttleBusIndex(HoaSlotBean hoaSlotBean, int handoverFeederVehicleId) {
        ArrayList<HandoverFeederVehicleBean> handoverFeederVehicleBeanList = hoaSlotBean.getHandoverFeederVehicle();
        for (int i = 0; i < handoverFeederVehicleBeanList.size(); i++) {
            if (handoverFeederVehicleBeanList.get(i).getHandoverFeederVehicleId() == handoverFeederVehicleId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Asks for the remaining spaces in the slot's time range, with the configured free-space
     * quantity; house settings must already be loaded.
     */
    public void callReq4QueriesRemainingParkingSpaces() {
        HoaSlotBean hoaSlotBean = (HoaSlotBean) getArguments().getSerializable(ARG_HandoverAppointmentRecord4Init);
        String startTimeStr = dateTransform(hoaSlotBean.getStartTime());
        String endTimeStr = dateTransform(hoaSlotBean.getEndTime());
        long freeCarParkingSpaceQty = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean().getFreeCarParkingSpaceQty();
        HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg =
                new HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg(startTimeStr, endTimeStr, freeCarParkingSpaceQty);
        mQueriesRemainingParkingSpacesPresenter.queriesRemainingParkingSpaces(arg);
    }

    private void initQueriesRemainingParkingSpacesPresenter() {
        mQueriesRemainingParkingSpacesPresenter = new QueriesRemainingParkingSpacesPresenter();
        mQueriesRemainingParkingSpacesPresenter.attachView(this);
    }

    private void detachQueriesRemainingParkingSpacesPresenter() {
        mQueriesRemainingParkingSpacesPresenter.detachView(false);
    }

    /**
     * The count itself is read back from the presenter in updateCarParkUi.
     */
    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer remainingParkingSpacesCount) {
        updateCarParkUi();
    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    /**
     * Decides the free-parking tick, its car numbers and whether the option is blocked as full,
     * and writes the result to the cache. It then syncs the checkboxes, car number rows and
     * shuttle bus selection from the cache. Nothing happens until the presenter has a remaining
     * count.
     */
    private void updateCarParkUi() {
        HoaOwnerInfoCacheBean hoaOwnerInfoCache = getHoaOwnerInfoCache();
        HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        boolean sameDay4SeletedAndBgReq = isSameDay4SeletedAndBgReq(handoverHouseSettingBean);
        Integer remainingParkingSpacesCount = mQueriesRemainingParkingSpacesPresenter.getRemainingParkingSpacesCount();
        mQueriesRemainingParkingSpacesPresenter.getArg();
        if (mHoaParkingPlaceBeen != null) mHoaParkingPlaceBeen.size();
        long freeCarParkingSpaceQty = handoverHouseSettingBean.getFreeCarParkingSpaceQty();
        if (remainingParkingSpacesCount == null) {
            return;
        }
        String licensePlateInBgReq = getLicensePlateInBgReq(handoverHouseSettingBean);

        // For example, a quantity of 3 with 0 remaining means no free space, and a quantity of 0
        // also means none, whatever remains.
        boolean hasFreeParkingSpace = freeCarParkingSpaceQty > 0 && remainingParkingSpacesCount > 0;
        SysRes.setVisibleOrGone(mFreeParkFullTv, !hasFreeParkingSpace);

        // true when the free parking option can no longer be chosen
        boolean isFreeParkFull;
        // Booked on the same day: the server plate and tick are restored regardless of remaining
        // spaces. Booked on another day: no space blocks the option and clears the tick, while
        // free spaces restore the server plate.
        if (handoverHouseSettingBean.isBooked()) {
            if (sameDay4SeletedAndBgReq) {
                hoaOwnerInfoCache.setFreeParkCarNo(licensePlateInBgReq);
                hoaOwnerInfoCache.setNeedFreePark(!TextUtils.isEmpty(licensePlateInBgReq));
                isFreeParkFull = false;
            } else if (!hasFreeParkingSpace) {
                hoaOwnerInfoCache.setNeedFreePark(false);
                isFreeParkFull = true;
            } else {
                hoaOwnerInfoCache.setFreeParkCarNo(licensePlateInBgReq);
                hoaOwnerInfoCache.setNeedFreePark(!TextUtils.isEmpty(licensePlateInBgReq));
                isFreeParkFull = false;
            }
        } else if (!TextUtils.isEmpty(hoaOwnerInfoCache.getFreeParkCarNo())) {
            if (!hasFreeParkingSpace) {
                hoaOwnerInfoCache.setNeedFreePark(false);
                isFreeParkFull = true;
            } else {
                isFreeParkFull = false;
            }
        } else if (!hasFreeParkingSpace) {
            hoaOwnerInfoCache.setFreeParkCarNo("");
            hoaOwnerInfoCache.setNeedFreePark(false);
            isFreeParkFull = true;
        } else {
            hoaOwnerInfoCache.setFreeParkCarNo("");
            hoaOwnerInfoCache.setNeedFreePark(false);
            isFreeParkFull = false;
        }
        saveHoaOwnerInfoCache(hoaOwnerInfoCache);

        boolean needFreePark = hoaOwnerInfoCache.isNeedFreePark();
        mFreeParkCb.setChecked(needFreePark);
        SysRes.setVisibleOrGone(mFreeCarNoRv, needFreePark);

        // Split on commas into rows, so AB12,CD34 gives two rows; an empty string gives one empty
        // row, and null builds no rows.
        String freeParkCarNo = hoaOwnerInfoCache.getFreeParkCarNo();
        if (freeParkCarNo != null) {
            ArrayList<FreeCarNoBean> freeCarNoBeanArrayList = new ArrayList<>();
            for (String freeCarNo : freeParkCarNo.split(",")) {
                freeCarNoBeanArrayList.add(new FreeCarNoBean(freeCarNo));
            }
            showFreeCarNoList(freeCarNoBeanArrayList);
        }
        // Blocking disables both the row and the checkbox and shows the full text.
        mFreeParkLy.setEnabled(!isFreeParkFull);
        mFreeParkCb.setEnabled(!isFreeParkFull);
        SysRes.setVisibleOrGone(mFreeParkFullTv, isFreeParkFull);

        boolean needShuttleBus = hoaOwnerInfoCache.isNeedShuttleBus();
        // The shuttle bus is restored only when free parking is not ticked, which keeps the two
        // exclusive.
        boolean isShuttleBusChecked = !needFreePark && needShuttleBus;
        mShuttleBusCb.setChecked(isShuttleBusChecked);
        SysRes.setVisibleOrGone(mFeederVehicleListRv, isShuttleBusChecked);
        if (isShuttleBusChecked) {
            try {
                // Restores the cached vehicle and people count; any failure, such as an empty
                // vehicle list, is swallowed.
                int handoverFeederVehicleId = hoaOwnerInfoCache.getHandoverFeederVehicleId();
                HoaSlotBean hoaSlotBean = getHoaSlotBean();
                int selectedShuttleBusIndex = getSelectedShuttleBusIndex(hoaSlotBean, handoverFeederVehicleId);
                HandoverFeederVehicleBean handoverFeederVehicleBean = hoaSlotBean.getHandoverFeederVehicle().get(selectedShuttleBusIndex);
                handoverFeederVehicleBean.setShuttleBusPeopleCntStr(hoaOwnerInfoCache.getShuttleBusPeopleCnt());
                presenter.setHandoverFeederVehicleBean(handoverFeederVehicleBean);
                updateFeederVehicleListUi();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plate from the booked record, or null when there is no record.
     */
    private String getLicensePlateInBgReq(HandoverHouseSettingBean handoverHouseSettingBean) {
        String licensePlate;
        try {
            licensePlate = handoverHouseSettingBean.getHandoverHouseRecord().getLicensePlate();
        } catch (Exception e) {
            e.printStackTrace();
            licensePlate = null;
        }
        return licensePlate;
    }

    /**
     * Start of the booked record, or null when there is none; isSameDay4SeletedAndBgReq then
     * treats the slot as not on the same day.
     */
    private DateTime getStartDateTimeInBgReq(HandoverHouseSettingBean handoverHouseSettingBean) {
        try {
            return handoverHouseSettingBean.getHandoverHouseRecord().getStartDateTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * After a successful commit, shows the booked date and period, then the calendar prompt on
     * confirm. It also deletes every cached owner-info row through LitePal.
     */
    private void showSubmitSuccDialog() {
        HoaDataManager.HandoverAppointmentCache sCache = HoaDataManager.sCache;
        if (sCache == null) {
            return;
        }
        String recordId = sCache.getHandoverHouseRecord().getHandoverHouseRecordId();

        HoaSlotBean selectedHandoverSettingsBean = sCache.getSelectedHoaSlotBean();

        final DateTime startTime = selectedHandoverSettingsBean.getStartTime();
        // Keeps the slot's wall-clock date and time but places them in a fixed UTC+8 zone, so a
        // 10:00 slot becomes 10:00 at +08:00 whatever the device zone is.
        final DateTime lStartTime = DateTime.now().withZone(DateTimeZone.forOffsetHours(8)).withTime(startTime.toLocalTime()).withDate(startTime.toLocalDate());
        final DateTime endTime = selectedHandoverSettingsBean.getEndTime();

        final String lHandoverHouseRecordId = recordId;

        String startEndTimePeriod = selectedHandoverSettingsBean.getStartEndTimePeriod();
        String message = getString(R.string.hoa_material_submit_succ_date_time_message);
        String messageFormat = String.format(message, Helper_Date.Date_Transform_SlashDate(lStartTime.toString()), startEndTimePeriod);
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(messageFormat)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAddToCalenderDialog(lStartTime, endTime, lHandoverHouseRecordId);
                    }
                })
                .setCancelable(false)
                .create()
                .show();

        // Runs as soon as the dialog is shown, not on confirm.
        DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
    }

    /**
     * Deletes the calendar event whose ID was stored for this user under the AddToCalender_ key,
     * if there is one. Failures, including a missing user, are only printed.
     */
    private void deleteLocalCalendarEvent(){
        try{
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            String ll1 = "AddToCalender_" + userBean.getUserId();
            String namespace = "MMAPID_HOAFUL_CREATOR";
            Long id = MMKVHelper.getObj8Key(namespace, ll1, Long.class);
            if (id == null) {
                return;
            }
            String tag = "日曆操作";
            String desc = "刪除如下日曆事件：" + id;
            L.e(tag,desc);

            deleteCalendarEvent(id).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Removes the previously stored event first, then asks whether to add a new one; every way out
     * of the dialog ends in jumpToRecordDetail.
     */
    private void showAddToCalenderDialog(final DateTime lStartTime, final DateTime lEndTime, final String lHandoverHouseRecordId) {

        deleteLocalCalendarEvent();

        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_material_submit_succ_add_to_calendar_message)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is formatted with the housing estate name stored under
                        // HousingEstateNameKey.
                        String housingEstateNameKey = MMKVHelper.getObj8Key("HousingEstateName", "HousingEstateNameKey", String.class);
                        String titleStr = getString(R.string.hoa_material_submit_succ_add_to_calendar_title);
                        String title = String.format(titleStr, housingEstateNameKey);
                        String desc = "";
                        String address = "";
                        // Empty description and address, a minutes value of 10, and no binding to
                        // an alarm.
                        final int minutes = 10;
                        boolean bindToFulAlarm = false;

                        ArrayList<CalendarEventInter> CalendarEventArrayList = new ArrayList<>();
                        CalendarEventInter calendarEvent = new CalendarEventImpl(title, lStartTime, lEndTime, desc, address, minutes, bindToFulAlarm);
                        CalendarEventArrayList.add(calendarEvent);
                        insertCalendarEvent(CalendarEventArrayList).subscribe(new Action1<ArrayList<Long>>() {
                            @Override
                            public void call(ArrayList<Long> eventIdArrayList) {
                                showInfo(R.string.You_can_check_Calendar);
                                try{
                                    UserBean userBean = MMKVHelper.getUserBean(UserBean.class);

                                    Long eventId = eventIdArrayList.get(0);
                                    String tag = "日曆操作";
                                    String desc = "插入如下日曆事件：" + eventId;
                                    L.e(tag,desc);
                                    String ll1 = "AddToCalender_" + userBean.getUserId();
                                    String namespace = "MMAPID_HOAFUL_CREATOR";
                                    // Stores the first inserted event ID under the same key
                                    // deleteLocalCalendarEvent reads, so the next booking removes
                                    // this event.
                                    MMKVHelper.setObj8Key(namespace, ll1, eventIdArrayList.get(0));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                jumpToRecordDetail();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                jumpToRecordDetail();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToRecordDetail();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Destroys the shared handover cache, leaves the module and opens the selection page.
     */
    public void jumpToRecordDetail() {
        HoaDataManager.destroyAllCache();
        getContainerView().exitHoaModule();
        getContainerView().showHoaSelection(getActivity(), this);
    }

    /**
     * Forwards every activity result to the calendar presenter; showChooseAccountUi starts such
     * activities from this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCalendarEditionPresenter.dealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showOperationLoadingView() {
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();
    }

    /**
     * Success and failure both end in jumpToRecordDetail.
     */
    @Override
    public void showOperationSuccView() {
        jumpToRecordDetail();
    }

    @Override
    public void showOperationFailView(int errorMsgId) {
        jumpToRecordDetail();
    }

    @Override
    public void showChooseAccountUi(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the host activity's own SharedPreferences, so the fragment must be attached.
     */
    @Override
    public SharedPreferences getPreferences(int mode) {
        return getActivity().getPreferences(mode);
    }

    @Override
    public void setHoaDateTimeUi(String hoaDateTime) {

    }

    @Override
    public void showEmptyOtherInfoUi(int type) {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showFailOtherInfoUi(int type) {

    }

    @Override
    public void showLoadingOtherInfoUi(int type) {

    }

    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
    }

}
