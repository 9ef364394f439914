/*
 * Shows a confirmation page for a course registration and submits it, then adds the course's
 * sessions to the device calendar when the course calls for it. A RegisterRecordCreatorPresenter
 * holds the upload argument, the list of cost entries and the total cost. The fragment reads that
 * state to fill the course details, a per-entry cost list, the resident and visitor summaries and
 * the total. Pressing submit asks for confirmation and then has the presenter upload. On the
 * success callback it builds one calendar event per matching weekday in the course's valid date
 * range before moving to the success page.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CourseRegisterSuccessFragment;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface.UploadRegisterRecordArg;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Acts as both the creator view and the course detail view for its presenter; only the upload
 * success callback does work here, and the other interface callbacks are left empty.
 */
public class RegisterRecordSubmitFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView, CourseDetailView {

    /**
     * Tag returned by Builder.getPageTag, so the builder and this page share one identifier.
     */
    public static final String PAGE_TAG = RegisterRecordSubmitFragment.class.getSimpleName();
    /**
     * Bundle key under which Builder.create stores the register record id.
     */
    private static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";

    /*
    ====================================== Fields ========================================================
    */

    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;
    /**
     * Captured in onViewCreated and used by RegisterCostAdapter to inflate each row, so rows can
     * only be created after the view exists.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created in initViews; it reads its rows straight from the presenter rather than keeping its
     * own copy.
     */
    private RegisterCostAdapter lRegisterCostAdapter;

    /*
    ====================================== Methods for/from SuperClass/Interfaces ========================
    */

    @Override
    public void onAttach(Activity activity) {
        // Runs dataAction at attach time, before any view or presenter exists, so it must not
        // touch either.
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_register_record_fragment_submit, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and attached before uiAction, because initViews reads the
        // upload argument and cost list from it; reversing these steps would leave
        // mRegisterRecordCreatorPresenter null there.
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        mLayoutInflater = LayoutInflater.from(getContext());
        mRegisterRecordCreatorPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the presenter with the view, which pairs with attachView in onViewCreated.
        mRegisterRecordCreatorPresenter.detachView(false);
    }

    /*
    ====================================== Methods ==========================================================
    */

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Must run before initViews, which writes to every field assigned here.
     */
    private void findViews(View view) {
        mCourseTotalCostTv = (TextView) view.findViewById(R.id.course_total_cost_tv_course_register_record_fragment_submit);
        mCostRv = (RecyclerView) view.findViewById(R.id.cost_rv_registerrecord_fragment_detail);
        mTimeTv = (TextView) view.findViewById(R.id.time_tv_course_register_record_fragment_submit);
        mWeekTv = (TextView) view.findViewById(R.id.week_tv_course_register_record_fragment_submit);
        mCourseDateTv = (TextView) view.findViewById(R.id.course_date_tv_course_register_record_fragment_submit);
        mCourseNoTv = (TextView) view.findViewById(R.id.no_tv_course_register_record_fragment_submit);
        mCourseNameTv = (TextView) view.findViewById(R.id.name_tv_course_register_record_fragment_submit);

        // The registration section is a separate helper that looks up its own views inside the
        // same root.
        mCourseRegisterLayout = new CourseRegisterLayout();
        mCourseRegisterLayout.findViews(view);

        mResidentCostTv = (TextView) view.findViewById(R.id.residentCostTv_course_register_record_fragment_submit);
        mVisitorCostTv = (TextView) view.findViewById(R.id.visitorCostTv_course_register_record_fragment_submit);
        mSubmitBtn = (TextView) view.findViewById(R.id.submit_btn_register_record_fragment);

        llFee = view.findViewById(R.id.llFee);
    }

    private CourseRegisterLayout mCourseRegisterLayout;

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    TextView mCourseTotalCostTv;
    RecyclerView mCostRv;
    TextView mTimeTv;
    TextView mWeekTv;
    TextView mCourseDateTv;
    TextView mCourseNoTv;
    TextView mCourseNameTv;
    TextView mResidentCostTv;
    TextView mVisitorCostTv;
    TextView mSubmitBtn;
    View llFee;

    private void initViews() {
        // Sets the toolbar title, then fills every text view from the presenter's upload argument
        // and its course bean.
        getToolBarManager().setTitle(getString(R.string.course_registration_confirmation));

        UploadRegisterRecordArg courseRegisterArgument = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
        CourseBean courseBean = courseRegisterArgument.getCourseBean();

        mCourseNameTv.setText(courseBean.getName());
        mCourseNoTv.setText(courseBean.getCourseNo());
        // If no user is logged in, the exception is swallowed, so only the registration section
        // misses its user-based setup while the rest of the page still fills.
        try {
            BasicFunUserInterface bui = (BasicFunUserInterface) getUser_2();
            mCourseRegisterLayout.initViews(bui, getActivity(), courseRegisterArgument);
        } catch (UserNotLoginException e) {
        }

        // Shows the valid period as two dates, for example "2020-01-06 - 2020-03-30", and the
        // class hours below it as "HH:mm - HH:mm".
        mCourseDateTv.setText(String.format("%s - %s", courseBean.getValidStartTime().toString("yyyy-MM-dd"),
                courseBean.getValidEndTime().toString("yyyy-MM-dd")));

        mWeekTv.setText(courseBean.getWeekNameList());

        mTimeTv.setText(String.format("%s - %s", courseBean.getStartTime().toString("HH:mm"),
                courseBean.getEndTime().toString("HH:mm")));


        // The layout manager is set after the adapter; the adapter takes its item count from the
        // presenter, so notifyDataSetChanged shows whatever cost list the presenter holds now.
        lRegisterCostAdapter = new RegisterCostAdapter();
        mCostRv.setAdapter(lRegisterCostAdapter);
        mCostRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lRegisterCostAdapter.notifyDataSetChanged();

        // Running values for the resident and visitor summaries; each price is overwritten on
        // every match, so the shown price is that of the last matching entry while the count
        // covers all of them.
        double residentPrice = 0d, visitorPrice = 0d;
        int residentCount = 0, visitorCount = 0;

        for (ApplierBean costInfo : mRegisterRecordCreatorPresenter.getCostTypeList()) {
            // Any value other than 1 counts as a resident, so an unset flag of 0 falls on the
            // resident side.
            if (costInfo.getIsViswitors() != 1) {
                residentPrice = costInfo.getPrice();
                residentCount++;
            } else {
                visitorPrice = costInfo.getPrice();
                visitorCount++;
            }
        }

        // With two resident entries and none for visitors, the resident text is the price string
        // plus " x 2" and the visitor text is "N/A".
        String residentCostStr = residentCount == 0 ? "N/A" : getPriceString(residentPrice) + " x " + residentCount;
        String visitorCostStr = visitorCount == 0 ? "N/A" : getPriceString(visitorPrice) + " x " + visitorCount;

        mResidentCostTv.setText(residentCostStr);
        mVisitorCostTv.setText(visitorCostStr);

        // A total of exactly zero shows the free label and hides the fee section; any other value
        // shows the formatted price and keeps that section visible.
        double totalCost = mRegisterRecordCreatorPresenter.getTotalCost();
        mCourseTotalCostTv.setText(totalCost == 0 ? getResourceString(R.string.course_free) : getPriceString(totalCost));

        if (totalCost == 0) {
            llFee.setVisibility(View.GONE);
        } else {
            llFee.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Prefixes "$" to Helper_BigDecimal's decimal string; the summaries and the total use this,
     * but the per-row adapter builds its own text.
     */
    private String getPriceString(double price) {
        return "$" + Helper_BigDecimal.getDecimalString(price);
    }

    private void setOnInteractListener() {
        // The debounced listener drops rapid repeat taps, and the upload only starts from the
        // positive button of the confirmation dialog, not from the tap itself.
        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mRegisterRecordCreatorPresenter.showDialogWithCancel(
                        getString(R.string.course_confirm_to_submit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRegisterRecordCreatorPresenter.uploadEditedRegisterRecord();
                            }
                        });
            }
        });
    }

    @Override
    public void showRegisterRecordEditorUI(UploadRegisterRecordArg courseRegisterArgument) {

    }

    /**
     * 已成功的上传编辑的报名信息
     * 跳转到报名成功页面
     */
    @Override
    public void showUploadEditedRegisterRecordSuccUi(UploadRegisterRecordArg arg, ResultBean resultBean) {
        // Hands the server's result message to the success page through a static field, which must
        // be set before that page is shown.
        CourseRegisterSuccessFragment.RegisterRecordSubmitFragment_Result_Message = resultBean.getResultMessage();

        CourseBean courseBean = arg.getCourseBean();
        DateTime validStartTime = courseBean.getValidStartTime();
        DateTime validEndTime = courseBean.getValidEndTime();
        DateTime courseStartTime = courseBean.getStartTime();
        DateTime courseEndTime = courseBean.getEndTime();

        // Collects every day from the valid start to the valid end, both included, one day apart;
        // if the start is after the end, the list stays empty and no events are made.
        ArrayList<DateTime> dateTimeList = new ArrayList<>();
        while (validStartTime.getMillis() <= validEndTime.getMillis()) {
            dateTimeList.add(validStartTime);
            validStartTime = validStartTime.plusDays(1);
        }

        ArrayList<CalendarEventInter> arrayList = new ArrayList<>();

        // The title starts with the app's own label, taken from its application info, in 【】
        // brackets, then the interest class string, an underscore and the course name.
        String courseName = getResourceString(getContext().getApplicationInfo().labelRes);

        String title = "【" + courseName + "】" + getResourceString(R.string.chb_Interest_Class) + "_" + courseBean.getName();

        if (dateTimeList.size() > 0) {
            for (DateTime dateTime : dateTimeList) {
                // Each kept day gets the course's start and end clock times, so a Wednesday in
                // range with hours 09:00 to 10:30 yields one event from 09:00 to 10:30 on that
                // date.
                if (isInWeekList(dateTime, courseBean)) {
                    DateTime sTime = dateTime.withTime(courseStartTime.toLocalTime());
                    DateTime eTime = dateTime.withTime(courseEndTime.toLocalTime());
                    CalendarEventInter calendarEvent = new CalendarEventImpl(title, sTime, eTime, "", "", 10, false);
                    arrayList.add(calendarEvent);
                }
            }
        }

        // Calendar insertion only happens when isCompletedClasses is true; every branch, including
        // a failed insert, ends on the same success page with the booking id and the total cost.
        if (courseBean.isCompletedClasses()) {
            insertCalendarEvent(arrayList).subscribe(new Action1<ArrayList<Long>>() {
                @Override
                public void call(ArrayList<Long> longs) {
                    // This dialog cannot be cancelled, so confirming it is the only way on to the
                    // success page after a successful insert.
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle("")
                            .setMessage(getResourceString(R.string.The_booking_record_saved_Calendar))
                            .setPositiveButton(getResourceString(R.string.util_text_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getContainerView().showCourseRegisterSuccessPage(getActivity(),
                                                    resultBean.getCourseBookId(), mRegisterRecordCreatorPresenter.getTotalCost());
                                        }
                                    }).create().show();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On an insert error no message is shown; the flow goes straight to the
                    // success page.
                    getContainerView().showCourseRegisterSuccessPage(getActivity(),
                            resultBean.getCourseBookId(), mRegisterRecordCreatorPresenter.getTotalCost());
                }
            });
        } else {
            getContainerView().showCourseRegisterSuccessPage(getActivity(),
                    resultBean.getCourseBookId(), mRegisterRecordCreatorPresenter.getTotalCost());
        }
    }

    /**
     * Returns true when the date's Joda day of week, 1 for Monday through 7 for Sunday, appears in
     * the course's comma-separated weekday list; an empty list matches no day.
     */
    private boolean isInWeekList(DateTime pCalendar, CourseBean courseBean) {
        String weekDayListStr = courseBean.getWeekDayList();
        if (TextUtils.isEmpty(weekDayListStr)) {
            return false;
        }
        String[] split = weekDayListStr.split(",");
        int dayOfWeek = pCalendar.getDayOfWeek();
        for (String weekDayStr : split) {
            // Compares plain strings, so for a list of "1,3,5" a Wednesday (3) matches, but an
            // entry with surrounding spaces such as " 3" would not.
            if (weekDayStr.equals(String.valueOf(dayOfWeek))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(UploadRegisterRecordArg pUploadArg) {

    }

    @Override
    public void showCourseDetailUi() {

    }

    @Override
    public void showFailCourseDetailUi() {

    }

    @Override
    public void showLoadingCourseDetailUi() {

    }

    @Override
    public void showEmptyCourseDetailUi() {

    }


    private void initArgs() {
    }

    /**
     * Inner class so that it can reach the fragment's presenter and inflater; each row shows one
     * cost entry by position.
     */
    public class RegisterCostAdapter extends RecyclerView.Adapter<RegisterCostVh> {

        @Override
        public RegisterCostVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterCostVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterCostVh holder, int position) {
            // Reads the presenter list on each bind, so the positions must stay within
            // getCostTypeListSize.
            ApplierBean costInfo = mRegisterRecordCreatorPresenter.getCostTypeList().get(position);
            holder.mCostNameTv.setText(costInfo.getName());
            // A discount takes priority and shows the discount price; otherwise a price of zero
            // shows the free label, and any other price is shown as "$" followed by the raw value,
            // not through getPriceString.
            String price = costInfo.isHasDiscount() ? "$" + costInfo.getDiscountPrice() :
                    costInfo.getPrice() == 0 ? getString(R.string.course_free) : "$" + costInfo.getPrice();
            // Appends "*" and the entry's count, so a non-discounted entry with count 2 reads as
            // its price followed by "*2".
            String priceStr = price + "*" + costInfo.getNum();
            holder.mCostValueTv.setText(priceStr);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the presenter, not from the list read in onBindViewHolder.
            return mRegisterRecordCreatorPresenter.getCostTypeListSize();
        }
    }

    /**
     * Holds the two text views of one cost row, found once when the holder is built.
     */
    static class RegisterCostVh extends RecyclerView.ViewHolder {

        TextView mCostNameTv;
        TextView mCostValueTv;

        RegisterCostVh(View itemView) {
            super(itemView);
            mCostNameTv = (TextView) itemView.findViewById(R.id.cost_name_register_cost_item_list);
            mCostValueTv = (TextView) itemView.findViewById(R.id.cost_value_register_cost_item_list);
        }

        /**
         * Inflates the row without attaching it to the parent, because the RecyclerView attaches
         * rows itself.
         */
        private static RegisterCostVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new RegisterCostVh(layoutInflater.inflate(R.layout.course_register_cost_item_list, parent, false));
        }
    }

    /*
    ====================================== Methods Split Line ==========================================================
    */

    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordSubmitFragment> implements Parcelable {

        private String mRegisterRecordId;

        /**
         * Keeps the register record id until create puts it into the fragment's arguments.
         */
        public Builder(Context pContext, String registerRecordId) {
            super(pContext);
            mRegisterRecordId = registerRecordId;
        }

        /**
         * With a single null argument this resolves to the Parcel constructor, so the builder it
         * returns has no record id set.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        /**
         * Rebuilds a Builder through the protected Parcel constructor, which reads nothing from
         * the parcel.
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

        @Override
        public RegisterRecordSubmitFragment create() {
            // Creates a new fragment whose arguments hold only the record id under
            // ARG_RegisterRecordId.
            RegisterRecordSubmitFragment registerRecordSubmitFragment = new RegisterRecordSubmitFragment();
            Bundle args = new Bundle();
            args.putString(ARG_RegisterRecordId, mRegisterRecordId);
            registerRecordSubmitFragment.setArguments(args);
            return registerRecordSubmitFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are held, so the content flags are zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }
    }
}
