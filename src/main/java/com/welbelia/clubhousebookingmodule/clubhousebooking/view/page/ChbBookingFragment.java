/*
 * Drives the booking screen for one clubhouse facility, whose id arrives as a String argument and
 * is parsed into a ClubHouseDetailPresenter. When the facility detail loads, a calendar of
 * selectable days is built; tapping the time row asks ClubHouseBookingPresenter for that day's
 * sessions and shows them in a RecyclerView whose adapter reads the presenter's session list
 * directly. Two flags, mSelectedDateTimeMode and isClickDate, track whether the date or time row
 * is active and gate which taps and list updates take effect. Booking goes through the booking
 * presenter. The fragment bridges a captcha dialog and a property-switch dialog into RxJava
 * Observables; editing the property successfully triggers another booking attempt.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyOperationPresenter;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyOperationsView;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.BookClubSingleDaySessionHandler;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseBookingPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseBookingView;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.clubhousebookingmodule.other.model.bean.ClubPropertyBean;
import com.welbelia.clubhousebookingmodule.other.presenter.GetChbPropertyListPresenter;
import com.welbelia.clubhousebookingmodule.other.view.inter.GetChbPropertyListView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.captcha.CaptchaDialog;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.CalendarView;
import com.welbelia.utils.widget.WeekView;
import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the view for four presenters at once: facility detail (the base-class presenter),
 * booking, club property list and property editing. Each has its own attach and detach point in
 * the lifecycle.
 */
public class ChbBookingFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter> implements
        ClubHouseBookingView, ChbFacilityDetailView, GetChbPropertyListView, MyPropertyOperationsView {
    public static final String PAGE_TAG = ChbBookingFragment.class.getSimpleName();
    /**
     * Bundle key for the facility id. Builder stores it as a String and createPresenter parses it
     * with Long.parseLong, so a missing or non-numeric value throws there.
     */
    public static final String ARG_FacilityId = "ARG_FacilityId";
    /**
     * Built in createPresenter, attached in onViewCreated and detached in onDestroyView. Its
     * session list and selected positions are the data behind the time-bucket adapter.
     */
    private ClubHouseBookingPresenter mClubHouseBookingPresenter;
    private LayoutInflater mLayoutInflater;
    WeekView mWeekView;
    TextView mEmptyTv;

    /**
     * Child order matters: 0 is the calendar, 1 the session list, 2 the session-loading view, 3
     * the message view used for the open-time remark, and 4 the empty view.
     */
    ViewAnimator mViewAnimator;
    CalendarView mCalendarView;
    DatePicker mDatePicker;
    TextView mMsgTv;
    TextView mSelectedDate;
    TextView mSelectedTime;
    TextView mSelectDateNameTv;
    TextView mSelectTimeNameTv;
    TextView mBookingTip;
    ImageView mChooseTimeNextIv;
    ImageView mChooseDateNextIv;

    RecyclerView mTimeBucketRecyclerView;
    private ClubhouseTimeBucketListAdapter mTimebucketAdapter;
    LinearLayout mDateSelection;
    View mLastMonthView;
    View mNextMonthView;
    TextView mTextSelectMonth;
    LinearLayout mTimeSelection;

    LinearLayout mBookingRecord;
    LinearLayout mContact;
    View mFacilityDetail;
    Button mBook;

    /**
     * Holds the subscriber of the Observable returned by showSwitchPropertyUi. The property-list
     * callbacks and the property dialog buttons later emit into it and complete it.
     */
    private Subscriber<? super Boolean> mSwitchPropertyUiSubscriber;

    /**
     * Child order matters: 0 is the loaded content, 1 loading, 2 empty and 3 failed, as used by
     * the showXxxChbFacilityDetailUi callbacks.
     */
    ViewAnimator mDetailViewAnimator;
    TextView mEmptyDetailTv;
    TextView mFailDetailTv;

    private GetChbPropertyListPresenter mGetChbPropertyListPresenter;

    private ClubhouseGAPresenter mClubhouseGAPresenter;

    /**
     * True while the time row is the active selector. onResume reapplies it so the highlight
     * survives a pause.
     */
    private boolean mSelectedDateTimeMode;
    /**
     * Read from the module in onViewCreated. It must be set before initViews, because
     * getSelectedColor only returns the highlight colour when it is true.
     */
    private boolean mIsEnableSelected;
    private MyPropertyOperationPresenter mMyPropertyOperationPresenter;

    View mFuncBtnBottomBar;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * The analytics presenter is tied to attach and detach rather than to the view. It is created
     * with the estate code and stays attached until onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
        String nlsDescription = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter(nlsDescription);
        mClubhouseGAPresenter.attachView(this);
    }

    /**
     * Reapplies the date/time highlight, then requests a full facility reload on every resume, so
     * returning from another page refreshes the title, calendar and sessions.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CHB预订页面(选择日期和时段)");
        MobclickAgent.onResume(getActivity());
        setSelectItemViews(mSelectedDateTimeMode);
        presenter.updateFacilityDetail(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB预订页面(选择日期和时段)");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mClubhouseGAPresenter.detachView(false);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    /**
     * Builds the booking presenter alongside the detail presenter, so mClubHouseBookingPresenter
     * exists whenever `presenter` does. The returned detail presenter is bound to the parsed
     * facility id.
     */
    @Override
    public ClubHouseDetailPresenter createPresenter() {
        long id = Long.parseLong(getArguments().getString(ARG_FacilityId));
        mClubHouseBookingPresenter = new ClubHouseBookingPresenter();
        return new ClubHouseDetailPresenter(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chb_fragment_booking_operation, container, false);
    }

    /**
     * Order matters here. The enable flag is read before uiAction colours the book button, and all
     * presenters are attached before the first full detail load. The detail callbacks that come
     * back use both the views and the booking presenter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsEnableSelected = ClubHouseMvpModule.getInstance().isSelectedBookingTime();
        mClubHouseBookingPresenter.attachView(this);
        initGetChbPropertyListPresenter();
        initMyPropertyOperationPresenter();
        uiAction();
        presenter.updateFacilityDetail(true);
    }

    /**
     * Detaches the three presenters attached in onViewCreated. The analytics presenter is left for
     * onDetach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mClubHouseBookingPresenter.detachView(false);
        detachGetChbPropertyListPresenter();
        detachMyPropertyOperationPresenter();
    }

    void uiAction() {
        initUI();
    }

    /**
     * findView has to run first, because initViews and the listener setup dereference the view
     * fields it fills.
     */
    private void initUI() {
        findView(getView());
        initViews();
        setOnInteractListener();
    }

    /**
     * Casts each view by id from the inflated chb_fragment_booking_operation layout. An id missing
     * from that layout leaves the field null and fails on first use.
     */
    private void findView(View root) {
        mDetailViewAnimator = (ViewAnimator) root.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation);
        mEmptyDetailTv = (TextView) root.findViewById(R.id.emptyDetailTv_chb_fragment_booking_operation);
        mFailDetailTv = (TextView) root.findViewById(R.id.failDetailTv_chb_fragment_booking_operation);

        mViewAnimator = (ViewAnimator) root.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation);
        mDateSelection = (LinearLayout) root.findViewById(R.id.rly_date_selection);
        mTimeSelection = (LinearLayout) root.findViewById(R.id.rly_time_selection);
        mSelectTimeNameTv = (TextView) root.findViewById(R.id.select_time_name_tv_chb_fragment_booking_operation);
        mSelectDateNameTv = (TextView) root.findViewById(R.id.select_date_name_tv_chb_fragment_booking_operation);
        mSelectedDate = (TextView) root.findViewById(R.id.tv_select_date_chb_fragment_booking_operation);
        mSelectedTime = (TextView) root.findViewById(R.id.tv_select_time_chb_fragment_booking_operation);
        mChooseDateNextIv = (ImageView) root.findViewById(R.id.choose_date_next_iv_chb_fragment_booking_operation);
        mChooseTimeNextIv = (ImageView) root.findViewById(R.id.choose_time_next_iv_chb_fragment_booking_operation);
        mTimeBucketRecyclerView = (RecyclerView) root.findViewById(R.id.timebucker_list);
        mDatePicker = ((DatePicker) root.findViewById(R.id.date_picker));
        mBookingTip = ((TextView) root.findViewById(R.id.booking_tips));
        mFacilityDetail = root.findViewById(R.id.btn_facility_detail);
        mBookingRecord = ((LinearLayout) root.findViewById(R.id.lin_booking_record));
        mContact = ((LinearLayout) root.findViewById(R.id.lin_contact_us_chb_fragment_booking_operation));
        mBook = ((Button) root.findViewById(R.id.btn_book));
        mMsgTv = ((TextView) root.findViewById(R.id.msgTv_clubhouse_fragment_booking_detail));
        mEmptyTv = ((TextView) root.findViewById(R.id.emptyTv_clubhouse_fragment_booking_detail));
        mCalendarView = ((CalendarView) root.findViewById(R.id.calendarView_chb_fragment_booking_operation));
        mNextMonthView = root.findViewById(R.id.next_month_chb_fragment_booking_operation);
        mLastMonthView = root.findViewById(R.id.last_month_chb_fragment_booking_operation);
        mTextSelectMonth = (TextView) root.findViewById(R.id.SelectMonth_chb_fragment_booking_operation);
        mWeekView = (WeekView) root.findViewById(R.id.WeekView_chb_fragment_booking_operation);
        mFuncBtnBottomBar = root.findViewById(R.id.ly_func_chb_fragment_booking_operation);
    }

    private void initViews() {
        // Kept so the adapter's onCreateViewHolder can inflate rows without reaching back to the
        // activity.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mTimeBucketRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mIsEnableSelected is passed as the selection flag, so the button text gets the light
        // highlight colour only when selection is enabled, and #666666 otherwise.
        mBook.setTextColor(getSelectedColor(mIsEnableSelected));

        initTimeBucketList();

        // The contact row is hidden for MTR estates. The same flag shows the per-session price
        // column in the adapter.
        SysRes.setVisibleOrGone(mContact, !ClubHouseMvpModule.isMtrEstate());
    }

    private void setDatePickerTextSize(DatePicker datePicker) {
        ViewGroup srcGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem().getIdentifier("month",
                "id", "android"));
        EditText monthPicker = (EditText) srcGroup.getChildAt(0);
        if (monthPicker == null) {
            return;
        }
        monthPicker.setTextSize(SysRes.getDpDimen(getActivity(), 17));
        monthPicker.setTextColor(Color.GREEN);
    }

    private void setOnInteractListener() {
        // Shared by the empty and failed detail views, so tapping either one retries a full
        // facility load.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                presenter.updateFacilityDetail(true);
            }
        };
        mEmptyDetailTv.setOnClickListener(onDebouncedClickListener);
        mFailDetailTv.setOnClickListener(onDebouncedClickListener);
        mFacilityDetail.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                ChbFacilityBean d = presenter.getChbFacilityBean();
                if (d == null) return;
                long facilityId = d.getFacilityId();
                new ChbDetailFragment.Builder(getActivity(), facilityId, "BookPage").display();
            }
        });
        mDateSelection.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // isClickDate is false while the time row is active. Only then does a date tap
                // request a light reload (fullLoad false) and switch back to the calendar; a tap
                // while already on the date row does nothing.
                if (!isClickDate) {
                    presenter.updateFacilityDetail(false);
                    clickDate();
                }
            }
        });

        mTimeSelection.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // The shown time text is cleared on every tap. The switch to the session list
                // happens only from date mode.
                mSelectedTime.setText("");
                if (isClickDate) {
                    clickTime();
                }

            }
        });

        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Tapping the empty-session view requests sessions again for the currently
                // selected day.
                mClubHouseBookingPresenter.GetAvailableSessionsByDate();
            }
        });

        mBookingRecord.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                new ChbRecordListFragment.Builder(getActivity(), false, "BookPage").display();
            }
        });

        mContact.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                callClubPhone();
            }
        });

        // This listener uses a longer debounce interval of 1500 than the other buttons, so
        // repeated taps within that window cannot start overlapping bookings.
        mBook.setOnClickListener(new OnDebouncedClickListener(1500) {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                book();
            }
        });

        mLastMonthView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // The calendar keeps the displayed month itself; the header text is re-read from
                // it after each step.
                mCalendarView.setLastMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });
        mNextMonthView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mCalendarView.setNextMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });
    }

    /**
     * Stops with a message if the module disallows reserving. Otherwise it records the analytics
     * click when detail is loaded and hands the booking to the presenter with the current
     * activity.
     */
    private void book() {
        if (!ClubHouseMvpModule.getInstance().isEnableCreatorPageReserveBtn()) {
            showInfo(R.string.util_Sorry_you_dont_have_access_to_this_function);
            return;
        }

        ChbFacilityBean d = presenter.getChbFacilityBean();
        if (d != null) {
            long facilityId = d.getFacilityId();
            String facilityName = d.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBook(String.valueOf(facilityId), facilityName);
        }

        mClubHouseBookingPresenter.bookFacility(getActivity());
    }

    /**
     * Observable.create is lazy: nothing is shown until subscription, and each new subscription
     * opens a separate captcha dialog bound to that subscriber.
     */
    @Override
    public Observable<Boolean> showCaptchaDialogObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ChbBookingFragment.this.showCaptchaDialog(ChbBookingFragment.this.getActivity(), subscriber);
            }
        });
    }

    /**
     * Emits exactly one Boolean and then completes. Success emits true. Any dismissal that still
     * has the dismiss listener attached emits false.
     */
    public void showCaptchaDialog(FragmentActivity activity, final Subscriber<? super Boolean> subscriber) {
        final CaptchaDialog mCaptDialog = new CaptchaDialog(activity);
        mCaptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dismissal without success reports false, so closing the dialog that way
                // counts as failure.
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
        mCaptDialog.setListener(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent dxCaptchaEvent, Map dxCaptchaResult) {
                L.e(ChbBookingFragment.class.getSimpleName(), "dxCaptchaEvent:" + dxCaptchaEvent);
                switch (dxCaptchaEvent) {
                    case DXCAPTCHA_SUCCESS:
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        // The dismiss listener is removed before dismissing, so the success path
                        // does not also fire onDismiss and emit false after the subscriber has
                        // completed.
                        mCaptDialog.setOnDismissListener(null);
                        mCaptDialog.dismiss();
                        break;
                }
            }
        });
        // With cancelable off, the back key and outside taps do not close the dialog.
        mCaptDialog.setCancelable(false);
        mCaptDialog.init("YOUR_DX_CAPTCHA_APP_ID", CaptchaDialog.getConfig(getActivity()), 80);

        if (!mCaptDialog.isShowing()) {
            mCaptDialog.show();
        }
    }

    /**
     * Switches to time mode, recolours both rows, then asks the presenter for sessions of the
     * selected day; the result arrives through updateTimeBucket or the empty/loading callbacks.
     */
    private void clickTime() {
        mSelectedDateTimeMode = true;
        setSelectItemViews(true);
        mClubHouseBookingPresenter.GetAvailableSessionsByDate();
    }

    /**
     * The calendar is shown and the presenter's session selection is cleared before the presenter
     * is told the date view is visible.
     */
    private void clickDate() {
        showCalendar();
        mClubHouseBookingPresenter.setDateOrTimeVisible(true);
    }

    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean d, boolean fullLoad) {
        // A light load (from the date-row tap) only refreshes the date picker limits and returns,
        // leaving the title, adapter and analytics untouched.
        if (!fullLoad) {
            mClubHouseBookingPresenter.setDatePicker(d);
            return;
        }

        ChbFacilityBean data = presenter.getChbFacilityBean();
        if (fullLoad) {
            // The title is set only when a toolbar manager exists. The facility name is stored on
            // the booking presenter class through a static setter.
            if (getToolBarManager() != null) {
                getToolBarManager().init().setTitle(data.getFacilityName());
                if (mClubHouseBookingPresenter != null)
                    ClubHouseBookingPresenter.setFacilityName(data.getFacilityName());
            }
            mClubHouseBookingPresenter.initDatePicker(d);
        } else {
            mClubHouseBookingPresenter.initDatePickerV2(d);
        }

        // Installs a fresh adapter so the list rebinds from the presenter's current session list
        // after the picker reinitialises.
        initTimeBucketList();

        mClubHouseBookingPresenter.showView();
        if (data != null) {
            long facilityId = data.getFacilityId();
            String facilityName = data.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_Enter(String.valueOf(facilityId), facilityName);
        }
        // Child 0 reveals the loaded content, replacing the loading, empty or failed view.
        mDetailViewAnimator.setDisplayedChild(0);
    }

    private void initTimeBucketList() {
        ClubhouseTimeBucketListAdapter x = mTimebucketAdapter = new ClubhouseTimeBucketListAdapter();
        mTimeBucketRecyclerView.setAdapter(x);
    }

    @Override
    public void showLoadingChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(3);
    }

    /**
     * Returning to the calendar clears the presenter's session list and selected positions, so any
     * sessions picked for the previous day are dropped.
     */
    private void showCalendar() {
        mViewAnimator.setDisplayedChild(0);
        mSelectedDateTimeMode = false;
        setSelectItemViews(false);
        mClubHouseBookingPresenter.getBookSessionBeen().clear();
        mClubHouseBookingPresenter.clearSelectedPositions();
        mClubHouseBookingPresenter.updateSelectedBucket();
    }

    /**
     * isClickDate is kept as the inverse of the time mode. Each row gets the active background and
     * icon when it is the selected one. For example, with selection enabled and time mode true,
     * the time texts turn #FFFEFE and the date texts #666666. With selection disabled, both rows
     * use #666666 while the backgrounds still swap.
     */
    private void setSelectItemViews(boolean selectTimeMode) {
        isClickDate = !selectTimeMode;

        int selectedColor = getSelectedColor(selectTimeMode);
        mTimeSelection.setBackgroundResource(getSelectedBgResId(selectTimeMode));
        mSelectTimeNameTv.setTextColor(selectedColor);
        mSelectedTime.setTextColor(selectedColor);
        mChooseTimeNextIv.setImageResource(getSelectedIcon(selectTimeMode));

        mDateSelection.setBackgroundResource(getSelectedBgResId(!selectTimeMode));
        selectedColor = getSelectedColor(!selectTimeMode);
        mSelectDateNameTv.setTextColor(selectedColor);
        mSelectedDate.setTextColor(selectedColor);
        mChooseDateNextIv.setImageResource(getSelectedIcon(!selectTimeMode));
    }

    /**
     * Returns the light colour only when both the argument and mIsEnableSelected are true; every
     * other combination gives #666666.
     */
    private int getSelectedColor(boolean selectTimeMode) {
        int color1 = Color.parseColor("#666666");
        int color2 = Color.parseColor("#FFFEFE");
        int selectedColor;
        if (selectTimeMode && mIsEnableSelected) {
            selectedColor = color2;
        } else {
            selectedColor = color1;
        }

        return selectedColor;
    }

    private int getSelectedIcon(boolean selectTimeMode) {
        return selectTimeMode ? R.drawable.facility_detail_booked_ic_next1 : R.drawable.facility_detail_booked_ic_next2;
    }

    private int getSelectedBgResId(boolean selectTimeMode) {
        return selectTimeMode ? R.drawable.utils_selector_btn_bg : R.drawable.utils_selector_btn_bg3;
    }

    /**
     * Records the success in analytics and clears the time text, then branches on the module's
     * payment settings. With online payment, the point-pay detail page is shown. With offline
     * payment, the server's result message appears in a dialog. Otherwise a plain success dialog
     * is shown. Both dialogs lead to the record list. Finally clickTime reloads the day's
     * sessions.
     */
    @Override
    public void showBookSuccUi(BookFacilityResultBean data, final ArrayList<AvailableBookSessionBean> bookSessions) {
        ChbFacilityBean d = presenter.getChbFacilityBean();
        if (d != null) {
            long facilityId = d.getFacilityId();
            String facilityName = d.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBooksuccess(String.valueOf(facilityId), facilityName);
        }

        mSelectedTime.setText("");

        if (ClubHouseMvpModule.getInstance().isOpenPayment()) {
            {
                BookClubSingleDaySessionHandler p = mClubHouseBookingPresenter.getBookClubSingleDaySessionHandler();
                String facilityResultTime = data.getCurrentServerTime();
                String date = mClubHouseBookingPresenter.getDateToSearch();
                String timeBucket = p.getCurrentSelectSessionsNames();
                final ArrayList<String> payCode = data.getPayCode();
                // No failure reasons are passed to the pay detail page on this path.
                ArrayList<com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem> failReason = null;

                // The page result is ignored. Errors from the returned Observable are only
                // printed.
                getContainerView().showPointPayDetailPage(getActivity(), this, data.getResultMessage(),
                        payCode, d, data.getTotalFee(), facilityResultTime, date,
                        timeBucket, data.getCreateTime(), bookSessions, failReason)
                        .subscribe(new Action1<Result<Fragment>>() {
                            @Override
                            public void call(Result<Fragment> fragmentResult) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        } else if (ClubHouseMvpModule.getInstance().isNeedPayOffline()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(data.getResultMessage())
                    .setCancelable(false)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showInfo(R.string.club_The_booking_record_is_saved_to_Calendar);
                            getContainerView().showRecordList(getContext());
                        }
                    }).create().show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.chb_booked_successfully2))
                    .setCancelable(false)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getContainerView().showRecordList(getContext());
                            showInfo(R.string.club_The_booking_record_is_saved_to_Calendar);
                        }
                    }).create().show();
        }

        // Reloading the sessions in time mode makes the list reflect the slots that were just
        // booked.
        clickTime();
    }

    /**
     * Parses the input with Joda's DateTime constructor, which accepts ISO-8601 text and throws
     * IllegalArgumentException otherwise. It keeps only the day; the pattern's digits and colon
     * are literals, so the output always ends in the fixed text "20:00", whatever time the input
     * had.
     */
    public static String Date_Transform(String input) {
        String output = null;

        DateTime time = new DateTime(input);
        output = time.toString("yyyy-MM-dd 20:00");

        return output;
    }

    @Override
    public void showEmptyTimeSlotUi() {
        mViewAnimator.setDisplayedChild(4);
    }

    /**
     * Does nothing if detail is not loaded. Otherwise it shows the open-time remark twice: in the
     * message child of the session animator and in a dialog with a confirm button.
     */
    @Override
    public void showOpenTimeRemarkDialog() {
        ChbFacilityBean chbFacilityBean = presenter.getChbFacilityBean();
        if (chbFacilityBean == null) return;
        String openTimeRemark = chbFacilityBean.getOpenTimeRemark();
        mViewAnimator.setDisplayedChild(3);
        mMsgTv.setText(openTimeRemark);
        new AlertDialog.Builder(getActivity())
                .setMessage(chbFacilityBean.getOpenTimeRemark())
                .setPositiveButton(R.string.util_text_confirm, null)
                .show();
    }

    /**
     * The picker's minimum is set 10000 milliseconds (ten seconds) before the value supplied by
     * the presenter.
     */
    @Override
    public void setDatePickerMinDate(long minDate) {
        mDatePicker.setMinDate(minDate - 10000);
    }

    @Override
    public void setDatePickerMaxDate(long maxDate) {
        mDatePicker.setMaxDate(maxDate);
    }

    /**
     * The remark is rendered as HTML. This overload also writes the start time into the
     * selected-date field.
     */
    @Override
    public void updateBookTips(String remark, String startTime) {
        mBookingTip.setText(Html.fromHtml(remark));
        mSelectedDate.setText(startTime);
    }

    @Override
    public void updateBookTips(String remark) {
        mBookingTip.setText(Html.fromHtml(remark));
    }

    /**
     * The month is zero-based here, as DatePicker delivers it. The presenter works out the day of
     * week, and the shown time and the presenter's session list are cleared so no slots from
     * another day remain.
     */
    private void changeDate(int year, int month, int day) {
        mClubHouseBookingPresenter.getDayOfWeekByDate(year, month, day);
        mSelectedTime.setText("");
        mClubHouseBookingPresenter.getBookSessionBeen().clear();
    }

    @Override
    public void showSelectDate(String date) {
        mSelectedDate.setText(date);
    }

    /**
     * True while the date row is active. It is only written by setSelectItemViews, as the inverse
     * of time mode.
     */
    boolean isClickDate = false;

    /**
     * Initialises the picker with the change listener, then selects the facility's start date in
     * the calendar and redraws it.
     */
    @Override
    public void returnDateForDatePicker(int year, int month, int day) {
        mDatePicker.init(year, month, day, mDateChangedListener);
        ChbFacilityBean data = presenter.getChbFacilityBean();
        selectDateAndUpdateUi(data.getStartDateTime());
        updateDateUi();
    }

    @Override
    public void showDateView() {
        showCalendar();
    }

    /**
     * A session update that arrives while the date row is active is ignored, so the calendar is
     * not replaced by the list.
     */
    @Override
    public void updateTimeBucket() {
        if (!isClickDate) {
            mViewAnimator.setDisplayedChild(1);
            mTimebucketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingTimeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyTimeListUi() {
        mViewAnimator.setDisplayedChild(4);
    }

    @Override
    public void updateSelectedUi(String title) {
        mSelectedTime.setText(title);
    }

    /**
     * Passes DatePicker's zero-based month straight through to changeDate.
     */
    private DatePicker.OnDateChangedListener mDateChangedListener = new DatePicker.OnDateChangedListener() {
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            changeDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Shows a "no phone" message when detail is missing or has no contact number; otherwise it
     * dials that number.
     */
    public void callClubPhone() {
        ChbFacilityBean d = presenter.getChbFacilityBean();
        if (d == null || TextUtils.isEmpty(d.getContactTel())) {
            showInfo(R.string.no_phone_data);
        } else {
            callPhone(d.getContactTel());
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * The property-list request starts immediately, before anyone subscribes. The returned
     * Observable only captures its subscriber, and the list callbacks later complete it. The
     * dialog type is forwarded to the list request. This needs the facility detail to be loaded,
     * since the facility id is read from it.
     */
    @Override
    public Observable<Boolean> showSwitchPropertyUi(String title, final int dialogType) {
        String facilityId = String.valueOf(presenter.getChbFacilityBean().getFacilityId());
        mGetChbPropertyListPresenter.GetChbPropertyList(title, facilityId, dialogType);

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                mSwitchPropertyUiSubscriber = subscriber;
            }
        });
    }

    private void initGetChbPropertyListPresenter() {
        mGetChbPropertyListPresenter = new GetChbPropertyListPresenter();
        mGetChbPropertyListPresenter.attachView(this);
    }

    private void detachGetChbPropertyListPresenter() {
        mGetChbPropertyListPresenter.detachView(false);
    }

    /**
     * An empty list emits false and completes without showing a dialog. Otherwise the choice
     * dialog takes over the subscriber.
     */
    @Override
    public void showGetChbPropertyListSuccUi(OtherServerInterface.GetChbPropertyListArg arg, final List<ClubPropertyBean> d) {
        if (d.size() <= 0) {
            mSwitchPropertyUiSubscriber.onNext(false);
            mSwitchPropertyUiSubscriber.onCompleted();
            return;
        }

        showPropertyListDialogUi(d);
    }

    /**
     * Builds one address string per property, in list order. The format depends on the global
     * "isSingleBuilding_Key" setting, which is read again for each item. The dialog title shows
     * the current user's address in the non-single format. Cancel completes without emitting.
     * Confirm edits the user's property to the chosen one and emits true.
     */
    public void showPropertyListDialogUi(final List<ClubPropertyBean> mMyProperty) {
        String[] items = new String[mMyProperty.size()];
        int id = 0;
        for (MyPropertyBean p : mMyProperty) {
            boolean isSingleBlock = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
            String address;
            if (isSingleBlock) {
                address = Helper_Address.getAddressFormatString1(getActivity(), p.getBuilding(), p.getFloor(), p.getUnit());
            } else {
                address = Helper_Address.getAddressFormatString(getActivity(), p.getBuilding(), p.getFloor(), p.getUnit());
            }
            items[id] = address;
            ++id;
        }

        // The remembered choice can outlive a shorter list. For example, an index of 3 with only 2
        // properties falls back to the first item.
        if (mCheckedpropertyItem >= items.length) {
            mCheckedpropertyItem = 0;
        }

        ClubHouseUserInterface y = ClubHouseMvpModule.getInstance().getUser();
        String address = Helper_Address.getAddressFormatString(getActivity(), y.getBuilding(), y.getFloor(), y.getUnit());

        String title = String.format(getString(R.string.chb_1), address);

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setSingleChoiceItems(items, mCheckedpropertyItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only records the choice; nothing is applied until the confirm button.
                        mCheckedpropertyItem = i;
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mSwitchPropertyUiSubscriber.onCompleted();
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the last recorded choice. If the user confirms without tapping,
                        // this is the preselected index.
                        final MyPropertyBean p = mMyProperty.get(mCheckedpropertyItem);
                        mMyPropertyOperationPresenter
                                .setShowSuccResuultMessage(false)
                                .editMyProperty(p.getKeyId(), p.getBuilding(), p.getUnit(), p.getFloor());
                        dialogInterface.dismiss();
                        // true is emitted as soon as the edit is requested. The booking retry
                        // follows separately, from showEditMyPropertySuccUi.
                        mSwitchPropertyUiSubscriber.onNext(true);
                        mSwitchPropertyUiSubscriber.onCompleted();
                    }
                }).show();
    }


    /**
     * A failed list request completes the subscriber without emitting any value.
     */
    @Override
    public void showGetChbPropertyListFailUi(OtherServerInterface.GetChbPropertyListArg arg) {
        mSwitchPropertyUiSubscriber.onCompleted();
    }

    /**
     * Index of the checked property. As a field, it keeps the user's last choice across dialog
     * showings.
     */
    int mCheckedpropertyItem = 0;

    private void initMyPropertyOperationPresenter() {
        mMyPropertyOperationPresenter = new MyPropertyOperationPresenter();
        mMyPropertyOperationPresenter.attachView(this);
    }

    private void detachMyPropertyOperationPresenter() {
        mMyPropertyOperationPresenter.detachView(false);
    }

    /**
     * Copies the new building, floor and unit onto the user object, saves it, then asks the
     * booking presenter to book again under the switched property.
     */
    @Override
    public void showEditMyPropertySuccUi(MyPropertyServerInterface.EditMyPropertyArg arg, ResultBean d) {
        arg.getUser()
                .setBuilding(arg.getBuilding())
                .setFloor(arg.getFloor())
                .setUnit(arg.getUnit())
                .commitSave();
        mClubHouseBookingPresenter.book();
    }

    @Override
    public void showEditMyPropertyFailUi(MyPropertyServerInterface.EditMyPropertyArg arg) {

    }

    //日历控件

    DateTime lSelectDates = DateTime.now();

    private DateTime getSelectedDate() {
        return lSelectDates.withTimeAtStartOfDay();
    }

    /**
     * Refreshes the calendar: selectable days, the month header, the highlighted selected day, and
     * colours from the skin accent. The week header switches to English labels when the module's
     * language mode equals Locale.ENGLISH. The click listener is set again on every refresh.
     */
    private void updateDateUi() {
        ChbFacilityBean facilityBean = presenter.getChbFacilityBean();
        mCalendarView.setOptionalDate(getOptionalDate(facilityBean));
        mTextSelectMonth.setText(mCalendarView.getDate());
        mCalendarView.setSelectedDates(getSelectDatesStr());
        int color = SkinCompatResources.getColor(getContext(), R.color.colorAccent);
        mCalendarView.setDaySelectedColor(color);
        mCalendarView.setDayNormalColor(color);

        mCalendarView.setBgColor(getResources().getColor(android.R.color.white));

        mWeekView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mWeekView.setWeekBgColor(getResources().getColor(android.R.color.white));

        mWeekView.setInEng(ClubHouseMvpModule.getInstance()
                .getLanguageMode().equals(Locale.ENGLISH));

        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                // A click with day 0 is ignored.
                if (day == 0) return;
                // Joda's withDate takes a one-based month and keeps the current time of day.
                // selectDateAndUpdateUi later converts the month to zero-based for changeDate.
                DateTime dateTime = DateTime.now().withDate(year, month, day);
                selectDateAndUpdateUi(dateTime);
            }
        });

    }

    /**
     * Despite the local name, the list holds the selectable days as yyyyMMdd strings. It starts at
     * the server's current time and steps one day at a time while strictly before the end time.
     * For example, a server time of 10:00 and an end at 00:00 three days later give three days;
     * the fourth step lands at 10:00 on the end day, which is after the end. A null facility or a
     * server time past the end gives an empty list.
     */
    public List<String> getOptionalDate(ChbFacilityBean facilityBean) {
        List<String> disableTimes = new ArrayList<>();

        if (facilityBean == null) {
            return disableTimes;
        }

        DateTime today = facilityBean.getCurrentServerTime();
        DateTime endDate = facilityBean.getEndDateTime();

        if (today.isAfter(endDate)) {
            return disableTimes;
        }

        int index = 0;
        while (today.plusDays(index).isBefore(endDate)) {
            disableTimes.add(today.plusDays(index).toString("yyyyMMdd"));
            ++index;
        }

        return disableTimes;
    }

    /**
     * Stores the day, hides the bottom button bar when the presenter reports the day cannot be
     * booked, redraws the calendar, then clears the day's sessions with a zero-based month. Any
     * exception is printed and swallowed, so the steps after the failing one are skipped.
     */
    private void selectDateAndUpdateUi(DateTime dateTime) {
        try {
            lSelectDates = dateTime;
            SysRes.setVisibleOrGone(mFuncBtnBottomBar, !mClubHouseBookingPresenter.isCanNotBook8BookSessionBookType(dateTime));
            updateDateUi();
            changeDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same yyyyMMdd format as getOptionalDate so the calendar can match the selected day
     * against its selectable days.
     */
    private List<String> getSelectDatesStr() {
        List<String> d = new ArrayList<>();
        d.add(lSelectDates.toString("yyyyMMdd"));
        return d;
    }

    /**
     * Holds the row views of one session: the time label, the booking-state icon, the member price
     * and the coloured check area behind them.
     */
    static class ClubhouseTimeBucketVh extends RecyclerView.ViewHolder {
        public TextView lCheckBox;
        ImageView lImageView;
        public TextView SessionMemberPriceTv;
        View checkArea;

        ClubhouseTimeBucketVh(View v) {
            super(v);
            lCheckBox = ((TextView) v.findViewById(R.id.timebucketTv_chb_item_time_bucket));
            lImageView = ((ImageView) v.findViewById(R.id.timeBucketIv_chb_item_time_bucket));
            SessionMemberPriceTv = ((TextView) v.findViewById(R.id.SessionMemberPriceTv_chb_item_time_bucket));
            checkArea = v.findViewById(R.id.checkArea_chb_item_time_bucket);
        }

        /**
         * Inflates the row without attaching it, as RecyclerView requires.
         */
        private static ClubhouseTimeBucketVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new ClubhouseTimeBucketVh(layoutInflater.inflate(R.layout.chb_item_time_bucket,
                    parent, false));
        }
    }

    /**
     * Keeps no data of its own. Count and rows are read live from the booking presenter's session
     * list, so notifyDataSetChanged is enough after the presenter updates it.
     */
    public class ClubhouseTimeBucketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ClubhouseTimeBucketVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ClubhouseTimeBucketVh vh = (ClubhouseTimeBucketVh) holder;
            AvailableBookSessionBean data = mClubHouseBookingPresenter.getBookSessionBeen().get(position);
            // A null entry returns early, so a recycled row keeps whatever it showed last.
            if (data == null) return;
            vh.lCheckBox.setText(data.getTimeBucket());
            boolean isSelect = mClubHouseBookingPresenter.isSelected8position(position);
            // Each getObj8BookType1 call passes six candidates and gets back the one matching the
            // session's book type. Here, the first and last cases hide the icon.
            boolean showIcon = data.getObj8BookType1(
                    false, true, true,
                    true, true, false);
            SysRes.setVisibleOrInvisible(vh.lImageView, showIcon);
            int iconRes = data.getObj8BookType1(R.drawable.ic_menu_back,
                    R.drawable.facility_detail_booked_bg_1,
                    R.drawable.facility_detail_booked_bg_2,
                    R.drawable.facility_detail_booked_bg_3,
                    R.drawable.facility_detail_booked_bg_1,
                    R.drawable.ic_menu_back);
            new ImageBuilder().display(vh.lImageView, iconRes);
            // Only the first case changes with selection: white text when selected, black
            // otherwise. Every other case uses the "can not select" colour.
            int colorRes = data.getObj8BookType1(isSelect ? android.R.color.white : android.R.color.black,
                    R.color.chb_booking_slot_canNotSelected,
                    R.color.chb_booking_slot_canNotSelected,
                    R.color.chb_booking_slot_canNotSelected,
                    R.color.chb_booking_slot_canNotSelected,
                    R.color.chb_booking_slot_canNotSelected);
            int color = getResources().getColor(colorRes);
            vh.lCheckBox.setTextColor(color);
            vh.SessionMemberPriceTv.setTextColor(color);
            // The price line is visible only for MTR estates, though its text is always filled in.
            SysRes.setVisibleOrGone(vh.SessionMemberPriceTv, ClubHouseMvpModule.isMtrEstate());
            vh.SessionMemberPriceTv.setText("$"+ Helper_BigDecimal.getDecimalString(data.getSessionMemberPrice()));

            int selectColor = SkinCompatResources.getColor(getContext(), R.color.colorAccent);
            int checkAreaColor = isSelect ?
                    selectColor :
                    getResources().getColor(R.color.white);
            vh.checkArea.setBackgroundColor(checkAreaColor);

            // The position is read at click time with getAdapterPosition, so it stays correct if
            // rows shift after binding. Without reserve permission, the tap is silently ignored.
            OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();
                    if (!ClubHouseMvpModule.getInstance().isEnableCreatorPageReserveBtn()) {
                        return;
                    }
                    mClubHouseBookingPresenter.dealWithTimeBucket(holder.getAdapterPosition());
                }
            };

            vh.itemView.setOnClickListener(onDebouncedClickListener);
        }

        @Override
        public int getItemCount() {
            return mClubHouseBookingPresenter.getBookSessionBeen().size();
        }
    }

    /**
     * Creates the fragment with its facility id. It is Parcelable so the builder can be passed
     * through a Parcel, and the facility id is the only state it writes.
     */
    public static class Builder extends ChbFragmentBuilder<ChbBookingFragment> implements Parcelable {
        private final String mFacilityId;

        public Builder(Context context, String facilityId) {
            super(context);
            mFacilityId = facilityId;
        }

        /**
         * The id is stored as a String argument; createPresenter later parses it to a long.
         */
        @Override
        public ChbBookingFragment create() {
            {
                ChbBookingFragment chbDetailFragment = new ChbBookingFragment();
                Bundle b = new Bundle();
                b.putString(ARG_FacilityId, mFacilityId);
                chbDetailFragment.setArguments(b);
                return chbDetailFragment;
            }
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
            // Writes only the facility id. The Parcel constructor reads it back as the single
            // field, so both must stay in step.
            dest.writeString(mFacilityId);
        }

        protected Builder(Parcel in) {
            mFacilityId = in.readString();
        }
    }
}
