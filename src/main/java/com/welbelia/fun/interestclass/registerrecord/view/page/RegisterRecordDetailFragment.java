/*
 * Shows one course registration record. The fragment builds a detail presenter for the record id
 * in its arguments, plus an operation presenter, then asks the detail presenter to load the
 * record. The presenter calls back into the show...Ui methods, which switch the ViewAnimator
 * between content, loading, empty and failure. The detail callback fills the labels from the bean,
 * picks the status text, toggles optional rows and refreshes the fee list, which lives in a
 * separate dialog opened from the fee row. Cancelling goes through the operation presenter, and a
 * successful cancel reloads the detail. A push-opened page for completed classes can also write
 * weekly events into the device calendar.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordOperationPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordOperationsView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Serves as the view for both presenters. Record data is always read back from the detail
 * presenter rather than kept here, so every UI callback assumes onViewCreated has already created
 * that presenter.
 */
public class RegisterRecordDetailFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView,RegisterRecordOperationsView {
    /**
     * Set from the activity in onViewCreated; the fee adapter uses it to inflate its rows.
     */
    private LayoutInflater mLayoutInflater;

    TextView mFailTv;
    TextView mEmptyTv;




    TextView mCostDetailTv;
    /**
     * Child 0 is the record content, 1 is loading, 2 is empty and 3 is failure, as chosen by the
     * show...Ui methods below.
     */
    ViewAnimator mViewAnimator;

    LinearLayout mCancelTimeLl;
    TextView mCancelTimeTv;

    LinearLayout mCancelReasonLl;

    TextView mCancelReasonTv;

    LinearLayout mPayTimeLl;
    TextView mCostTimeTv;

    LinearLayout mRegisterInfoLl;
    LinearLayout mCostLl;
    TextView mCancelBtn;
    TextView mRegisterNoTv;
    TextView mStatusTv;
    LinearLayout mCostDescriptionLl;
    TextView mCostDescription;
    LinearLayout mCourseLl;
    TextView mPlaceTv;

    TextView mTimeTv;
    TextView mWeekTv;
    TextView mNameTv;
    TextView mNoTv;


    TextView mCourseDateTv;
    TextView mSubmitTimeTv;
    /**
     * Bound in buildDialog from the fee dialog's layout, not from the fragment layout, as are
     * mCourseTotalCostTv and mDismissDialogTv.
     */
    RecyclerView mCostRv;

    TextView mCourseTotalCostTv;
    ImageView mDismissDialogTv;

    /**
     * Created on the first detail callback, or again if the RecyclerView has no adapter; later
     * callbacks only notify it.
     */
    RegisterCostTypeAdapter lAdapter;
    /**
     * Fee breakdown dialog, built once in buildDialog and shown from the fee row.
     */
    private AlertDialog lShowDialog;


    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;
    private RegisterRecordOperationPresenter mRegisterRecordOperationPresenter;
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = RegisterRecordDetailFragment.class.getSimpleName();


    private boolean isShow = false;

    /**
     * Required empty public constructor
     */
    public RegisterRecordDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_registerrecord_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Builder always stores the record id under this key, and getCourseBookedId reads the
        // same key later.
        String lRegisterRecordId = getArguments().getString("ARG_RegisterRecordId");
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(lRegisterRecordId);
        mRegisterRecordDetailPresenter.attachView(this);
        mRegisterRecordOperationPresenter = new RegisterRecordOperationPresenter();
        mRegisterRecordOperationPresenter.attachView(this);
        // Runs after both presenters exist, because the click handlers it wires call into them. It
        // also runs before the load request, so the views the callbacks fill are already bound.
        uiAction();
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
        mLayoutInflater = LayoutInflater.from(getActivity());


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView calls in onViewCreated, so this relies on onViewCreated having
        // created both presenters.
        mRegisterRecordDetailPresenter.detachView(false);
        mRegisterRecordOperationPresenter.detachView(false);
    }

    void dataAction() {

        initArgs();
    }

    private void initArgs() {

    }

    /**
     * findViews reads getView(), so this only works from onViewCreated onward.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View v) {
        mCourseLl = (LinearLayout) v.findViewById(R.id.course_ll_course_registerrecord_fragment_detail);
        mCostDetailTv = (TextView) v.findViewById(R.id.cost_detail_tv_course_registerrecord_fragment_detail);
        mCostDescriptionLl = (LinearLayout) v.findViewById(R.id.cost_description_ll_course_registerrecord_fragment_detail);
        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_course_registerrecord_fragment_detail);
        mFailTv = (TextView) v.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) v.findViewById(R.id.emptyTv_);
        mCancelBtn = (TextView) v.findViewById(R.id.cancel_btn_course_registerrecord_fragment_detail);
        mRegisterNoTv = (TextView) v.findViewById(R.id.register_no_tv_course_registerrecord_fragment_detail);
        mSubmitTimeTv = (TextView) v.findViewById(R.id.submit_time_tv_register_record_fragment_detail);
        mCancelTimeLl = (LinearLayout) v.findViewById(R.id.cancel_time_ll_course_registerrecord_fragment_detail);
        mCancelTimeTv = (TextView) v.findViewById(R.id.cancel_time_tv_course_registerrecord_fragment_detail);
        mCancelReasonLl = (LinearLayout) v.findViewById(R.id.cancelReason_ll_course_registerrecord_fragment_detail);
        mCancelReasonTv = (TextView) v.findViewById(R.id.cancelReason_tv_course_registerrecord_fragment_detail);
        mPayTimeLl = (LinearLayout) v.findViewById(R.id.pay_time_ll_course_registerrecord_fragment_detail);
        mCostTimeTv = (TextView) v.findViewById(R.id.cost_time_tv_course_registerrecord_fragment_detail);
        mRegisterInfoLl = (LinearLayout) v.findViewById(R.id.register_info_ll_course_registerrecord_fragment_detail);
        mCostDescription = (TextView) v.findViewById(R.id.cost_description_tv_course_registerrecord_fragment_detail);
        mCostLl = (LinearLayout) v.findViewById(R.id.cost_ll_register_record_fragment_detail);
        mPlaceTv = (TextView) v.findViewById(R.id.place_tv_course_registerrecord_fragment_detail);
        mTimeTv = (TextView) v.findViewById(R.id.time_tv_course_registerrecord_fragment_detail);
        mWeekTv = (TextView) v.findViewById(R.id.week_tv_course_registerrecord_fragment_detail);
        mCourseDateTv = (TextView) v.findViewById(R.id.course_date_tv_course_registerrecord_fragment_detail);
        mNoTv = (TextView) v.findViewById(R.id.no_tv_course_registerrecord_fragment_detail);
        mStatusTv = (TextView) v.findViewById(R.id.status_tv_course_registerrecord_fragment_detail);
        mNameTv = (TextView) v.findViewById(R.id.name_tv_course_registerrecord_fragment_detail);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * buildDialog must run before setOnInteractListener, because the close listener goes on
     * mDismissDialogTv, which only buildDialog assigns.
     */
    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.course_regsiter_detail));
        buildDialog();
    }

    private void setOnInteractListener() {
        // Closes the fee dialog from its own close icon.
        mDismissDialogTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                lShowDialog.dismiss();
            }
        });
        mRegisterInfoLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                getContainerView().showRegisterCourseInfo(getContext(),getCourseBookedId());
            }
        });
        mCostLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // The dialog opens only for a non-zero charge, matching the fee row being hidden
                // when the charge is zero.
                if (mRegisterRecordDetailPresenter.getRegisterRecordBean().getChargeAmount()!=0)
                    lShowDialog.show();
            }
        });
        mCostDescriptionLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                getContainerView().showCoursePayDescriptionFragmentPage(getActivity());
            }
        });
        mCourseLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                getContainerView().showCourseDescriptionPage(getActivity(), String.valueOf(mRegisterRecordDetailPresenter.getRegisterRecordBean().getCourseId()));
            }
        });
        mCancelBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // Cancels only after the user confirms. Success returns through
                // showEditRegisterRecordSuccUi, which reloads the record so the status and cancel
                // button update.
                mRegisterRecordOperationPresenter.showDialogWithCancel(getString(R.string.course_confirm_to_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRegisterRecordOperationPresenter.editRegisterRecord(getCourseBookedId());
                    }
                });
            }
        });
    }

    /**
     * Returns true when the date's Joda day of week (Monday 1 through Sunday 7) is in the record's
     * comma-separated list. Entries are compared as exact strings, so they must be bare digits.
     * With "1,3,5" a Wednesday (3) matches, but "1, 3" does not match Wednesday because of the
     * space. A null or empty list gives false.
     */
    private boolean isInWeekList(DateTime dateTime,RegisterRecordBean registerRecordBean){
        String lWeekDayList = registerRecordBean.getWeekDayList();
        if(TextUtils.isEmpty(lWeekDayList))
            return false;

        String[] split = lWeekDayList.split(",");
        int dayOfWeek = dateTime.getDayOfWeek();
        for(String str:split){
            if(str.equals(String.valueOf(dayOfWeek))){
                return true;
            }
        }
        return false;
    }
    @Override
    public void showRegisterRecordDetailUi() {
        RegisterRecordBean registerRecordBean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        // getBoolean gives false when the flag is absent, so the popup appears only on push-opened
        // pages whose record reports completed classes. It appears again on every callback that
        // meets both conditions.
        if(getArguments().getBoolean("ARG_isJpushFrom") && registerRecordBean.isCompletedClasses()){
            View lDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.course_registerrecord_confirmed_dialog,null,false);
            TextView mTitleTv = (TextView)lDialogView.findViewById(R.id.title_registerrecord_confirmed_dialog);
            TextView mSycnTv = (TextView)lDialogView.findViewById(R.id.syncTv_registerrecord_confirmed_dialog);
            TextView mComfirmTv = (TextView) lDialogView.findViewById(R.id.comfirmTv_registerrecord_confirmed_dialog);
            // Not cancellable, so it closes only through one of its two buttons.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(lDialogView).setCancelable(false).create();
            dialog.show();
            mTitleTv.setText(String.format(getResourceString(R.string.Your_course_registration_confirmed),registerRecordBean.getCourseName()));
            mSycnTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    dialog.dismiss();
                    // The dialog is dismissed before the events are written; a failed write shows
                    // only the error message from savaCalendar.
                    savaCalendar(registerRecordBean);
                }
            });
            mComfirmTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    dialog.dismiss();
                }
            });
        }

        mNameTv.setText(registerRecordBean.getCourseName());
        mNoTv.setText(registerRecordBean.getCourseNo());
        // Joins the two dates with a hyphen, giving "yyyy-MM-dd-yyyy-MM-dd".
        mCourseDateTv.setText(String.format("%s-%s",registerRecordBean.getValidStartTime().toString("yyyy-MM-dd"),registerRecordBean.getValidEndTime().toString("yyyy-MM-dd")));
        mWeekTv.setText(registerRecordBean.getWeekNameList());
        mTimeTv.setText(String.format("%s-%s",registerRecordBean.getStartTime().toString("HH:mm"),registerRecordBean.getEndTime().toString("HH:mm")));
        mPlaceTv.setText(registerRecordBean.getAdd());
        mSubmitTimeTv.setText(registerRecordBean.getBookTime().toString("yyyy-MM-dd HH:mm"));
        mRegisterNoTv.setText(registerRecordBean.getCourseBookNo());
        // A zero charge shows the free label; any other amount is appended to "$". The next line
        // puts the same text into the dialog's total.
        mCostDetailTv.setText(registerRecordBean.getChargeAmount() == 0 ? getString(R.string.course_free):"$"+registerRecordBean.getChargeAmount());
        mCourseTotalCostTv.setText(registerRecordBean.getChargeAmount() == 0 ? getString(R.string.course_free):"$"+registerRecordBean.getChargeAmount());
        // Hides the fee description row for a zero price and leaves it as it is otherwise.
        if(registerRecordBean.getPrice()==0)SysRes.setVisibleOrGone(mCostDescriptionLl,false);
        // The bean's default status text is set first and is kept only for status values the
        // switch does not override.
        Integer lStatusResId = registerRecordBean.getStatusResId();
        mStatusTv.setText(getString(lStatusResId));
        // Status codes 2 to 8 each replace the text. Code 2 also fills in and reveals the payment
        // time, and code 4 does the same for the cancel time. Code 2 reads confirmed for a free
        // record and payment succeeded otherwise.
        switch (registerRecordBean.getStatus()){
            case 2:
                mStatusTv.setText(getString(registerRecordBean.getChargeAmount() == 0 ? R.string.course_confirmed: R.string.course_pay_success));
                mCostTimeTv.setText(registerRecordBean.getChargeTime().toString("yyyy-MM-dd HH:mm"));
                SysRes.setVisibleOrGone(mPayTimeLl,true);
                break;
            case 3:
                mStatusTv.setText(getString(R.string.course_pay_overdue));
                break;
            case 4:
                mStatusTv.setText(getString(R.string.course_canceled));
                mCancelTimeTv.setText(registerRecordBean.getCancelTime().toString("yyyy-MM-dd HH:mm"));
                SysRes.setVisibleOrGone(mCancelTimeLl,true);
                break;
            case 5:
                mStatusTv.setText(getString(R.string.course_completed));
                break;
            case 6:
                mStatusTv.setText(getString(R.string.course_abolish));
                break;
            case 7:
                mStatusTv.setText(getString(R.string.course_refund));
                break;
            case 8:
                mStatusTv.setText(getString(R.string.course_waiting_list));
                break;
            // Any other status shows a pay-before deadline from the charge time. Pay type 1 shows
            // the date only and pay type 2 adds hours and minutes; any other pay type keeps the
            // default text.
            default:
                if(mRegisterRecordDetailPresenter.getRegisterRecordBean().getLatestPayType() == 1){
                    mStatusTv.setText(String.format(getString(R.string.course_pay_before_time),registerRecordBean.getChargeTime().toString("yyyy-MM-dd")));
                }else if(mRegisterRecordDetailPresenter.getRegisterRecordBean().getLatestPayType() == 2){
                    mStatusTv.setText(String.format(getString(R.string.course_pay_before_time),registerRecordBean.getChargeTime().toString("yyyy-MM-dd HH:mm")));
                }
                break;
        }
        mCancelReasonTv.setText(registerRecordBean.getStaffCancelReson());
        // The cancel reason row shows only for staff cancellations, and the cancel button only
        // while the record reports it can still be cancelled.
        SysRes.setVisibleOrGone(mCancelReasonLl,registerRecordBean.isStaffCancel());
        SysRes.setVisibleOrGone(mCancelBtn,registerRecordBean.isCanceling());
        // The adapter reads the presenter's fee list directly, so once attached it only needs a
        // notify to refresh.
        if(lAdapter == null || mCostRv.getAdapter() == null) {
            lAdapter = new RegisterCostTypeAdapter();
            mCostRv.setAdapter(lAdapter);
        }else {
            lAdapter.notifyDataSetChanged();
        }
        // Runs after the switch, so for a free record the payment time row ends up hidden even
        // under status 2, which had just revealed it.
        if(registerRecordBean.getChargeAmount() ==0){
            mCostLl.setVisibility(View.GONE);
            mPayTimeLl.setVisibility(View.GONE);
        }else{
            mCostLl.setVisibility(View.VISIBLE);
        }

        // The content is revealed only after every label is filled.
        mViewAnimator.setDisplayedChild(0);
    }
    /**
     * Builds one event for each day in the valid range, both ends included, whose weekday is in
     * the record's list. Each event takes its date from the range and its clock times from the
     * bean's start and end times. For example, a range from a Monday to the following Sunday with
     * list "1,3" gives two events, on the Monday and the Wednesday.
     */
    private void savaCalendar(final RegisterRecordBean registerRecordBean){
        DateTime startDateTime = registerRecordBean.getValidStartTime();
        DateTime endDateTime = registerRecordBean.getValidEndTime();
        DateTime startDateTimeTime = registerRecordBean.getStartTime();
        DateTime endDateTimeTime = registerRecordBean.getEndTime();
        ArrayList<DateTime> dateTimeList = new ArrayList<>();
        // Comparing millis with <= keeps the end day when its time of day is not earlier than the
        // start's. Every step keeps the start's time of day, so an end at an earlier time of day
        // drops the last day.
        while(startDateTime.getMillis()<=endDateTime.getMillis()){
            dateTimeList.add(startDateTime);
            startDateTime = startDateTime.plusDays(1);
        }
        ArrayList<CalendarEventInter> calendarEventInterList = new ArrayList<CalendarEventInter>();
        // The title is the app label in corner brackets, then the interest-class label, an
        // underscore and the course name.
        String lTitle = "【"+ getResourceString(getContext().getApplicationInfo().labelRes)+"】"+getResourceString(R.string.chb_Interest_Class)+"_" +registerRecordBean.getCourseName();
        if(dateTimeList.size()>0){
            for(DateTime dateTime:dateTimeList){
                if(isInWeekList(dateTime,registerRecordBean)){
                    // withTime keeps the date and zone of the day being walked and takes only the
                    // clock time from the bean.
                    DateTime eventStartTime = dateTime.withTime(startDateTimeTime.toLocalTime());
                    DateTime eventEndTime = dateTime.withTime(endDateTimeTime.toLocalTime());
                    CalendarEventInter calendarEventInter = new CalendarEventImpl(
                            lTitle,
                            eventStartTime,
                            eventEndTime,
                            "",
                            "",
                            10,
                            false);
                    calendarEventInterList.add(calendarEventInter);
                }
            }
        }

        // The result is dropped; an error shows a message. An empty list is still passed on.
        insertCalendarEvent(calendarEventInterList).subscribe(new Action1<ArrayList<Long>>() {
            @Override
            public void call(ArrayList<Long> longs) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showInfo(R.string.utils_text_Save_Failed);
            }
        });

    }
    /**
     * Moves the date to midnight of the same day in the default time zone and leaves the
     * milliseconds untouched: 14:35:20.250 becomes 00:00:00.250. The result is also logged.
     */
    public static Date getZoreTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Log.d("getZoreTime",calendar.getTime().toString());
        return calendar.getTime();
    }
    /**
     * Called once from initViews. The dialog view is inflated without a parent, so its views are
     * bound here; findViews searches only the fragment's layout and would not find them.
     */
    public void buildDialog(){
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.course_register_cost_dialog, null, false);
        mCostRv = (RecyclerView)dialogView.findViewById(R.id.cost_rv_course_register_cost_dialog);
        mCostRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseTotalCostTv = (TextView)dialogView.findViewById(R.id.course_total_cost_tv_course_register_cost_dialog);
        mDismissDialogTv = (ImageView)dialogView.findViewById(R.id.dialog_dismiss_iv);
        lShowDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setView(dialogView).create();
    }
    /**
     * Returns now, moved by dayOffset days, with the hour, minute and second replaced.
     * Milliseconds are set only when exactly one extra value is passed; otherwise the current
     * milliseconds stay. For example, getNeedTime(9, 0, 0, 1) gives tomorrow at 09:00:00 plus the
     * current milliseconds.
     */
    private Date getNeedTime(int hour, int minute, int sed, int dayOffset, int ...msec){
        Calendar c = Calendar.getInstance();
        if(dayOffset!=0){
            c.add(Calendar.DATE,dayOffset);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, sed);
        if(msec.length==1)c.set(Calendar.MILLISECOND, msec[0]);
        return c.getTime();
    }
    @Override
    public void showLoadingRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Reads the same argument the detail presenter was built from, so cancel and course-info
     * actions refer to the displayed record.
     */
    public String getCourseBookedId(){
        return getArguments().getString("ARG_RegisterRecordId");
    }

    @Override
    public void showEditRegisterRecordSuccUi(RegisterRecordServerInterface.EditRegisterRecordArg registerRecordArg, ResultBean resultBean) {
        // Reloads so the new status, cancel button and rows come from fresh data.
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();

    }

    @Override
    public void showEditRegisterRecordFailUi(RegisterRecordServerInterface.EditRegisterRecordArg registerRecordArg) {

    }

    /**
     * Carries the record id and push flag. create copies them into the arguments that
     * onViewCreated and showRegisterRecordDetailUi read.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordDetailFragment> implements Parcelable {
        private String mRegisterRecordId;
        private boolean isJpushFrom;
        public Builder(Context context,String pRegisterRecordId,boolean isFromJpush) {
            super(context);
            mRegisterRecordId = pRegisterRecordId;
            isJpushFrom = isFromJpush;
        }

        @Override
        public RegisterRecordDetailFragment create() {
            RegisterRecordDetailFragment fragment = new RegisterRecordDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_RegisterRecordId",mRegisterRecordId);
            bundle.putBoolean("ARG_isJpushFrom",isJpushFrom);
            fragment.setArguments(bundle);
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
            // The write order must match the Parcel constructor: the id first, then the flag as
            // one byte, 1 for true.
            dest.writeString(this.mRegisterRecordId);
            dest.writeByte(this.isJpushFrom ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.mRegisterRecordId = in.readString();
            // Any non-zero byte reads back as true.
            this.isJpushFrom = in.readByte() != 0;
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
     * An inner class, so it can reach the detail presenter's fee list and the fragment's inflater;
     * it keeps no list of its own.
     */
    public class RegisterCostTypeAdapter extends RecyclerView.Adapter<RegisterCostTypeVh>{

        @Override
        public RegisterCostTypeVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterCostTypeVh.newHolder(mLayoutInflater,parent);
        }

        @Override
        public void onBindViewHolder(RegisterCostTypeVh holder, int position) {
            // Each row shows the fee name, then the unit price or the free label, then "*" and the
            // count. For example, a free fee with count 1 shows the free label followed by "*1".
            ApplierBean applierBean = mRegisterRecordDetailPresenter.getCostApplierBeanList().get(position);
            holder.mCostNameTv.setText(applierBean.getCourseFeeName());
            String value = applierBean.getPrice() == 0 ? getString(R.string.course_free):"$"+applierBean.getPrice();
            holder.mCostValueTv.setText(value+"*"+applierBean.getNum());

        }

        @Override
        public int getItemCount() {
            return mRegisterRecordDetailPresenter.getCostApplierBeanList().size();
        }
    }
    /**
     * A static holder for the name and value text views of one fee row.
     */
    static class RegisterCostTypeVh extends RecyclerView.ViewHolder{

        TextView mCostValueTv;
        TextView mCostNameTv;
        RegisterCostTypeVh(View itemView) {
            super(itemView);
            mCostValueTv = (TextView)itemView.findViewById(R.id.cost_value_register_cost_item_list);
            mCostNameTv = (TextView)itemView.findViewById(R.id.cost_name_register_cost_item_list);
        }
        private static RegisterCostTypeVh newHolder(LayoutInflater layoutInflater,ViewGroup parent){
            // Inflates with the parent for layout parameters but without attaching, which
            // RecyclerView requires.
            return new RegisterCostTypeVh(layoutInflater.inflate(R.layout.course_cost_detail_dialog_item_list,parent,false));
        }
    }
}
