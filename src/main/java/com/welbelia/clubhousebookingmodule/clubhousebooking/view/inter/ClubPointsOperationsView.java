/*
 * View for the booking payment page: counter payment success, plus calendar, user and
 * bad-authority handling.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * 预订付款页：柜台付款、付款成功后写入日历
 */
public interface ClubPointsOperationsView extends HkBadAuthorityHandlerView, CalendarEventView, UserBadAuthorityView<UserInterface> {
    /**
     * Receives the same arg the presenter was given, with its user set, and is only called when
     * the result type is 1.
     */
    void showCounterReservationsSuccUi(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg arg, BookFacilityResultBean resultBean);

    /** 写入日历之后（无论成功与否） */
    void showInsertCalendarAfterUi();
}
