/*
 * Shows the logged-in owner's cached signed handover date and lets them set it with a date-time
 * picker, then opens the slot selection page with that date. Two presenters feed it. The
 * base-class HoaSelectionPresenter pushes a list of handover dates into updateDateListUi to fill a
 * calendar. A GetOtherInfoPresenter, created in createPresenter and attached in onViewCreated,
 * loads the info texts behind three links and answers through the show*OtherInfoUi callbacks. The
 * signed date lives in HoaDataManager's per-user cache, so each picker handler saves there first
 * and then re-reads it through initSelectDatetimeView.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.CalendarView;
import com.welbelia.utils.widget.WeekView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class HoaFulHomeFragment extends RepairBaseFragment<HoaSelectionView, HoaSelectionPresenter> implements HoaSelectionView, GetOtherInfoView {

    public static final String PAGE_TAG = HoaFulHomeFragment.class.getSimpleName();
    TextView mTakeoverAppointment;
    TextView mEssentialDocument;
    TextView mTakeoverFAQ;
    TextView mPropertyTakeoverForm;
    ImageButton mLastMonth;
    TextView mSelectMonth;
    ImageButton mNextMonth;
    WeekView mWeekView;
    CalendarView mCalendarView;
    LinearLayout mDateLl;
    TextView mSelectedDatetimeTv;
    LinearLayout mSelectedDatetimeLl;
    /**
     * Second presenter, for the info links; createPresenter is the only place it is assigned, and
     * it is attached and detached together with the view.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so it must not touch the view fields; initArgs has an empty
        // body.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.hoa_creator_ful_fragment_home, container, false);
        ButterKnife.bind(this,lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Attaching after uiAction means the views the presenter's callbacks write to are already
        // found; this depends on createPresenter having assigned mGetOtherInfoPresenter earlier.
        mGetOtherInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mGetOtherInfoPresenter.detachView(false);
    }

    @Override
    public HoaSelectionPresenter createPresenter() {
        // Built here as a side effect so it exists before onViewCreated attaches it; the returned
        // presenter becomes the base-class presenter read by updateDateListUi.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        return new HoaSelectionPresenter("");
    }

    /**
     * This callback and the HoaSelectionView callbacks down to showSelectedHoaSlotUiAction all
     * have empty bodies, so presenter calls to them change nothing on this page.
     */
    @Override
    public void showLoadingHoaSlotListUi() {

    }

    @Override
    public void showHoaSlotListUi() {

    }

    @Override
    public void showEmptyHoaSlotListUi() {

    }

    @Override
    public void showFailHoaSlotListUi() {

    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer carTotal) {

    }

    @Override
    public void showLoadingUi() {

    }

    @Override
    public void go2commitOwnerInfoUi(HoaSlotBean selectHoaSlotBean) {

    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean selectedHoa) {

    }

    void dataAction(){
        initArgs();
    }

    void uiAction(){
        // getView() only returns the inflated layout once onCreateView has returned, which is why
        // uiAction runs from onViewCreated rather than onAttach.
        findViews(getView());
        initUI();
    }

    /**
     * Assigns every widget field by id from the inflated layout; the click wiring in
     * setOnInteractListener needs these to be non-null.
     */
    private void findViews(View pView) {
        mTakeoverAppointment = (TextView) pView.findViewById(R.id.Takeover_Appointment_hoa_ful_fragment_home);
        mEssentialDocument = (TextView) pView.findViewById(R.id.Essential_Document_hoa_ful_fragment_home);
        mTakeoverFAQ = (TextView) pView.findViewById(R.id.Takeover_FAQ_hoa_ful_fragment_home);
        mPropertyTakeoverForm = (TextView) pView.findViewById(R.id.PropertyTakeoverForm_hoa_ful_fragment_home);
        mLastMonth = (ImageButton) pView.findViewById(R.id.last_month_hoa_ful_fragment_home);
        mSelectMonth = (TextView) pView.findViewById(R.id.SelectMonth_hoa_ful_fragment_home);
        mNextMonth = (ImageButton) pView.findViewById(R.id.next_month_hoa_ful_fragment_home);
        mWeekView = (WeekView) pView.findViewById(R.id.WeekView_hoa_ful_fragment_home);
        mCalendarView = (CalendarView) pView.findViewById(R.id.calendarView_hoa_ful_fragment_home);
        mDateLl = (LinearLayout) pView.findViewById(R.id.DateLl_hoa_ful_fragment_home);
        mSelectedDatetimeTv = (TextView) pView.findViewById(R.id.selectedDatetimeTv_hoa_creator_ful_fragment_home);
        mSelectedDatetimeLl = (LinearLayout) pView.findViewById(R.id.selectedDatetimeLl_hoa_creator_ful_fragment_home);
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.hoa_local_Takeover);

        initSelectDatetimeView();
    }

    /**
     * Re-reads the signed date from the cache on every call, so it serves both for first display
     * and for refreshing after a picker saves a new value.
     */
    private void initSelectDatetimeView() {
        UserInterface lUser = null;
        try {
            lUser = getUser_2();
            DateTime lSignedDateCache = HoaDataManager.getSignedDateCache(lUser);
            boolean lHasDate = lSignedDateCache != null;
            // The selected-date row is shown only when the cache holds a date for this user, and
            // hidden when it is null.
            SysRes.setVisibleOrGone(mSelectedDatetimeLl, lHasDate);
            if(lHasDate){
                // Formats as four-digit year, month and day, then 24-hour hours and minutes.
                mSelectedDatetimeTv.setText(lSignedDateCache.toString("yyyy-MM-dd HH:mm"));
            }
        } catch (UserNotLoginException e) {
            // With no logged-in user the row's visibility and text are left as they were.
            e.printStackTrace();
        }
    }

    private void initArgs() {
    }

    /**
     * 設置用戶動作。
     */
    private void setOnInteractListener() {
        // Tapping the selected-date row reopens the picker so the owner can change the cached
        // signed date.
        mSelectedDatetimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                showInfo(R.string.hoa_local_select_assignment_date);
                UserInterface lUser;
                try {
                    lUser = getUser_2();
                } catch (UserNotLoginException e) {
                    // Without a logged-in user the tap ends here, after the info message but
                    // before any picker opens.
                    return;
                }
                final UserInterface finalLUser = lUser;
                DateTime lDateTime = HoaDataManager.getSignedDateCache(lUser);
                // The picker starts from the currently cached date, which may be null.
                showDateTimePickerUiAction(lDateTime, null, null)
                        .subscribe(new Action1<DateTime>() {
                            @Override
                            public void call(DateTime pDateTime) {
                                // Saving before initSelectDatetimeView matters because that method
                                // reads the date back from the cache, not from pDateTime.
                                HoaDataManager.saveSignedDateCache(pDateTime, finalLUser);
                                initSelectDatetimeView();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        // Takeover appointment: goes straight to slot selection when a signed date is cached, and
        // otherwise first asks the owner to pick one.
        mTakeoverAppointment.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                DateTime lSelectDates;
                UserInterface lUser;
                try {
                    lUser = getUser_2();
                } catch (UserNotLoginException e) {
                    return;
                }
                final UserInterface finalLUser1 = lUser;
                final DateTime finalLSelectDates = lSelectDates = HoaDataManager.getSignedDateCache(lUser);
                if(lSelectDates != null){
                    // With a cached date no dialog or picker is shown.
                    getContainerView().showHoaSelectionPage(finalLSelectDates);
                }else{
                    // Reached only when no date is cached; confirming opens the picker, and
                    // cancelling just closes the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(R.string.hoa_local_select_assignment_date)
                            .setCancelable(true)
                            .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface pDialogInterface, int pI) {
                                    pDialogInterface.dismiss();
                                    // finalLSelectDates is always null in this branch, so the
                                    // picker opens with no preset date.
                                    showDateTimePickerUiAction(finalLSelectDates, null, null)
                                            .subscribe(new Action1<DateTime>() {
                                                @Override
                                                public void call(DateTime pDateTime) {
                                                    HoaDataManager.saveSignedDateCache(pDateTime, finalLUser1);
                                                    initSelectDatetimeView();
                                                    // Navigates only after the pick is saved and the row
                                                    // refreshed, so the cache and the row match the date
                                                    // handed to the selection page.
                                                    getContainerView().showHoaSelectionPage(pDateTime);
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            })
                            .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface pDialogInterface, int pI) {
                                    pDialogInterface.dismiss();
                                }
                            }).create().show();

                }
            }
        });
        mPropertyTakeoverForm.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Type 650; showOtherInfoUi gives this type the reminder title.
                mGetOtherInfoPresenter.getOtherInfo(650);
            }
        });
        mEssentialDocument.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Type 4; showOtherInfoUi gives this type the required-documents title.
                mGetOtherInfoPresenter.getOtherInfo(4);
            }
        });
        mTakeoverFAQ.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Type 651; showOtherInfoUi gives this type the takeover-procedure title.
                mGetOtherInfoPresenter.getOtherInfo(651);
            }
        });
        mLastMonth.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The month label is refreshed from the calendar after it moves, so the label
                // follows whatever month CalendarView now shows.
                mCalendarView.setLastMonth();
                mSelectMonth.setText(mCalendarView.getDate());
            }
        });
        mNextMonth.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mCalendarView.setNextMonth();
                mSelectMonth.setText(mCalendarView.getDate());
            }
        });
    }

    @Override
    public void updateDateListUi() {
        // Called by the selection presenter once its date list is ready; it opens the date panel
        // and limits the calendar to the returned dates.
        ArrayList<HoaDate> lHoaDateList = presenter.getHoaDateList();
        SysRes.setVisibleOrGone(mDateLl, true);
        // Past dates are blocked and every date is set non-optional before the presenter's dates
        // are passed in, so the listed dates are applied last.
        mCalendarView.disableDateBeforeToday();
        mCalendarView.setAllDateOptional(false);
        mCalendarView.setOptionalDate(getOptionalDate(lHoaDateList));

        mSelectMonth.setText(mCalendarView.getDate());

        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                // A zero day returns early, with no navigation and with the panel left open.
                if(day == 0){
                    return;
                }

                try{
                    DateTime lDateTime = DateTime.now();
                    // withDate keeps the current time of day and replaces only year, month and
                    // day; an out-of-range combination throws and is caught below.
                    lDateTime = lDateTime.withDate(year, month, day);
                    getContainerView().showHoaSelectionPage(lDateTime);
                }catch (Exception pE){
                    pE.printStackTrace();
                }
                // Hides the date panel after any non-zero day tap, whether or not navigation
                // succeeded.
                SysRes.setVisibleOrGone(mDateLl, false);
            }
        });
        // Tapping the panel's background closes it without choosing a date.
        mDateLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SysRes.setVisibleOrGone(mDateLl, false);
            }
        });
    }

    /**
     * Turns handover dates into the string keys passed to CalendarView.setOptionalDate; a null
     * list gives an empty list, and duplicates are kept.
     */
    public List<String> getOptionalDate(ArrayList<HoaDate> pHoaDateList){
        List<String> lResult = new ArrayList<>();
        if(pHoaDateList == null){
            return lResult;
        }

        for(HoaDate lHoaDate : pHoaDateList){
            // Each entry becomes eight digits: year, month, day, with no separators.
            lResult.add(lHoaDate.getHandoverHouseDateTime().toString("yyyyMMdd"));
        }
        return lResult;
    }

    @Override
    public void showOtherInfoUi(int pType) {
        // Ends the loading dialog opened by showLoadingOtherInfoUi before showing the tip.
        dismissLoadingDialog();
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lTitle;
        switch (pType){
            case 4:
                lTitle = getString(R.string.hoa_local_required_documents);
                break;
            case 650:
                lTitle = getString(R.string.hoa_local_reminder);
                break;
            case 651:
                lTitle = getString(R.string.hoa_local_takeover_procedure);
                break;
            // Any type other than 4, 650 or 651 falls back to the required-documents title.
            default:
                lTitle = getString(R.string.hoa_local_required_documents);
                break;
        }
        // The content comes from the presenter's last loaded bean rather than from a callback
        // argument.
        String lContent = lOtherInfoBean.getContent();
        getContainerView().showHoaTip(lTitle, lContent);
    }

    @Override
    public void showLoadingOtherInfoUi(int pType) {
        // The loading dialog stays up until one of the show, empty or fail callbacks dismisses it.
        showLoadingDialog(false);
    }

    @Override
    public void showEmptyOtherInfoUi(int pType) {
        // On an empty result the dialog just closes and no tip is shown.
        dismissLoadingDialog();
    }

    @Override
    public void showFailOtherInfoUi(int pType) {
        // On failure the dialog just closes and no message is shown.
        dismissLoadingDialog();
    }

    /**
     * Creates this page with an empty arguments bundle and names it by PAGE_TAG.
     */
    public static class Builder extends RepairFragmentBuilder<HoaFulHomeFragment> implements Parcelable {

        public Builder(Context pContext) {
            super(pContext);
        }

        @Override
        public HoaFulHomeFragment create() {
            HoaFulHomeFragment lFragment = new HoaFulHomeFragment();
            lFragment.setArguments(new Bundle());
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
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

    }
}
