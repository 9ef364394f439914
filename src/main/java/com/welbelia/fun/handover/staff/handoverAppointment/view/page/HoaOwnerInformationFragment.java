/*
 * Shows and edits the owner-information form for a handover appointment, mirroring the user's
 * edits into a LitePal-backed cache row so the form can be refilled when the page is rebuilt. On
 * attach, initArgs saves a fresh cache bean when the data manager finds none for the current user.
 * Once the view exists, findViews binds the widgets, initViews sets up the toolbar and byte
 * limits, and setOnInteractListener registers listeners that save into the cache before it
 * restores the cached values into the widgets. A second presenter supplies the appointment date,
 * time and unit address through setHoaRecordInfoUi. The toolbar submit button gathers every field
 * for the main presenter's commitReservation, and checkSubmitBtnStatus enables it as the required
 * fields change.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.litepal.crud.DataSupport;

public class HoaOwnerInformationFragment extends HoaBaseFragment<CommitOwnerInformationView, HoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView, HoaResultRecordView
{
    /**
     * Tag returned by Builder.getPageTag; it is the class's simple name, so renaming the class
     * changes the tag.
     */
    public static final String PAGE_TAG = HoaOwnerInformationFragment.class.getSimpleName();
    /**
     * 日期时间
     */
    private TextView mHoaDateTv;
    private TextView mHoaTimeTv;

    /**
     * 受理单位地址
     */
    private TextView mUnitAddTv;
    /**
     * 业主姓名
     */
    private EditTextByBytes mOwnerNameEt;
    /**
     * 手机号码 1
     */
    private EditText mTel1Et;
    /**
     * 手机号码 2
     */
    private EditText mTel2Et;
    /**
     * 电邮地址 1
     */
    private EditText mEmail1Et;
    /**
     * 电邮地址 2
     */
    private EditText mEmail2Et;

    /**
     * "授权他人代领"复选框
     */
    CheckBox mAuthOtherCb;
    /**
     * 授权他人相关通知文字
     */
    TextView mAuthOtherNoticeTv;
    /**
     * 若"授权他人代领"复选框被选中,则出现的,需要填写授权人信息的区域
     */
    LinearLayout mAuthOtherInfoLy;
    /**
     * 授权人的姓名
     */
    EditTextByBytes mAuthNameEt;
    /**
     * 授权人的身份证
     */
    EditText mAuthIdCardEt;
    /**
     * 授权人的联系电话
     */
    EditText mAuthTelEt;
    /**
     * 授权人的电邮地址
     */
    EditText mAuthEmailEt;
    /**
     * "安排免费泊车位"复选框
     */
    CheckBox mFreeParkCb;
    /**
     * 泊车位相关通知文字
     */
    TextView mFreeParkNoticeTv;
    /**
     * 若"安排免费泊车位"复选框被选中,则出现的,需要填写泊车车辆信息的区域
     */
    LinearLayout mFreeParkInfoLy;
    /**
     * 泊车车牌
     */
    EditTextByBytes mFreeParkCarNoEt;
    /**
     * "安排班车接送"复选框
     */
    CheckBox mShuttleBusCb;
    /**
     * 若"安排班车接送"复选框被选中,则出现的,需要填写班车车辆信息的区域
     */
    LinearLayout mShuttleBusLy;
    /**
     * 上车地点
     */
    TextView mShuttleBusAddTv;
    /**
     * 乘车时间
     */
    TextView mShuttleBusTimeTv;
    /**
     * 乘车人数
     */
    EditText mShuttleBusPeopleCntEt;
    /**
     * 备注的字数限制
     */
    TextView mCommentLimitCntTv;
    /**
     * 备注
     */
    EditTextByBytes mCommentEt;
    /**
     * NDA信息加载的容器
     */
    WebView mNDAWebView;

    /**
     * Second presenter, separate from the one built by createPresenter; it is created and attached
     * in onViewCreated and detached in onDestroyView, so it is null until the first view has been
     * created.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_fragment_owner_information, container, false);
    }

    @Override
    public HoaCommitOwnerInformationPresenter createPresenter() {

        return new HoaCommitOwnerInformationPresenter(null);
    }

    /**
     * dataAction runs at attach time, before onCreateView, so any cache row it creates already
     * exists when setOnInteractListener later reads the cache.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Order matters only in that the cache row is ensured first; reqDatas has no body.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Saves an empty HoaOwnerInfoCacheBean only when the data manager returns none for the
     * logged-in user; if no user is logged in, the exception is printed and no row is created
     * here.
     */
    private void initArgs() {
        try {
            if (HoaDataManager.getHoaOwnerInfoCache(getUser_2()) == null) {
                final HoaOwnerInfoCacheBean cacheBean = new HoaOwnerInfoCacheBean();
                cacheBean.save();
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new record presenter is built for each created view; uiAction runs before updateInfoUI
        // so the TextViews that setHoaRecordInfoUi writes to are bound before the presenter is
        // asked to update.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        uiAction();
        mHoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, so each created view attaches and detaches
        // exactly one record presenter.
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    /**
     * UI布局根节点findViews() + initUI()
     */
    void uiAction() {
        // getView() returns the inflated root only after onCreateView has returned, which is why
        // this runs from onViewCreated and not from onAttach.
        findViews(getView());
        initUI();
    }

    /**
     * 查找控件
     */
    private void findViews(View v) {
        // The IDs must match those in hoa_fragment_owner_information; a missing ID leaves its
        // field null, and the failure only shows up later when that field is used.
        mHoaDateTv = (TextView) v.findViewById(R.id.hoaDateTv_hoa_fragment_owner_information);
        mHoaTimeTv = (TextView) v.findViewById(R.id.hoaTimeTv_hoa_fragment_owner_information);
        mUnitAddTv = (TextView) v.findViewById(R.id.Unit_Add_Tv_hoa_fragment_owner_information);
        mOwnerNameEt = (EditTextByBytes) v.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information);
        mTel1Et = (EditText) v.findViewById(R.id.Tel_et_hoa_fragment_owner_information);
        mTel2Et = (EditText) v.findViewById(R.id.Tel2_et_hoa_fragment_owner_information);
        mEmail1Et = (EditText) v.findViewById(R.id.Email_et_hoa_fragment_owner_information);
        mEmail2Et = (EditText) v.findViewById(R.id.Email2_et_hoa_fragment_owner_information);

        mAuthOtherCb = (CheckBox) v.findViewById(R.id.hoa_fragment_owner_information_auth_other_cb);
        mAuthOtherNoticeTv = (TextView) v.findViewById(R.id.hoa_fragment_owner_information_auth_other_notice_tv);
        mAuthOtherInfoLy = (LinearLayout) v.findViewById(R.id.hoa_fragment_owner_information_auth_other_info_ly);
        mAuthNameEt = (EditTextByBytes) v.findViewById(R.id.hoa_fragment_owner_information_auth_name_et);
        mAuthIdCardEt = (EditText) v.findViewById(R.id.hoa_fragment_owner_information_auth_id_card_et);
        mAuthTelEt = (EditText) v.findViewById(R.id.hoa_fragment_owner_information_auth_tel_et);
        mAuthEmailEt = (EditText) v.findViewById(R.id.hoa_fragment_owner_information_auth_email_et);
        mFreeParkCb = (CheckBox) v.findViewById(R.id.hoa_fragment_owner_information_free_park_cb);
        mFreeParkNoticeTv = (TextView) v.findViewById(R.id.hoa_fragment_owner_information_free_park_notice_tv);
        mFreeParkInfoLy = (LinearLayout) v.findViewById(R.id.hoa_fragment_owner_information_free_park_car_no_ly);
        mFreeParkCarNoEt = (EditTextByBytes) v.findViewById(R.id.hoa_fragment_owner_information_free_park_car_no_et);
        mShuttleBusCb = (CheckBox) v.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_cb);
        mShuttleBusLy = (LinearLayout) v.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_ly);
        mShuttleBusAddTv = (TextView) v.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_address_tv);
        mShuttleBusTimeTv = (TextView) v.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_time_tv);
        mShuttleBusPeopleCntEt = (EditText) v.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_people_cnt_et);
        mCommentLimitCntTv = (TextView) v.findViewById(R.id.hoa_fragment_owner_information_comment_limit_cnt_tv);
        mCommentEt = (EditTextByBytes) v.findViewById(R.id.hoa_fragment_owner_information_comment_et);
        mNDAWebView = (WebView) v.findViewById(R.id.hoa_fragment_owner_information_nda_web_view);
    }

    /**
     * 添加事件
     */
    private void initUI() {
        // initViews sets the byte limits before setOnInteractListener refills the edit texts from
        // the cache.
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Shows the submit action with a debounced click handler; whether it is enabled is then
        // driven by checkSubmitBtnStatus.
        mToolBarManager.setTitle(R.string.handover_Owner_Information)
                .showSubmitTv(true)
                .clickSubmitTv(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        // Values are read untrimmed, whereas the listeners save trimmed text to
                        // the cache; the authorisation fields are read even when their box is
                        // unchecked, in which case the checkbox listener has already emptied them.
                        String ownerName = mOwnerNameEt.getText().toString();
                        String tel1 = mTel1Et.getText().toString();
                        String email1 = mEmail1Et.getText().toString();
                        String tel2 = mTel2Et.getText().toString();
                        String email2 = mEmail2Et.getText().toString();
                        boolean authOther = mAuthOtherCb.isChecked();
                        boolean needFreePark = mFreeParkCb.isChecked();
                        boolean needShuttleBus = mShuttleBusCb.isChecked();
                        String authName = mAuthNameEt.getText().toString();
                        String authIdCard = mAuthIdCardEt.getText().toString();
                        String authTel = mAuthTelEt.getText().toString();
                        String authEmail = mAuthEmailEt.getText().toString();
                        String freeParkCarNo = mFreeParkCarNoEt.getText().toString();
                        String comment = mCommentEt.getText().toString();

                        // Argument order matters: authTel is passed before authIdCard, the reverse
                        // of the order they are read above, and the last four arguments are fixed
                        // literals, not form values.
                        presenter.commitReservation(
                                ownerName, tel1, email1, tel2, email2, authOther, needFreePark, needShuttleBus,
                                authName, authTel, authIdCard, authEmail, freeParkCarNo, comment,
                                "", 1, "", ""
                        );
                    }
                });

        // Byte caps handed to EditTextByBytes; the comment's 500 is the same figure the comment
        // counter shows as its denominator.
        mOwnerNameEt.setBytesLimit(30);
        mAuthNameEt.setBytesLimit(30);
        mFreeParkCarNoEt.setBytesLimit(30);
        mCommentEt.setBytesLimit(500);
    }

    private void setOnInteractListener() {
        // LitePal's findFirst returns the first stored HoaOwnerInfoCacheBean row, not a per-user
        // lookup; every listener below captures this one instance and calls save() on each change,
        // so all edits land in that row.
        final HoaOwnerInfoCacheBean cacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteLength) {
                checkSubmitBtnStatus();
                // The owner name rechecks the submit state on every change, but a name that is
                // empty after trimming is not saved, so clearing the field keeps the last
                // non-empty name in the cache and it comes back on restore.
                String s = mOwnerNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(s)) return;
                cacheBean.setOwnerName(s);
                cacheBean.save();
            }
        });
        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Together with the owner name, tel1 and email1 are the inputs
                // checkSubmitBtnStatus validates, so they recheck it; unlike the name, an empty
                // value is saved.
                checkSubmitBtnStatus();

                String s1 = mTel1Et.getText().toString().trim();
                cacheBean.setTel1(s1);
                cacheBean.save();
            }
        });
        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second phone and second email are only mirrored into the cache and never
                // change the submit state.
                String s1 = mTel2Et.getText().toString().trim();
                cacheBean.setTel2(s1);
                cacheBean.save();
            }
        });
        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();
                String s1 = mEmail1Et.getText().toString().trim();
                cacheBean.setEmail1(s1);
                cacheBean.save();
            }
        });
        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = mEmail2Et.getText().toString().trim();
                cacheBean.setEmail2(s1);
                cacheBean.save();
            }
        });
        mAuthNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Authorisation fields are saved only while the box is checked; on uncheck, the
                // checkbox listener nulls the cache first and then clears these fields, and this
                // guard stops those clearing edits from writing empty strings back.
                if (mAuthOtherCb.isChecked()) {
                    String s1 = mAuthNameEt.getText().toString().trim();
                    cacheBean.setAuthName(s1);
                    cacheBean.save();
                }
            }
        });
        mAuthIdCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAuthOtherCb.isChecked()) {
                    String s1 = mAuthIdCardEt.getText().toString().trim();
                    cacheBean.setAuthIdCard(s1);
                    cacheBean.save();
                }
            }
        });
        mAuthTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAuthOtherCb.isChecked()) {
                    String s1 = mAuthTelEt.getText().toString().trim();
                    cacheBean.setAuthTel(s1);
                    cacheBean.save();
                }
            }
        });
        mAuthEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAuthOtherCb.isChecked()) {
                    String s1 = mAuthEmailEt.getText().toString().trim();
                    cacheBean.setAuthEmail(s1);
                    cacheBean.save();
                }
            }
        });

        mFreeParkCarNoEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteLength) {
                // Saved only while free parking is checked, so the plate that the shuttle-bus
                // handler sets to null is not overwritten with an empty string if clearing the
                // field reaches this listener.
                if (mFreeParkCb.isChecked()) {
                    String s = mFreeParkCarNoEt.getText().toString().trim();
                    cacheBean.setFreeParkCarNo(s);
                    cacheBean.save();
                }
            }
        });

        mShuttleBusPeopleCntEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mShuttleBusCb.isChecked()) {
                    String s1 = mShuttleBusPeopleCntEt.getText().toString().trim();
                    // an emptied field has no count to store yet
                    if (TextUtils.isEmpty(s1)) return;
                    // The text must parse as a long, e.g. "3" stores 3; text that Long.parseLong
                    // rejects raises NumberFormatException, and it is not caught here.
                    long aLong = Long.parseLong(s1);
                    cacheBean.setShuttleBusPeopleCnt(aLong);
                    cacheBean.save();
                }
            }
        });

        mCommentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteLength) {
                // The counter shows half the reported byte length using integer division, e.g. 10
                // bytes gives "5/500" and 7 bytes gives "3/500"; the trimmed comment is saved even
                // when it is empty.
                int shortLength = byteLength / 2;
                String s = shortLength + "/" + 500;
                mCommentLimitCntTv.setText(s);

                String s1 = mCommentEt.getText().toString().trim();
                cacheBean.setComment(s1);
                cacheBean.save();
            }
        });
        // This is a checked-change listener, so it also fires when setChecked changes the state
        // during restore below; it toggles the info area, saves the flag, and on uncheck wipes the
        // authorisation details from both the cache and the screen.
        mAuthOtherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SysRes.setVisibleOrGone(mAuthOtherInfoLy, isChecked);
                cacheBean.setAuthOther(isChecked);
                cacheBean.save();
                // The cache is nulled and saved before the fields are cleared; the field watchers
                // then see an unchecked box and skip saving, so the cache ends with nulls rather
                // than empty strings.
                if (!isChecked){
                    cacheBean.setAuthName(null);
                    cacheBean.setAuthIdCard(null);
                    cacheBean.setAuthTel(null);
                    cacheBean.setAuthEmail(null);
                    cacheBean.save();
                    mAuthNameEt.setText("");
                    mAuthIdCardEt.setText("");
                    mAuthTelEt.setText("");
                    mAuthEmailEt.setText("");
                }
            }
        });
        // Free parking and shuttle bus use click listeners, which fire on user taps but not on
        // setChecked, so each handler updates the other option's checkbox, layout and cache fields
        // itself.
        mFreeParkCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = mFreeParkCb.isChecked();
                SysRes.setVisibleOrGone(mFreeParkInfoLy, checked);
                cacheBean.setNeedFreePark(checked);
                cacheBean.save();
                if (checked) {
                    // Unchecking the shuttle box before blanking the people count makes that
                    // field's watcher skip saving; the cached count is then reset to 1.
                    mShuttleBusCb.setChecked(false);
                    mShuttleBusLy.setVisibility(View.GONE);
                    mShuttleBusPeopleCntEt.setText("");
                    cacheBean.setNeedShuttleBus(false);
                    cacheBean.setShuttleBusPeopleCnt(1L);
                    cacheBean.save();
                }
            }
        });
        mShuttleBusCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = mShuttleBusCb.isChecked();
                SysRes.setVisibleOrGone(mShuttleBusLy, checked);
                cacheBean.setNeedShuttleBus(checked);
                // When shuttle bus is chosen, free parking is unchecked and hidden and its plate
                // is cleared in both the view and the cache; the shuttle flag set above is
                // persisted by this branch's save().
                if (checked) {
                    mFreeParkCb.setChecked(false);
                    mFreeParkInfoLy.setVisibility(View.GONE);
                    mFreeParkCarNoEt.setText("");
                    cacheBean.setNeedFreePark(false);
                    cacheBean.setFreeParkCarNo(null);
                    cacheBean.save();
                }
            }
        });
        // Restore runs after every listener is registered, so the TextWatcher-based listeners fire
        // on these setText calls and write the same values back; empty cached values are skipped
        // and those fields keep their layout defaults.
        String ownerName = cacheBean.getOwnerName();
        if (!TextUtils.isEmpty(ownerName)) {
            mOwnerNameEt.setText(ownerName);
        }

        String tel1 = cacheBean.getTel1();
        if (!TextUtils.isEmpty(tel1)) {
            mTel1Et.setText(tel1);
        }

        String tel2 = cacheBean.getTel2();
        if (!TextUtils.isEmpty(tel2)) {
            mTel2Et.setText(tel2);
        }

        String email1 = cacheBean.getEmail1();
        if (!TextUtils.isEmpty(email1)) {
            mEmail1Et.setText(email1);
        }

        String email2 = cacheBean.getEmail2();
        if (!TextUtils.isEmpty(email2)) {
            mEmail2Et.setText(email2);
        }

        boolean authOther = cacheBean.isAuthOther();
        // The box is set before the authorisation fields are filled so that their watchers, which
        // save only while it is checked, see it checked; visibility is also set directly because
        // setChecked fires the listener only when the state actually changes.
        mAuthOtherCb.setChecked(authOther);
        SysRes.setVisibleOrGone(mAuthOtherInfoLy, authOther);
        if (authOther) {
            String authName = cacheBean.getAuthName();
            if (!TextUtils.isEmpty(authName)) {
                mAuthNameEt.setText(authName);
            }
            String authIdCard = cacheBean.getAuthIdCard();
            if (!TextUtils.isEmpty(authIdCard)) {
                mAuthIdCardEt.setText(authIdCard);
            }
            String authTel = cacheBean.getAuthTel();
            if (!TextUtils.isEmpty(authTel)) {
                mAuthTelEt.setText(authTel);
            }
            String authEmail = cacheBean.getAuthEmail();
            if (!TextUtils.isEmpty(authEmail)) {
                mAuthEmailEt.setText(authEmail);
            }
        }
        boolean needFreePark = cacheBean.isNeedFreePark();
        // setChecked does not reach the free-parking click listener, so visibility is set
        // explicitly on the next line.
        mFreeParkCb.setChecked(needFreePark);
        SysRes.setVisibleOrGone(mFreeParkInfoLy, needFreePark);
        if (needFreePark) {
            String freeParkCarNo = cacheBean.getFreeParkCarNo();
            if (!TextUtils.isEmpty(freeParkCarNo)) {
                mFreeParkCarNoEt.setText(freeParkCarNo);
            }
        }
        // free parking and shuttle bus are mutually exclusive
        boolean needShuttleBus = cacheBean.isNeedShuttleBus();
        // If the cache holds both flags, free parking wins, e.g. needFreePark=true and
        // needShuttleBus=true restores only free parking, with the shuttle box unchecked and
        // hidden.
        if (needFreePark) {
            needShuttleBus = false;
        }
        mShuttleBusCb.setChecked(needShuttleBus);
        SysRes.setVisibleOrGone(mShuttleBusLy, needShuttleBus);
        if (needShuttleBus) {
            // Whenever shuttle bus is restored, the count is written back, including the 1 stored
            // when free parking last reset it.
            String peopleCnt = String.valueOf(cacheBean.getShuttleBusPeopleCnt());
            mShuttleBusPeopleCntEt.setText(peopleCnt);
        }
        String comment = cacheBean.getComment();
        if (!TextUtils.isEmpty(comment)) {
            mCommentEt.setText(comment);
        }
    }

    /**
     * Enables submit only when the presenter accepts the untrimmed owner name, first phone and
     * first email; no other field is consulted here.
     */
    private void checkSubmitBtnStatus() {
        String ownerName = mOwnerNameEt.getText().toString();
        String tel1 = mTel1Et.getText().toString();
        String email1 = mEmail1Et.getText().toString();
        boolean dataValid = presenter.isDataValid(ownerName,tel1,email1);
        mToolBarManager.setSubmitEnable(dataValid);
    }

    /**
     * Left empty; the date and time are shown through setHoaRecordInfoUi instead.
     */
    @Override
    public void setHoaDateTimeUi(String dateTimeStr) {
    }

    /**
     * Opens the result-record page through its builder, calling clearFragmentStack before display.
     */
    @Override
    public void go2HoaResultRecordUi() {
        new HoaResultRecordFragment.Builder(getActivity())
                .clearFragmentStack()
                .display();
    }

    /**
     * Only the date and time arguments are shown; the four extra arguments are ignored, and the
     * unit address comes from the record presenter instead.
     */
    @Override
    public void setHoaRecordInfoUi(
            String date,
            String time,
            String extra1,
            String extra2,
            String extra3,
            String extra4
    ) {
        mHoaDateTv.setText(date);
        mHoaTimeTv.setText(time);
        mUnitAddTv.setText(mHoaResultRecordInfoPresenter.getUnitAddrClerk());
    }

    /**
     * This and the empty overrides that follow satisfy the two view interfaces; this page takes no
     * action on those callbacks.
     */
    @Override
    public void updateSpeUI1() {

    }

    /**
     * Has no body, so attaching requests no data.
     */
    private void reqDatas() {
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showEmptyHouseSettingUi() {

    }

    @Override
    public void showFailHouseSettingUi() {

    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showNotCarSpaceUi() {

    }

    @Override
    public void showHouseSettingUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg resultData, Integer
            handoverCalendarId) {

    }

    /**
     * Hides the soft keyboard for the three inputs that checkSubmitBtnStatus validates when the
     * page pauses; the other inputs are not included.
     */
    @Override
    public void onPause() {
        super.onPause();
        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
    }

    @Override
    public void showEmptyOtherInfoUi(int searchBuildingTypeFlag) {

    }

    @Override
    public void showOtherInfoUi(int searchBuildingTypeFlag) {

    }

    @Override
    public void showLoadingOtherInfoUi(int searchBuildingTypeFlag) {

    }

    @Override
    public void showFailOtherInfoUi(int searchBuildingTypeFlag) {

    }

    /**
     * Builder used to show this page; create attaches an empty argument Bundle, so the fragment
     * takes its state from the cache and presenters rather than from arguments.
     */
    public static class Builder extends HoaFragmentBuilder<HoaOwnerInformationFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaOwnerInformationFragment create() {
            HoaOwnerInformationFragment fragment = new HoaOwnerInformationFragment();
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
        public void writeToParcel(Parcel dest, int flags) {}

        /**
         * writeToParcel writes nothing, and this constructor reads nothing from the parcel, using
         * the no-argument superclass constructor instead of the Context one.
         */
        protected Builder(Parcel in) {
            super();
        }

        /**
         * Lets Android rebuild a Builder from a parcel through the constructor above.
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
}
