/*
 * Runs the screen where a user applies to borrow a lease product: it loads the product's lease
 * rules, lets the user pick either a time slot on one day or a multi-day start and end, then a
 * quantity and a contact number, and submits the request. Five presenters are attached in
 * onViewCreated and detached in onDestroyView, and each reports back through the show*Ui methods
 * here. The shared lUploadBuzObjArg, owned by the creator presenter, collects the request as the
 * user enters values. Each change to a time clears the chosen quantity and calls
 * checkSubmitBtnClickable. Most click handlers read mLeaseInfoBean, which is set only once
 * showLeaseInfoDetailUi has run. A successful submit adds a calendar reminder and then opens the
 * record page.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leasedeclaration.presenter.LeaseDeclarationDetailPresenter;
import com.welbelia.fun.lease.leasedeclaration.view.LeaseDeclarationDialog;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationDetailView;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.presenter.LeaseInfoDetailPresenter;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoDetailView;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductCreatorPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.presenter.NumDetailPresenter;
import com.welbelia.fun.lease.num.view.inter.NumDetailView;
import com.welbelia.fun.lease.time.inter.TimeDetailView;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
import com.welbelia.fun.lease.time.presenter.TimeDetailPresenter;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * 申请租借界面
 */

public class LeaseProductDetailFragment extends LeaseProductBaseFragment implements LeaseProductCreatorView, LeaseInfoDetailView, NumDetailView, TimeDetailView, LeaseDeclarationDetailView {
    /**
     * Tag returned by Builder.getPageTag, so the container can identify this page.
     */
    public static final String PAGE_TAG = LeaseProductDetailFragment.class.getSimpleName();
    /**
     * Bundle key under which Builder.create stores the product bean and onViewCreated reads it
     * back.
     */
    private static final String ARG_LeaseProductBean = "ARG_LeaseProductBean";
    /**
     * Bundle key read by getProductClassId.
     */
    private static final String ARG_ProductClassId = "ARG_ProductClassId";

    /**
     * Shows the chosen rent date as yyyy-MM-dd. checkSubmitBtnClickable treats empty text as an
     * incomplete single-day request.
     */
    TextView mRentDateTv;
    /**
     * Submit control. Its alpha, background and clickability are all set by
     * checkSubmitBtnClickable.
     */
    TextView mSubmitRentBtn;
    TextView mRuleDescription;
    LinearLayout mLlRentDate;
    /**
     * Agreement box. Its state is mirrored into lUploadBuzObjArg.setAgrre, and the submit checks
     * read it from there.
     */
    CheckBox mAgreeToUseCb;
    /**
     * Container for the multi-day start and end rows. It is shown only in mode "2".
     */
    LinearLayout mLlDailiesRent;
    /**
     * Shows the chosen quantity. It is cleared whenever the time range changes, because the
     * available count depends on that range.
     */
    TextView mRentCountTv;

    /**
     * End time of a multi-day request, formatted yyyy-MM-dd HH:mm.
     */
    TextView mRentEndTimeTv;
    TextView mRentStartTimeTv;
    /**
     * Slot range of a single-day request, written as " HH:mm-HH:mm" once the time dialog is
     * committed.
     */
    TextView mRentTimeTv;

    /**
     * Clickable row that asks the num presenter how many units are free for the current range.
     */
    private LinearLayout mRentCountLl;
    private LinearLayout mRentEndTimeLl;
    private LinearLayout mRentStartTimeLl;
    private LinearLayout mRentTimeLl;

    private LinearLayout mRentDateLl;
    private LinearLayout mRentPeriodLl;//选择租借模式的layout
    /**
     * Container for the single-day date and slot rows. It is shown only in mode "1".
     */
    LinearLayout mLlDailyRent;
    EditText mContactEdt;

    private LinearLayout mDepositLl;//押金的layout
    private TextView mDepositTv;//押金的金额
    private TextView mPaywayTv;//押金支付方式

    TextView mBorrowerTv;
    TextView mUnitTv;
    TextView mNameTv;
    ImageView mIconIv;
    TextView mFailTv;
    TextView mEmptyTv;
    /**
     * Page-level animator. Child 0 is the form, 1 is loading, 2 is empty and 3 is failure, as the
     * lease-info callbacks select them.
     */
    ViewAnimator mViewAnimator;
    private FrameLayout mRentSingleDayLl;//按天租借的layout
    private TextView mRentSingleDayTv;//按天租借的文本
    private ImageView mRentSingleDayIv;//按天租借被选中的imageview
    private FrameLayout mRentPeroidDaysLl;//按时段租借的layout
    private TextView mRentPeroidDaysTv;
    private ImageView mRentPeroidDaysIv;
    /**
     * Borrow mode: "1" is a slot on one day and "2" is a multi-day period. It is copied into the
     * num and time queries and into the request.
     */
    private String mRentWay = "1";

    /**
     * Animator inside the current time dialog. Child 0 shows the slot list and child 1 the empty
     * state.
     */
    private ViewAnimator mViewAnimatorSelectRentPeroid;

    private LeaseProductCreatorPresenter mLeaseProductCreatorPresenter;
    private LeaseProductBean lLeaseProductBean;//在onViewCreated中初始化,然后用于初始化presenter
    /**
     * The request being built. It is taken from the creator presenter, so every value written here
     * is what uploadEditedLeaseProduct sends.
     */
    private LeaseProductServerInterface.UploadLeaseProductArg lUploadBuzObjArg;
    /**
     * Loads the lease rules for this product class. Its result is read back in
     * showLeaseInfoDetailUi.
     */
    private LeaseInfoDetailPresenter mLeaseInfoDetailPresenter;
    private NumDetailPresenter mNumDetailPresenter;
    /**
     * Query for the free quantity. It is fetched after uiAction and filled with start, end and
     * mode just before each updateNumDetail call.
     */
    private NumServerInterface.GetNumDetailArg mGetNumDetailArg;
    private TimeDetailPresenter mTimeDetailPresenter;
    /**
     * Query for the day's slots. It is filled with the window and mode just before each
     * updateTimeDetail call.
     */
    private TimeServerInterface.GetTimeDetailArg mTimeDetailArg;
    private LeaseDeclarationDetailPresenter mLeaseDeclarationDetailPresenter;

    /**
     * Lease rules for the product. It stays null until showLeaseInfoDetailUi runs, and the submit,
     * time and date handlers dereference it.
     */
    private LeaseInfoBean mLeaseInfoBean;
    LeaseDeclarationDialog mLeaseDeclarationDialog;


    /**
     * Upper bound in days for a multi-day end time. It is set only when the borrow way is 2.
     */
    private int mMaxRentDay;
    /**
     * Upper bound in hours for a single-day slot range. It is set only when the borrow way is not
     * 2.
     */
    private int mMaxRentHour;

    /**
     * Start of the current selection. It is first seeded with the lease window's start, then
     * replaced by picker or slot choices.
     */
    private DateTime mStartTime;
    /**
     * End of the current selection. It is set to null when a picked end is rejected or a new start
     * invalidates it.
     */
    private DateTime mEndTime;

    private boolean isCanBorrowManyDays;

    /**
     * Inflater used by TimeListAdapter to create rows. It is set in initViews, before any dialog
     * can open.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Adapter for the slot list. It is created lazily in showTimeDetailUi.
     */
    private TimeListAdapter mTimeListAdapter;

    /**
     * Slot list inside the time dialog. showSelectRVList replaces it each time a dialog opens.
     */
    private RecyclerView rvSelect;
    /**
     * 在onAttach中调用dataAction
     */
    @Override
    public void onAttach(Activity activity) {
        // Lets the base fragment do its attach work before dataAction runs.
        super.onAttach(activity);//must call in front
        // Runs before any view exists, so it must not touch view fields. Here it only calls the
        // empty initArgs.
        dataAction();
    }

    /**
     * 只创建界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later through getView() in uiAction.
        View view = inflater.inflate(R.layout.leaseproduct_fragment_detail, container, false);
        return view;
    }
    /**
     * 在onViewCreated后：
     * 1.获取presenter，连接view，然后uiAction
     * 2.对presenter中的变量初始化
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //先获取presenter
        lLeaseProductBean = getArguments().getParcelable(ARG_LeaseProductBean);
        String productClassId = lLeaseProductBean.getProductClassId();

        mLeaseProductCreatorPresenter = new LeaseProductCreatorPresenter(productClassId);
        mLeaseInfoDetailPresenter = new LeaseInfoDetailPresenter(productClassId);
        mNumDetailPresenter = new NumDetailPresenter(productClassId);
        mTimeDetailPresenter = new TimeDetailPresenter(productClassId);
        mLeaseDeclarationDetailPresenter = new LeaseDeclarationDetailPresenter("34");//固定传34

        //然后连接view
        mLeaseDeclarationDetailPresenter.attachView(this);
        mLeaseProductCreatorPresenter.attachView(this);
        // Keeps a reference to the presenter's own upload arg, so the listeners and initViews
        // write into the object the presenter later uploads.
        lUploadBuzObjArg = mLeaseProductCreatorPresenter.getUploadBuzObjArg();
        mTimeDetailPresenter.attachView(this);
        mLeaseInfoDetailPresenter.attachView(this);
        mNumDetailPresenter.attachView(this);
        //最后在uiAction


        uiAction();

        // Both query args are captured here and read only inside click handlers, so they are set
        // before any click can happen.
        mTimeDetailArg = mTimeDetailPresenter.getTimeDetailArg();
        mGetNumDetailArg = mNumDetailPresenter.getNumDetailArg();
        // Starts loading the lease rules. The presenter answers through showLeaseInfoDetailUi or
        // the loading, empty or fail callbacks.
        mLeaseInfoDetailPresenter.updateLeaseInfoDetail();
    }

    private String getProductClassId() {
        // Bundle.getString returns null when nothing is stored under the key.
        return getArguments().getString(ARG_ProductClassId);
    }

    /**
     * 在onDestroyView，依次调用presenter.detachView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the same five presenters that onViewCreated attached, so no callback reaches
        // views that no longer exist.
        mLeaseProductCreatorPresenter.detachView(true);
        mLeaseInfoDetailPresenter.detachView(true);
        mNumDetailPresenter.detachView(true);
        mTimeDetailPresenter.detachView(true);
        mLeaseDeclarationDetailPresenter.detachView(true);

    }

    void dataAction(){
        initArgs();
    }



    void uiAction(){
        // findViews must come first, because initViews and the listeners write to the fields it
        // fills.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        // Binds every view field from the page layout. An id that is not in the layout leaves its
        // field null.
        mRentDateTv = view.findViewById(R.id.rent_date_tv_leaseproduct_fragment_detail);
        mSubmitRentBtn = view.findViewById(R.id.submit_rent_tv_leaseproduct_fragment_detail);
        mRuleDescription = view.findViewById(R.id.rule_description_tv_leaseproduct_fragment_detail);
        mLlRentDate = view.findViewById(R.id.ll_rent_date_leaseproduct_fragment_detail);
        mAgreeToUseCb = view.findViewById(R.id.agree_to_use_cb_leaseproduct_fragment_detail);
        mLlDailiesRent = view.findViewById(R.id.ll_dailies_rent_leaseproduct_fragment_detail);
        mRentCountTv = view.findViewById(R.id.rent_count_tv_leaseproduct_fragment_detail);
        mRentEndTimeTv = view.findViewById(R.id.rent_end_time_tv_leaseproduct_fragment_detail);
        mRentStartTimeTv = view.findViewById(R.id.rent_start_time_tv_leaseproduct_fragment_detail);
        mRentTimeTv = view.findViewById(R.id.rent_time_tv_leaseproduct_fragment_detail);
        mRentCountLl = view.findViewById(R.id.rent_count_ll_leaseproduct_fragment_detail);
        mRentEndTimeLl = view.findViewById(R.id.rent_end_time_ll_leaseproduct_fragment_detail);
        mRentStartTimeLl = view.findViewById(R.id.rent_start_time_ll_leaseproduct_fragment_detail);
        mRentTimeLl = view.findViewById(R.id.rent_time_ll_leaseproduct_fragment_detail);
        mRentDateLl = view.findViewById(R.id.rent_date_ll_leaseproduct_fragment_detail);
        mRentPeriodLl = view.findViewById(R.id.rent_peroid_ll_lease_product_fragment_detail);
        mLlDailyRent = view.findViewById(R.id.ll_daily_rent_leaseproduct_fragment_detail);
        mContactEdt = view.findViewById(R.id.contact_edt_leaseproduct_fragment_detail);
        mBorrowerTv = view.findViewById(R.id.borrower_tv_leaseproduct_fragment_detail);
        mUnitTv = view.findViewById(R.id.unit_tv_leaseproduct_fragment_detail);
        mNameTv = view.findViewById(R.id.name_tv_leaseproduct_fragment_detail);
        mIconIv = view.findViewById(R.id.iconIv_leaseproduct_fragment_detail);

        mFailTv = view.findViewById(R.id.failTv_leaseproduct_fragment_detail);
        mEmptyTv = view.findViewById(R.id.emptyTv_leaseproduct_fragment_detail);
        mViewAnimator = view.findViewById(R.id.viewAnimator_leaseproduct_fragment_detail);
        mRentSingleDayLl = view.findViewById(R.id.borrow_single_day_fl_leaseproduct_fragment_detail);
        mRentSingleDayTv = view.findViewById(R.id.borrow_single_day_tv_leaseproduct_fragment_detail);
        mRentSingleDayIv = view.findViewById(R.id.borrow_single_day_iv_leaseproduct_fragment_detail);
        mRentPeroidDaysLl = view.findViewById(R.id.borrow_peroid_days_fl_leaseproduct_fragment_detail);
        mRentPeroidDaysTv = view.findViewById(R.id.borrow_peroid_days_tv_leaseproduct_fragment_detail);
        mRentPeroidDaysIv = view.findViewById(R.id.borrow_peroid_days_iv_leaseproduct_fragment_detail);
        mDepositLl = view.findViewById(R.id.deposit_ll_leaseproduct_fragment_detail);
        mDepositTv = view.findViewById(R.id.deposit_tv_leaseproduct_fragment_detail);
        mPaywayTv = view.findViewById(R.id.payway_tv_leaseproduct_fragment_detail);
    }

    private void initUI() {
        initViews();
        //UI相关的交互，比如点击按钮，跳转到另一个界面
        setOnInteractListener();

    }

    private void initViews() {
        // Stored for TimeListAdapter.onCreateViewHolder, which has no Context of its own.
        mLayoutInflater = LayoutInflater.from(getActivity());
        getToolBarManager()
                .showLeaseRecord(false)
                .showProductInfo(true)
                .clickProductInfo(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // The product's content string is passed to the web page as its address,
                        // titled with the rent description label.
                        getContainerView().startWebActivity(lLeaseProductBean.getContent(),getResourceString(R.string.lease_client_rent_description));

                    }
                })
                .setTitle(getString(R.string.leaseproduct_registration));
        // Shows today's date until showLeaseInfoDetailUi replaces it with the earliest free date.
        mRentDateTv.setText(DateTime.now().toString("yyyy-MM-dd"));
        mNameTv.setText(lLeaseProductBean.getName());
        new ImageBuilder().display(mIconIv, lLeaseProductBean.getImageURL());
        // Any exception while reading the user or settings is printed. The address, borrower and
        // phone fields after the failing step are left as they are.
        try {
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            // Picks the single-building address format only when the app merchant id equals the
            // fixed id and the global isSingleBuilding_Key setting is true.
            Boolean isSingleBuilding = "F84A28DF2064C37A".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId()) && MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
            // The single-building branch passes " " as the building. The local
            // getAddressFormatString therefore skips its car park and house cases and uses the
            // floor and unit format.
            String addressStr = Boolean.TRUE.equals(isSingleBuilding)
                    ? getAddressFormatString(getActivity(), " ", userBean.getFloor(), userBean.getUnit())
                    : Helper_Address.getAddressFormatString(getActivity(), userBean.getBuilding(), userBean.getFloor(), userBean.getUnit());
            mUnitTv.setText(addressStr);
            mBorrowerTv.setText(userBean.getUserName8LanguageMode(getLanguageMode()));
            mContactEdt.setText(SysRes.isNotNAstring(userBean.getMobilePhone()) ? userBean.getMobilePhone() : "");
            // Set directly because the text watcher is only added later in setOnInteractListener,
            // so the setText above does not reach the request.
            lUploadBuzObjArg.setTelPhone(SysRes.isNotNAstring(userBean.getMobilePhone()) ? userBean.getMobilePhone() : "");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the unit label from building, floor and unit. For example, "CarPark" with floor 3 and
     * unit 12 gives the car-park label plus " 3_12". "House" or "HSE" with unit 12 gives "House
     * 12". Any other building fills the lease address format with floor and unit.
     */
    public String getAddressFormatString(Context context, String building, String floor, String unit) {
        String address = "";
        if ("CarPark".equals(building)) {
            address = context.getString(R.string.utils_unitAddress_carpark) + " " + floor + "_" + unit;
        } else if ("House".equals(building) || "HSE".equals(building)) {
            address = "House " + unit;
        } else {
            address = String.format(context.getString(R.string.utils_estate_unitAddress_format_lease), floor, unit);
        }
        return address;
    }

    private void setOnInteractListener() {
        // Switches to mode "1": it shows the date and slot rows, hides the period rows, and clears
        // the period texts, quantity and request times so no value from the other mode is
        // submitted.
        mRentSingleDayLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mLlRentDate.setVisibility(View.VISIBLE);
                mLlDailyRent.setVisibility(View.VISIBLE);
                mLlDailiesRent.setVisibility(View.GONE);
                mRentStartTimeTv.setText("");
                mRentEndTimeTv.setText("");
                mRentCountTv.setText("");
                // Mode "1" is written to both the request and mRentWay, so later queries and the
                // upload agree.
                lUploadBuzObjArg.setRentWay("1");
                lUploadBuzObjArg.setNum("");
                lUploadBuzObjArg.setStartTime("");
                lUploadBuzObjArg.setEndTime("");
                mRentWay = "1";
                SysRes.setVisibleOrGone(mRentSingleDayIv, true);
                SysRes.setVisibleOrGone(mRentPeroidDaysIv, false);
                checkSubmitBtnClickable();
                // The selected mode's label takes the accent color and the other label is reset to
                // grey.
                mRentSingleDayTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mRentPeroidDaysTv.setTextColor(Color.parseColor("#333333"));

            }
        });
        // Switches to mode "2": it shows the start and end rows, hides the date and slot rows, and
        // clears the slot text, quantity and request times.
        mRentPeriodLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mLlDailiesRent.setVisibility(View.VISIBLE);
                mLlDailyRent.setVisibility(View.GONE);
                mLlRentDate.setVisibility(View.GONE);
                mRentCountTv.setText("");
                mRentTimeTv.setText("");
                lUploadBuzObjArg.setNum("");
                lUploadBuzObjArg.setRentWay("2");
                lUploadBuzObjArg.setStartTime("");
                lUploadBuzObjArg.setEndTime("");
                mRentWay = "2";
                SysRes.setVisibleOrGone(mRentPeroidDaysIv, true);
                SysRes.setVisibleOrGone(mRentSingleDayIv, false);
                checkSubmitBtnClickable();
                mRentPeroidDaysTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mRentSingleDayTv.setTextColor(Color.parseColor("#333333"));
            }
        });
        //规则说明
        mRuleDescription.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Loads the rule declaration. The answer opens a web page in
                // showLeaseDeclarationDetailUi.
                mLeaseDeclarationDetailPresenter.updateLeaseDeclarationDetail();

            }
        });
        //经常被调用
        mContactEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//更改EditText会调用这个
                // Keeps the request's phone in step with every edit, so the submit check reads the
                // current text.
                lUploadBuzObjArg.setTelPhone(s.toString());
                checkSubmitBtnClickable();
            }
        });


        //租借
        mSubmitRentBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Checks run in order: phone length after trimming, then agreement, then the
                // deposit confirmation, then checkArgAvaiable. For example, "1234567" has 7
                // characters and is rejected.
                if (lUploadBuzObjArg.getTelPhone().trim().toString().length()<8){
                    showInfo(R.string.lease_client_input_number_is_short);
                }else if (!lUploadBuzObjArg.isAgrre()){
                    showInfo(R.string.leaseproduct_accept_borrow_return);
                }else if (mLeaseInfoBean.isNeedDeposit()) {
                    mLeaseProductCreatorPresenter.showDialog(getString(R.string.leaseproduct_return_deposit_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is validated when the user confirms the deposit dialog,
                            // not when the dialog is opened.
                            if (lUploadBuzObjArg.checkArgAvaiable()) {
                                mLeaseProductCreatorPresenter.uploadEditedLeaseProduct();
                            }
                        }
                    });
                } else {
                    if (lUploadBuzObjArg.checkArgAvaiable()) {
                        mLeaseProductCreatorPresenter.uploadEditedLeaseProduct();
                    }
                }
            }
        });
        //数量选择器
        mRentCountLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // In mode "1" a slot must be chosen first. In mode "2" both start and end must be
                // chosen. Either way the current mStartTime and mEndTime are sent as yyyy-MM-dd
                // HH:mm with the mode, and the answer arrives in showNumDetailUi.
                if("1".equals(mRentWay)){
                    if("".equals(mRentTimeTv.getText().toString())){
                        showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                    }else{
                        mGetNumDetailArg.setStartTime(mStartTime.toString("yyyy-MM-dd HH:mm"));
                        mGetNumDetailArg.setEndTime(mEndTime.toString("yyyy-MM-dd HH:mm"));
                        mGetNumDetailArg.setBrorrowWay(mRentWay);
                        mNumDetailPresenter.updateNumDetail();
                    }
                }else{
                    if("".equals(mRentStartTimeTv.getText().toString())||"".equals(mRentEndTimeTv.getText().toString())){
                        showInfo(getResourceString(R.string.lease_client_select_borrow_start_and_end_date));
                    }else{
                        mGetNumDetailArg.setStartTime(mStartTime.toString("yyyy-MM-dd HH:mm"));
                        mGetNumDetailArg.setEndTime(mEndTime.toString("yyyy-MM-dd HH:mm"));
                        mGetNumDetailArg.setBrorrowWay(mRentWay);
                        mNumDetailPresenter.updateNumDetail();
                    }
                }

            }
        });

        mRentStartTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The picker opens at, and cannot go before, the later of the server's current
                // time and the lease start. It has no upper bound.
                DateTime currentTime = mLeaseInfoBean.getCurrentServerTime().isAfter(mLeaseInfoBean.getStartTime()) ? mLeaseInfoBean.getCurrentServerTime() : mLeaseInfoBean.getStartTime();
                showDateTimePickerUiAction(currentTime, currentTime, null)
                        .subscribe(new Action1<DateTime>() {
                            @Override
                            public void call(DateTime dateTime) {
                                // When an end was already chosen, picking a new start clears that
                                // end, so an end can never be left before the start.
                                if (!mRentEndTimeTv.getText().toString().trim().equals("")) {
                                    mRentStartTimeTv.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    lUploadBuzObjArg.setStartTime(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    mStartTime = dateTime;
                                    mRentEndTimeTv.setText("");
                                    lUploadBuzObjArg.setEndTime("");
                                    mEndTime = null;
                                } else {
                                    mRentStartTimeTv.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    lUploadBuzObjArg.setStartTime(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    mStartTime = dateTime;
                                }
                                // A new start changes availability, so the chosen quantity is
                                // dropped.
                                mRentCountTv.setText("");
                                lUploadBuzObjArg.setNum("");
                                checkSubmitBtnClickable();

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        mRentEndTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The end picker needs a start. Its lower bound is mStartTime plus 60
                // milliseconds, since Joda's plus(long) adds milliseconds. Its upper bound is
                // mMaxRentDay days after the start; for example, with 3 the latest end is three
                // days later.
                if (!mRentStartTimeTv.getText().toString().trim().equals("")) {
                    DateTime end = mStartTime.plusDays(mMaxRentDay);
                    DateTime mostRentMin = mStartTime.plus(60);
                    showDateTimePickerUiAction(mostRentMin, mostRentMin, end)
                            .subscribe(new Action1<DateTime>() {
                                @Override
                                public void call(DateTime dateTime) {
                                    mRentEndTimeTv.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    lUploadBuzObjArg.setEndTime(dateTime.toString("yyyy-MM-dd HH:mm"));
                                    mEndTime = dateTime;
                                    // An end that is not strictly after the start is cleared from
                                    // the text, the request and mEndTime, and a message is shown.
                                    if (!mEndTime.toDate().after(mStartTime.toDate())) {
                                        mRentEndTimeTv.setText("");
                                        lUploadBuzObjArg.setEndTime("");
                                        mEndTime = null;
                                        showInfo(R.string.lease_staff_time_compare);
                                    }
                                    mRentCountTv.setText("");
                                    lUploadBuzObjArg.setNum("");
                                    checkSubmitBtnClickable();

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });

                } else {
                    showInfo(R.string.lease_please_select_start_time_first);
                }
            }
        });
        //时间选择
        mRentTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The lease's opening and closing clock times, as HH:mm, bound the slots asked for
                // on the chosen day.
                String startTime = mLeaseInfoBean.getStartTime().toString("HH:mm");
                String endTime = mLeaseInfoBean.getEndTime().toString("HH:mm");
                // The clock text is spliced into the Joda pattern. Its digits and colon are not
                // pattern letters, so they print as-is and the result has the same shape as the
                // next line, for example the date followed by " 09:00".
                mTimeDetailArg.setStartTime(lUploadBuzObjArg.getRentDate().toString("yyyy-MM-dd " + startTime));
                mTimeDetailArg.setEndTime(lUploadBuzObjArg.getRentDate().toString("yyyy-MM-dd") + " " + endTime);
                mTimeDetailArg.setBrorrowWay(mRentWay);
                mTimeDetailPresenter.updateTimeDetail();
                // The dialog creates rvSelect and mViewAnimatorSelectRentPeroid, which
                // showTimeDetailUi and showEmptyTimeDetailUi use when the slot answer arrives.
                showSelectRVList();

            }
        });

        mRentDateLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The date picker opens at the earliest free date, with the lease start as its
                // lower bound and no upper bound.
                DateTime startTime = new DateTime(mLeaseInfoBean.getEarliestDreeTime());
                showDatePickerUiAction(startTime, mLeaseInfoBean.getStartTime(), null)
                        .subscribe(new Action1<DateTime>() {
                            @Override
                            public void call(DateTime dateTime) {
                                mRentDateTv.setText(dateTime.toString("yyyy-MM-dd"));
                                // The chosen date goes into both the text and the request. The
                                // slot query reads it back through getRentDate.
                                lUploadBuzObjArg.setRentDate(dateTime.toString("yyyy-MM-dd"));
                                checkSubmitBtnClickable();

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        //checkbox选择监听
        mAgreeToUseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle updates the request's agreement flag, which both the submit handler
                // and checkSubmitBtnClickable read.
                lUploadBuzObjArg.setAgrre(b);
                checkSubmitBtnClickable();
            }
        });

        //对checkBtn的UI相关的初始化
        checkSubmitBtnClickable();
    }

    /**
     * 检测Btn是否可用
     */
    private void checkSubmitBtnClickable() {
        // Enables submit only when the phone is non-empty, the terms are agreed, and the fields of
        // the active mode are all filled. When the mode row is visible, the single-day icon
        // decides the mode, and mode "1" needs date, slot and count while mode "2" needs start,
        // end and count. When the mode row is hidden, the single-day fields are required. Enabled
        // means alpha 1 and clickable; the background resource is the same in every branch.
        if (TextUtils.isEmpty(mContactEdt.getText().toString())) {
            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
            mSubmitRentBtn.setAlpha(0.5f);
            mSubmitRentBtn.setClickable(false);
        } else {
            if (!lUploadBuzObjArg.isAgrre()) {
                mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                mSubmitRentBtn.setAlpha(0.5f);
                mSubmitRentBtn.setClickable(false);
            } else {
                // Mode is read from view visibility here, not from mRentWay. The mode-click
                // handlers keep the icons and mRentWay in step.
                if (mRentPeriodLl.getVisibility() == View.VISIBLE) {
                    if (mRentSingleDayIv.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(mRentDateTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setAlpha(0.5f);
                            mSubmitRentBtn.setClickable(false);
                        } else if (TextUtils.isEmpty(mRentTimeTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setClickable(false);
                        } else if (TextUtils.isEmpty(mRentCountTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setAlpha(0.5f);
                            mSubmitRentBtn.setClickable(false);
                        } else {
                            mSubmitRentBtn.setAlpha(1);
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setClickable(true);
                        }

                    } else {
                        if (TextUtils.isEmpty(mRentStartTimeTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setAlpha(0.5f);
                            mSubmitRentBtn.setClickable(false);
                        } else if (TextUtils.isEmpty(mRentEndTimeTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setAlpha(0.5f);
                            mSubmitRentBtn.setClickable(false);
                        } else if (TextUtils.isEmpty(mRentCountTv.getText().toString())) {
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setAlpha(0.5f);
                            mSubmitRentBtn.setClickable(false);
                        } else {
                            mSubmitRentBtn.setAlpha(1);
                            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                            mSubmitRentBtn.setClickable(true);
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(mRentDateTv.getText().toString())) {
                        mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                        mSubmitRentBtn.setAlpha(0.5f);
                        mSubmitRentBtn.setClickable(false);
                    } else if (TextUtils.isEmpty(mRentTimeTv.getText().toString())) {
                        mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                        mSubmitRentBtn.setClickable(false);
                    } else if (TextUtils.isEmpty(mRentCountTv.getText().toString())) {
                        mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                        mSubmitRentBtn.setAlpha(0.5f);
                        mSubmitRentBtn.setClickable(false);
                    } else {
                        mSubmitRentBtn.setAlpha(1);
                        mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
                        mSubmitRentBtn.setClickable(true);
                    }
                }


            }
        }

    }


    /********************************************************************************
     ****************************LeaseProductCreatorView中的方法
     ****************************/
    @Override
    public void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg arg) {

    }

    /**
     * Builds one reminder titled with the app name, the return label and the product name, with
     * both its start and end at the request's end time. After insertion, each returned event id is
     * stored in shared preferences under the reservation record id.
     */
    public Observable<ArrayList<Long>> insertCalendarEvent(final LeaseProductServerInterface.UploadLeaseProductArg uploadLeaseProductArg, final ResultBean resultBean) {
        ArrayList<CalendarEventImpl> list = new ArrayList<>();
        list.add(new CalendarEventImpl("【" + getAppName(getActivity()) + "】" + getString(R.string.str_return) + mNameTv.getText().toString(),
                uploadLeaseProductArg.getEndTime(),
                uploadLeaseProductArg.getEndTime(),
                "", "", 10, false));
        return insertCalendarEvent(list).doOnNext(new Action1<ArrayList<Long>>() {
            @Override
            public void call(ArrayList<Long> eventIds) {
                for (Long id : eventIds) {
                    L.e("日曆操作", "插入後得到的事件Id：" + id);
                    try {
                        // Reads the stored JSON map, or starts an empty one, so entries saved for
                        // earlier reservations are kept. For example, {"123":456} maps record 123
                        // to event 456.
                        String localEventStr = (String) Helper_SpV2.get(getActivity(), "lease_insert_calendar_event", "");
                        JSONObject object;
                        if (!TextUtils.isEmpty(localEventStr))
                            object = new JSONObject(localEventStr);
                        else object = new JSONObject();
                        // Uses the record id as the key, so when several ids are returned the last
                        // one overwrites the earlier ones.
                        object.put("" + resultBean.getReservationRecordId(), id);

                        Helper_SpV2.put(getActivity(), "lease_insert_calendar_event", object.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resolves the app label resource from the package info. Any exception falls back to the
     * app_name string.
     */
    public synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.app_name);
        }
    }

    @Override
    public void showUploadEditedLeaseProductSuccUi(final LeaseProductServerInterface.UploadLeaseProductArg uploadArg, final ResultBean resultBean) {

        // The calendar insert runs first. On success, a confirm dialog pops this page and opens
        // the new record's detail page. On error, the same navigation happens at once, without the
        // dialog.
        insertCalendarEvent(uploadArg, resultBean).subscribe(new Action1<ArrayList<Long>>() {
            @Override
            public void call(ArrayList<Long> longs) {
                String msg = getString(R.string.str_ritle_11);
                mLeaseProductCreatorPresenter.showDialog(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContainerView().pageBack();
                        getContainerView().startLeaseRecordDetailPage(getActivity(), resultBean.getReservationRecordId());
                    }
                }, null, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getContainerView().pageBack();
                getContainerView().startLeaseRecordDetailPage(getActivity(), resultBean.getReservationRecordId());
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg uploadLeaseProductArg) {

    }

    private void showSelectRVList(){
        // Builds the slot dialog fresh each time, so rvSelect and its animator always belong to
        // the dialog now on screen.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lease_dialog_time_select, null, false);
        LinearLayout dismissLl = view.findViewById(R.id.dismiss_ll_dialog_time_select);
        TextView dateTv = view.findViewById(R.id.date_tv_lease_dialog_time_select);
        dateTv.setText(mRentDateTv.getText().toString());
        TextView commitRb = view.findViewById(R.id.commit_select);
        TextView maxRentTimeTv = view.findViewById(R.id.max_rent_time_dialog_time_select);
        //当可以连续租借时，隐藏最大时间提示
        maxRentTimeTv.setVisibility(mLeaseInfoBean.getBrorrowWay()==2?View.GONE:View.VISIBLE);
        maxRentTimeTv.setText(String.format(getResourceString(R.string.lease_client_single_most_use_time), lLeaseProductBean.getSingleHour()));
        mViewAnimatorSelectRentPeroid = view.findViewById(R.id.viewAnimator_select_rent_period);
        rvSelect = view.findViewById(R.id.rv_select_dialog_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Not cancelable, so only the dismiss row or an accepted commit closes it.
        final AlertDialog lShow = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(view)
                .show();
        dismissLl.setOnClickListener(new OnDebouncedClickListener() {
                                          @Override
                                          public void onDebouncedClick(View v) {
                                              lShow.dismiss();
                                          }
                                      }
        );
        commitRb.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Collects the selected slots in list order. The first one's start and the last
                // one's end define the range, and the slots in between are not checked.
                List<TimeBean.PeriodOfAmount> list = mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity();
                List<TimeBean.PeriodOfAmount> periodOfAmountList = new ArrayList<>();
                for (TimeBean.PeriodOfAmount periodOfAmount:list) {
                    if (periodOfAmount.isSelected()){
                        periodOfAmountList.add(periodOfAmount);
                    }
                }
                //选择之后会进入此处

                if (mLeaseInfoBean.getBrorrowWay() == 1){
                    //不可以连续租借时
                    if (periodOfAmountList.size()==0){
                        showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                    }else{
                        DateTime startTime = periodOfAmountList.get(0).getStartTime();
                        DateTime endTime = periodOfAmountList.get(periodOfAmountList.size()-1).getEndTime();
                        long selectTime = endTime.toDate().getTime()-startTime.toDate().getTime();
                        // For example, mMaxRentHour 2 gives a limit of 7,200,000 ms. Slots
                        // 09:00-11:00 span exactly that and are accepted; 09:00-11:30 is refused
                        // and the dialog stays open.
                        if(selectTime<=mMaxRentHour*3600*1000){
                            lShow.dismiss();
                            mStartTime = periodOfAmountList.get(0).getStartTime();
                            mEndTime = periodOfAmountList.get(periodOfAmountList.size()-1).getEndTime();
                            mRentTimeTv.setText(mStartTime.toString(" HH:mm")+"-"+mEndTime.toString("HH:mm"));
                            lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy-MM-dd HH:mm"));
                            lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy-MM-dd HH:mm"));
                            checkSubmitBtnClickable();
                        }else {
                            showInfo(String.format(getResourceString(R.string.lease_client_single_most_use_time,mMaxRentHour)));

                        }
                    }
                }else {
                    //可以连续租借时
                    if ("1".equals(mRentWay)){
                        //按天租借
                        if(periodOfAmountList.size()==0){
                            showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                        }else{
                            lShow.dismiss();
                            mStartTime = periodOfAmountList.get(0).getStartTime();
                            mEndTime = periodOfAmountList.get(periodOfAmountList.size()-1).getEndTime();
                            mRentTimeTv.setText(mStartTime.toString(" HH:mm")+"-"+mEndTime.toString("HH:mm"));
                            lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy-MM-dd HH:mm"));
                            lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy-MM-dd HH:mm"));
                            checkSubmitBtnClickable();

                        }
                    }else {
                        //按时段租借
                        DateTime startTime = periodOfAmountList.get(0).getStartTime();
                        DateTime endTime = periodOfAmountList.get(periodOfAmountList.size()-1).getEndTime();
                        lShow.dismiss();
                        mStartTime = periodOfAmountList.get(0).getStartTime();
                        mEndTime = periodOfAmountList.get(periodOfAmountList.size()-1).getEndTime();
                        mRentTimeTv.setText(mStartTime.toString(" HH:mm")+"-"+mEndTime.toString("HH:mm"));
                        lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy-MM-dd HH:mm"));
                        lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy-MM-dd HH:mm"));
                        checkSubmitBtnClickable();
                    }
                }
                // Runs after every commit, including a refused one, so the quantity is cleared
                // once the user has touched the time selection.
                mRentCountTv.setText("");
                lUploadBuzObjArg.setNum("");
                checkSubmitBtnClickable();
            }
        });
    }

    public void showNumListDialogUi(final String[] items) {
        // One-element array holding the checked row, so the inner listeners can update it. -1
        // means nothing is chosen, and confirming then changes nothing.
        final int[] index = {-1};
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.leaserecord_please_select_the_number)
                .setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                index[0] =which;
                            }
                        })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (index[0]>=0) {
                            // A choice above the product's single-borrow limit is refused. For
                            // example, with items 1 to 5 and a limit of 3, choosing "5" shows the
                            // limit and clears the count.
                            if(Integer.parseInt(items[index[0]])>mLeaseInfoBean.getSingleBorrowNum()){
                                showInfo(String.format(getResourceString(R.string.lease_client_current_max_num),mLeaseInfoBean.getSingleBorrowNum()));
                                mRentCountTv.setText("");
                                lUploadBuzObjArg.setNum("");
                                checkSubmitBtnClickable();
                            }else{
                                mRentCountTv.setText(items[index[0]]);
                                lUploadBuzObjArg.setNum(items[index[0]]);
                                checkSubmitBtnClickable();
                                dialog.dismiss();
                                checkSubmitBtnClickable();

                            }

                        }
                    }
                })

                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * *************************************************************************************************
     * **************           以下是LeaseInfoDetailView的方法.                                         *************
     * *************************************************************************************************/
    //基类方法
    @Override
    public void showLeaseInfoDetailUi() {
        // Applies the loaded rules. Borrow way 2 shows the mode row, defaults to mode "1" and
        // reads getSingleHour into mMaxRentDay. Any other way hides the mode row and reads the
        // same value into mMaxRentHour. mStartTime and mEndTime are seeded with the lease window.
        mLeaseInfoBean = mLeaseInfoDetailPresenter.getLeaseInfoBean();
        if(mLeaseInfoBean.getBrorrowWay()==2){
            mMaxRentDay = mLeaseInfoBean.getSingleHour();
            SysRes.setVisibleOrGone(mRentPeriodLl,true);
            mRentWay = "1";
            SysRes.setVisibleOrGone(mRentSingleDayIv,true);
            SysRes.setVisibleOrGone(mRentPeroidDaysIv,false);
            mRentSingleDayTv.setTextColor(getResources().getColor(R.color.colorAccent));
            mRentPeroidDaysTv.setTextColor(Color.parseColor("#333333"));
        }else {
            SysRes.setVisibleOrGone(mRentPeriodLl,false);
            mMaxRentHour = mLeaseInfoBean.getSingleHour();
            mRentWay = "1";
        }
        isCanBorrowManyDays = true;
        mStartTime = mLeaseInfoBean.getStartTime();
        mEndTime = mLeaseInfoBean.getEndTime();
        String earliestTime = mLeaseInfoBean.getEarliestDreeTime();
        // With an earliest free time, both the text and the request get that date. Otherwise only
        // the text gets today, and the request's rent date is left as it was.
        if (!TextUtils.isEmpty(earliestTime)) {
            DateTime earliestDate = new DateTime(earliestTime);
            mRentDateTv.setText(earliestDate.toString("yyyy-MM-dd"));
            lUploadBuzObjArg.setRentDate(earliestDate.toString("yyyy-MM-dd"));
        } else mRentDateTv.setText(DateTime.now().toString("yyyy-MM-dd"));
        //判断押金的layou是否需要显示
        if (mLeaseInfoBean.isNeedDeposit()) {
            mDepositLl.setVisibility(View.VISIBLE);
            mPaywayTv.setVisibility(View.VISIBLE);
            String des = String.format(getString(R.string.leaseproduct_hkd, mLeaseInfoBean.getDeposit()));
            mDepositTv.setText(des);
            String pay = String.format(getString(R.string.leaseproduct_deposit_payway, mLeaseInfoBean.getChargeMethods(getActivity())));
            mPaywayTv.setText(pay);
        } else {
            mDepositLl.setVisibility(View.GONE);
            mPaywayTv.setVisibility(View.GONE);
        }
        checkSubmitBtnClickable();
        // Switches to the form only after all the fields above are filled.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }


    /*************************************************************************************************
     *************           以下是NumDetailView的方法.                                               *************
     *************************************************************************************************/
    //基类方法
    @Override
    public void showNumDetailUi() {
        // The free quantity comes as text. At 0 or below, the first booked period is shown as
        // "yyyy-MM-dd HH:mm-HH:mm" if there is one, otherwise the server's message, and no dialog
        // opens.
        int numCount = Integer.parseInt(mNumDetailPresenter.getNumBean().getQuantity());
        if(numCount<=0){
            if(mNumDetailPresenter.getNumBean().getPeriodOfAmountEntity().size()!=0){
                NumBean.PeriodOfAmountEntityBean bean =  mNumDetailPresenter.getNumBean().getPeriodOfAmountEntity().get(0);
                String startTime = bean.getStartTime().toString("yyyy-MM-dd HH:mm");
                String endTime = bean.getEndTime().toString("HH:mm");
                String rentTime = startTime+"-"+endTime;
                showInfo(String.format(getString(R.string.lease_client_time_is_booked),rentTime));
            }else {
                showInfo(mNumDetailPresenter.getNumBean().getResultMessage());
            }

            return;
        }
        // Builds the choices "1" to n by counting down. For example, 3 fills index 2 with "3",
        // then index 1 with "2", then index 0 with "1".
        String[] items = new String[numCount];
        for (;numCount>0;numCount--){
            items[numCount-1] = String.valueOf(numCount);
        }
        showNumListDialogUi(items);
    }

    @Override
    public void showEmptyNumDetailUi() {

    }

    @Override
    public void showFailNumDetailUi() {

    }

    @Override
    public void showLoadingNumDetailUi() {

    }


    /*************************************************************************************************
     *************           以下是TimeDetailView的方法.                                               *************
     *************************************************************************************************/
    @Override
    public void showTimeDetailUi() {
        //初始化adapter
        //填充数据

        if (mTimeListAdapter != null && rvSelect.getAdapter() != null) {
            // Reuses the adapter only when rvSelect already has one. A newly opened dialog has a
            // RecyclerView with no adapter, so a new adapter is attached to it. Row clicks also
            // call this to redraw the list.
            mTimeListAdapter.notifyDataSetChanged();
        } else {
            mTimeListAdapter = new TimeListAdapter();
            rvSelect.setAdapter(mTimeListAdapter);
        }
        //最后展示界面
        mViewAnimatorSelectRentPeroid.setDisplayedChild(0);

    }


    @Override
    public void showFailTimeDetailUi() {
    }

    @Override
    public void showEmptyTimeDetailUi() {
        // No slots for the day: switches the dialog to its empty child.
        mViewAnimatorSelectRentPeroid.setDisplayedChild(1);
    }

    @Override
    public void showLoadingTimeDetailUi() {

    }

    /*************************************************************************************************
     *************           以下是LeaseDeclarationDetailView的方法.                                               *************
     *************************************************************************************************/
    @Override
    public void showLeaseDeclarationDetailUi() {
        // The declaration's content is used as the web page address.
        String url = mLeaseDeclarationDetailPresenter.getLeaseDeclarationBean().getContent();
        getContainerView().startWebActivity(url,getString(R.string.leasedeclaretion_title));
    }

    @Override
    public void showEmptyLeaseDeclarationDetailUi() {

    }

    @Override
    public void showFailLeaseDeclarationDetailUi() {

    }

    @Override
    public void showLoadingLeaseDeclarationDetailUi() {

    }

    /**
     * Reads the presenter's slot list directly on every bind and count, so it always shows the
     * presenter's current selection state.
     */
    public class TimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TimeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final TimeVh vh = (TimeVh) holder;
            // The position indexes straight into the presenter's period list, which getItemCount
            // also measures.
            final TimeBean.PeriodOfAmount infor = mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity().get(position);
            vh.mBorrowCount.setText(getString(R.string.lease_client_can_borrow)+infor.getNum());
            String startTime = infor.getStartTime().toString("HH:mm");
            String endTime = infor.getEndTime().toString("HH:mm");
            String timeStr = startTime + "-" + endTime;
            vh.mBorrowTime.setText(timeStr);
            boolean isSeleted = infor.isSelected();
            // The tick uses INVISIBLE rather than GONE, so the row keeps its width whether
            // selected or not.
            vh.mTimeSelectIv.setVisibility(isSeleted?View.VISIBLE:View.INVISIBLE);
            SysRes.setVisibleOrGone(vh.mBg,isSeleted);
            // Slots whose count is "0" are always grey. Other slots turn white when selected and
            // dark grey when not.
            if (!"0".equals(infor.getNum())){
                vh.mBorrowTime.setTextColor(isSeleted?getResources().getColor(R.color.white):getResources().getColor(R.color.black_4b4b4b));
                vh.mBorrowCount.setTextColor(isSeleted?getResources().getColor(R.color.white):getResources().getColor(R.color.black_4b4b4b));
            }else {
                vh.mBorrowTime.setTextColor(0xff999999);
                vh.mBorrowCount.setTextColor(0xff999999);
            }

            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The presenter decides the toggle from the row's current adapter position.
                    // When it returns true, the whole list is redrawn through showTimeDetailUi
                    // rather than just this row.
                    if (mTimeDetailPresenter.isTimeSeleted(holder.getAdapterPosition())){
                        showTimeDetailUi();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity().size();
        }
    }


    /**
     * Called from dataAction during onAttach. It currently does nothing.
     */
    private void initArgs() {}

    /**
     * Carries either a lease record id or a product bean, one per constructor, and puts both into
     * the fragment's arguments. It is Parcelable, so the builder itself can travel in a Bundle or
     * Intent.
     */
    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductDetailFragment> implements Parcelable {
        private LeaseProductBean mLeaseProductBean;
        private String mLeaseRecordId;

        public Builder(Context context, String leaseRecordId) {
            super(context);
            mLeaseRecordId = leaseRecordId;
        }

        public Builder(Context context, LeaseProductBean leaseProductBean) {
            super(context);
            mLeaseProductBean = leaseProductBean;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public LeaseProductDetailFragment create() {
            LeaseProductDetailFragment fragment = new LeaseProductDetailFragment();
            Bundle args = new Bundle();
            // The record id is stored under a literal key and the bean under ARG_LeaseProductBean.
            // Whichever the chosen constructor did not set goes in as null.
            args.putString("ARG_LeaseRecordId", mLeaseRecordId);
            args.putParcelable(ARG_LeaseProductBean, mLeaseProductBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, bean then record id, must match the read order in the Parcel
            // constructor.
            dest.writeParcelable(mLeaseProductBean, flags);
            dest.writeString(mLeaseRecordId);
        }

        /**
         * Restores the fields in the order writeToParcel wrote them. The Context passed to the
         * other constructors is not part of the parcel.
         */
        protected Builder(Parcel in) {
            mLeaseProductBean = in.readParcelable(LeaseProductBean.class.getClassLoader());
            mLeaseRecordId = in.readString();
        }

        /**
         * Standard Parcelable factory that the platform uses to rebuild Builder instances.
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
    /**
     * Holds the views of one slot row. mBg is shown only for selected rows.
     */
    static class TimeVh extends RecyclerView.ViewHolder {
        LinearLayout mLlTime;
        ImageView mTimeSelectIv;
        TextView mBorrowCount;
        TextView mBorrowTime;
        View mBg;//选择时的背景

        TimeVh(View itemView) {
            super(itemView);
            mLlTime = itemView.findViewById(R.id.ll_time_item_list);
            mTimeSelectIv = itemView.findViewById(R.id.time_select_iv_time_item_list);
            mBorrowCount = itemView.findViewById(R.id.borrow_count_time_item_list);
            mBorrowTime = itemView.findViewById(R.id.borrow_time_time_item_list);
            mBg = itemView.findViewById(R.id.bg_time_item_list);
        }

        /**
         * Inflates with the parent so layout params apply, but with attach set to false, because
         * RecyclerView attaches the row itself.
         */
        private static TimeVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            View itemView = layoutInflater.inflate(R.layout.lease_time_item_list, parent, false);
            return new TimeVh(itemView);
        }
    }
}
