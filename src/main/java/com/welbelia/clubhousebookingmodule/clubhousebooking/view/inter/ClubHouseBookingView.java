/*
 * Callbacks the booking presenter uses to drive the booking screen. They cover date picker bounds
 * and selection, time slot and time list states, booking tips, success with the booked sessions,
 * and calendar events. Two methods return Observable<Boolean>, so the presenter can wait for the
 * user's answer to a captcha or a property switch prompt before continuing.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import android.content.res.Resources;

import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

import rx.Observable;

public interface ClubHouseBookingView extends HkBadAuthorityHandlerView, CalendarEventView {
    Resources getResources();

    Observable<Boolean> showCaptchaDialogObservable();

    void showOpenTimeRemarkDialog();

    /**
     * Takes epoch milliseconds as the earliest selectable date; setDatePickerMaxDate sets the
     * upper bound the same way.
     */
    void setDatePickerMinDate(long currentTime);

    void showSelectDate(String dateFormat);

    void updateSelectedUi(String selectedTitle);

    void showEmptyTimeSlotUi();

    void showDateView();

    void updateTimeBucket();

    void updateBookTips(String bookingRemark);

    void returnDateForDatePicker(int year, int month, int dayOfMonth);

    void setDatePickerMaxDate(long timeInMillis);

    void showBookSuccUi(BookFacilityResultBean bean,ArrayList<AvailableBookSessionBean> listDialog);

    /**
     * An overload of updateBookTips that takes a second, separate important-rules string.
     */
    void updateBookTips(String bookRuleString, String impBookRuleString);
    Observable<Boolean> showSwitchPropertyUi(String propertyName, int propertyId);

    void showLoadingTimeListUi();

    void showEmptyTimeListUi();
}
