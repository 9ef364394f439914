/*
 * Form page for registering a new visitor. onViewCreated hides the certificate, licence plate and
 * companion rows according to RegisterRecordModule, sets a default visit window, wires the
 * listeners and asks the presenter to load the upload arg. The submit button stays disabled until
 * the presenter answers through showRegisterRecordEditorUI. On submit, the form is copied into
 * that arg and checked by the presenter, then uploaded after a confirmation dialog. Success closes
 * this page and opens the detail page for the new record's key, while failure enables submit
 * again.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

/**
 * 新增访客登记：访客的姓名、电话、证件、车牌、同行人数（按 RegisterRecordModule 的设置显示）及到访时间；
 * 确认后提交，成功后打开新登记的详情
 */
public class RegisterRecordCreatorFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView {
    /**
     * Used by the Builder as this page's tag.
     */
    public static final String PAGE_TAG = RegisterRecordCreatorFragment.class.getSimpleName();
    /**
     * Display format for both visit times.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private EditText mNameEt;
    private EditText mPhoneEt;
    /**
     * Row wrappers toggled by module settings. The matching EditText is read only when its row's
     * setting is on.
     */
    private View mCertificateLL;
    /**
     * The two id type tabs; their selected state is what submit reads.
     */
    private TextView mIdCardTv;
    private TextView mOtherCardTv;
    private EditText mIdNumberEt;
    private View mLicensePlateLL;
    private EditText mLicensePlateEt;
    private View mColleagueNumLL;
    private EditText mColleagueNumEt;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private View mSubmitBtn;

    /**
     * Created and attached in onViewCreated, detached in onDestroyView.
     */
    private RegisterRecordCreatorPresenter mPresenter;
    /**
     * The visit window shown in the two time fields. pickTime updates it and submit reads it.
     */
    private DateTime mStartTime;
    private DateTime mEndTime;

    /**
     * Builds this page for the register container; create makes a bare instance with no arguments.
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordCreatorFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RegisterRecordCreatorFragment create() {
            return new RegisterRecordCreatorFragment();
        }

        @Override
        public String getPageTag() {
            return RegisterRecordCreatorFragment.PAGE_TAG;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; state and listeners are set in onViewCreated.
        View view = inflater.inflate(R.layout.visitor_register_creator, container, false);
        mNameEt = view.findViewById(R.id.nameEt_visitor_register_creator);
        mPhoneEt = view.findViewById(R.id.phoneEt_visitor_register_creator);
        mCertificateLL = view.findViewById(R.id.certificateLL_visitor_register_creator);
        mIdCardTv = view.findViewById(R.id.idCardTv_visitor_register_creator);
        mOtherCardTv = view.findViewById(R.id.otherCardTv_visitor_register_creator);
        mIdNumberEt = view.findViewById(R.id.idNumberEt_visitor_register_creator);
        mLicensePlateLL = view.findViewById(R.id.licensePlateLL_visitor_register_creator);
        mLicensePlateEt = view.findViewById(R.id.licensePlateEt_visitor_register_creator);
        mColleagueNumLL = view.findViewById(R.id.colleagueNumLL_visitor_register_creator);
        mColleagueNumEt = view.findViewById(R.id.colleagueNumEt_visitor_register_creator);
        mStartTimeTv = view.findViewById(R.id.startTimeTv_visitor_register_creator);
        mEndTimeTv = view.findViewById(R.id.endTimeTv_visitor_register_creator);
        mSubmitBtn = view.findViewById(R.id.submitBtn_visitor_register_creator);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBarManager().setTitle(R.string.visitor_creator_title);
        // Hides the other title bar actions, since this page submits through its own button.
        getToolBarManager().showManager(false).showSave(false).showShare(false).showSubmit(false);

        RegisterRecordModule module = RegisterRecordModule.getInstance();
        // Each row is shown only when the module enables that field, and submit checks the same
        // flags.
        SysRes.setVisibleOrGone(mCertificateLL, module.isSubmitCertificateInformation());
        SysRes.setVisibleOrGone(mLicensePlateLL, module.isShowLicensePlate());
        SysRes.setVisibleOrGone(mColleagueNumLL, module.isShowColleagueNum());
        // Stays disabled until the presenter has loaded the upload arg, because submit reads it
        // from getUploadArg.
        mSubmitBtn.setEnabled(false);

        // 默认：下一个整点起，到访两小时
        mStartTime = DateTime.now().withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0).plusHours(1);
        // For example, at 14:37:22 the start becomes 15:00:00 and the end 17:00:00. Any time in
        // the 23 hour rolls the start to midnight of the next day.
        mEndTime = mStartTime.plusHours(2);
        showVisitTime();
        // Starts on the first id type, so submit sends type 1 unless the other tab is tapped.
        selectIdType(1);
        setOnInteractListener();

        // The presenter is attached only after the views and listeners exist, because its
        // callbacks touch them.
        mPresenter = new RegisterRecordCreatorPresenter();
        mPresenter.attachView(this);
        // The answer arrives in showRegisterRecordEditorUI, which enables submit.
        mPresenter.loadRegisterRecordEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated.
        mPresenter.detachView(false);
    }

    private void setOnInteractListener() {
        // Tab and time clicks only change local state; only submit reaches the presenter.
        mIdCardTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                selectIdType(1);
            }
        });
        mOtherCardTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                selectIdType(2);
            }
        });
        mStartTimeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                pickTime(true);
            }
        });
        mEndTimeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                pickTime(false);
            }
        });
        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                submit();
            }
        });
    }

    /**
     * 选中的证件类型以深色显示，另一个以强调色显示
     */
    private void selectIdType(int idType) {
        // Submit decides the id type from the selected state, not from the colour.
        mIdCardTv.setSelected(idType == 1);
        mOtherCardTv.setSelected(idType == 2);
        int accent = getResources().getColor(R.color.colorAccent);
        mIdCardTv.setTextColor(idType == 1 ? Color.parseColor("#4B4B4B") : accent);
        mOtherCardTv.setTextColor(idType == 2 ? Color.parseColor("#4B4B4B") : accent);
    }

    private void showVisitTime() {
        // Both fields are rewritten together, so a change to either time refreshes both.
        mStartTimeTv.setText(mStartTime.toString(TIME_PATTERN));
        mEndTimeTv.setText(mEndTime.toString(TIME_PATTERN));
    }

    /**
     * 先选日期，再选时间
     */
    private void pickTime(final boolean isStart) {
        // Both dialogs start from the current value of the chosen end of the window.
        final DateTime time = isStart ? mStartTime : mEndTime;
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // Opens only after a date is set. The final true asks for a 24-hour clock, and
                // cancelling either dialog leaves the time unchanged.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // DatePickerDialog counts months from 0 and Joda counts from 1, hence +1
                        // here and -1 below: March is passed to the dialog as 2 and comes back as
                        // 3. Seconds and milliseconds of the picked time are 0.
                        DateTime picked = new DateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                        if (isStart) {
                            mStartTime = picked;
                        } else {
                            mEndTime = picked;
                        }
                        showVisitTime();
                    }
                }, time.getHourOfDay(), time.getMinuteOfHour(), true).show();
            }
        }, time.getYear(), time.getMonthOfYear() - 1, time.getDayOfMonth()).show();
    }

    /**
     * 把填写的内容放入提交的参数，检查通过后确认提交
     */
    private void submit() {
        RegisterRecordModule module = RegisterRecordModule.getInstance();
        // The arg comes from the presenter, which loaded it before submit was enabled, and it is
        // filled in place.
        RegisterRecordServerInterface.UploadRegisterRecordArg arg = mPresenter.getUploadArg();
        arg.setVisitTime(mStartTime, mEndTime);
        // Text is trimmed, and hidden fields are sent as null instead of their stale text. The id
        // type is 2 only when the second tab is selected.
        arg.setVisitor(mNameEt.getText().toString().trim(),
                mOtherCardTv.isSelected() ? 2 : 1,
                module.isSubmitCertificateInformation() ? mIdNumberEt.getText().toString().trim() : null,
                mPhoneEt.getText().toString().trim(),
                module.isShowLicensePlate() ? mLicensePlateEt.getText().toString().trim() : null,
                module.isShowColleagueNum() ? mColleagueNumEt.getText().toString().trim() : null);
        // The presenter validates the filled arg. On failure nothing is uploaded and the form
        // stays as it is.
        if (!mPresenter.checkRegisterRecord()) {
            return;
        }
        // The upload happens only from the confirm button; cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.visitor_creator_confirm)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.uploadRegisterRecord();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        // The upload arg is now loaded, so submit can read it.
        mSubmitBtn.setEnabled(true);
    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean result) {
        // Leaves this page first, then opens the detail page of the new record using the key from
        // the result.
        getContainerView().pageBack();
        getContainerView().showRegisterRecordDetailPage(getActivity(), this, result.getKeyId(), false);
    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        // Submit stays usable so the user can retry.
        mSubmitBtn.setEnabled(true);
    }

    /**
     * 本页不查询访客车位余数
     */
    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {
    }

    /**
     * 本页不查询访客车位余数
     */
    @Override
    public void showQueriesRemainingParkingSpacesUi(Integer remain, DateTime startTime, DateTime endTime) {
    }

    /**
     * 本页的登记无须审批
     */
    @Override
    public void showEstimatedDoneTimeUi(DateTime estimatedTime) {
    }
}
