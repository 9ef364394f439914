package com.welbelia.clubhousebookingmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceV3;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.CancelBookingResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter.QrCodePageAdapter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbBookingDetailAct;
import com.welbelia.fun.clubhousebooking.ClubHouseBookingActivity;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Clubhouse booking (jobs CH01-CH06) through the app's own code, from the home page, against the
 * backend stand-in (seeded facilities: 1 tennis court, HK$50 a session; 2 study room, free;
 * 3 swimming pool, no booking).
 */
public class ClubhouseJobsTest extends JobTest {

    /** The view in the tree with exactly this text, or null. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out a list (Robolectric lays out nothing by itself) so that its rows exist. */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 20000);
    }

    /** The row of a list with the text; the list is laid out first. */
    static View row(final RecyclerView list, final String text) throws InterruptedException {
        final View[] found = new View[1];
        waitUntil("a row \"" + text + "\"", new Condition() {
            @Override
            public boolean holds() {
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (withText(list.getChildAt(i), text) != null) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Home → the clubhouse tile: the facility page. */
    private ClubHouseBookingActivity openClubhouse() throws InterruptedException {
        MainActivity main = logInToMain();
        waitUntil("the settings", new Condition() {
            @Override
            public boolean holds() {
                return AppConfiguration.getInstance().getSettingInfo() != null;
            }
        });
        tapHomeTile(main, com.welbelia.basic.R.string.hkUtils_home_title_clubhouse_booking);
        return launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
    }

    /** CH01: the clubhouse tile opens the facility list from GetFacilityNameList. */
    @Test
    public void ch01_browseFacilities() throws InterruptedException {
        ClubHouseBookingActivity chb = openClubhouse();
        RecyclerView list = (RecyclerView) view(chb, R.id.club_house_booking_list);
        assertNotNull(row(list, "Tennis court"));
        assertNotNull(row(list, "Study room"));
        assertNotNull(row(list, "Swimming pool"));
    }

    /** The HTML last loaded into a web view (the page's own or the one inside a view group). */
    static String html(View v) {
        if (v instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            return data == null ? "" : data.data;
        }
        String found = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && found.isEmpty(); i++) {
                found = html(((ViewGroup) v).getChildAt(i));
            }
        }
        return found;
    }

    static void waitForHtml(final View v, final String part) throws InterruptedException {
        waitUntil("a page with \"" + part + "\"", new Condition() {
            @Override
            public boolean holds() {
                return html(v).contains(part);
            }
        });
    }

    /** CH02: a facility without booking opens its details (schedule page); the title bar's rules button opens the booking rules. */
    @Test
    public void ch02_facilityDetailsAndRules() throws InterruptedException {
        ClubHouseBookingActivity chb = openClubhouse();
        RecyclerView list = (RecyclerView) view(chb, R.id.club_house_booking_list);
        row(list, "Swimming pool").performClick();
        idle();
        waitForHtml(view(chb, R.id.schedule_remark), "No booking needed");
        assertEquals("Swimming pool", ((TextView) view(chb, R.id.pageTitleTv_chb_title_bar)).getText().toString());

        chb.onBackPressed();
        idle();
        view(chb, R.id.integer_rule_chb_title_bar).performClick();
        idle();
        waitForHtml(view(chb, R.id.webview_chb_fragment_rule), "Book up to 7 days ahead");
    }

    /** From the facility list, a facility that needs booking opens its booking page (a new page of the host). */
    private ClubHouseBookingActivity openBooking(String facility) throws InterruptedException {
        ClubHouseBookingActivity chb = openClubhouse();
        row((RecyclerView) view(chb, R.id.club_house_booking_list), facility).performClick();
        final ClubHouseBookingActivity booking = launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
        waitForReplies();
        waitForTitle(booking, facility);
        return booking;
    }

    static void waitForTitle(final ClubHouseBookingActivity chb, final String title) throws InterruptedException {
        waitUntil("the title " + title, new Condition() {
            @Override
            public boolean holds() {
                return title.contentEquals(((TextView) view(chb, R.id.pageTitleTv_chb_title_bar)).getText());
            }
        });
    }

    /** The session tab, then the first free session (a booked one shows its mark); returns its time. The
     *  row is tapped again while a late reload of the page has dropped the choice. */
    static String chooseFreeSession(ClubHouseBookingActivity booking) throws InterruptedException {
        view(booking, R.id.rly_time_selection).performClick();
        final RecyclerView sessions = (RecyclerView) view(booking, R.id.timebucker_list);
        final TextView chosen = (TextView) view(booking, R.id.tv_select_time_chb_fragment_booking_operation);
        final String[] time = new String[1];
        waitUntil("a free session chosen", new Condition() {
            @Override
            public boolean holds() {
                if (time[0] != null && chosen.getText().toString().contains(time[0])) {
                    return true;
                }
                layOut(sessions);
                for (int i = 0; i < sessions.getChildCount(); i++) {
                    View row = sessions.getChildAt(i);
                    if (row.findViewById(R.id.timeBucketIv_chb_item_time_bucket).getVisibility() != View.VISIBLE) {
                        time[0] = ((TextView) row.findViewById(R.id.timebucketTv_chb_item_time_bucket)).getText().toString();
                        row.performClick();
                        idle();
                        return false;
                    }
                }
                return false;
            }
        });
        return time[0];
    }

    /** The date tab, then the day in the calendar (the next month first when the day is in it); returns the day as the app sends it. */
    static String chooseDay(ClubHouseBookingActivity booking, java.time.LocalDate day) {
        view(booking, R.id.rly_date_selection).performClick();
        idle();
        if (day.getMonthValue() != java.time.LocalDate.now().getMonthValue()) {
            view(booking, R.id.next_month_chb_fragment_booking_operation).performClick();
            idle();
        }
        View calendar = view(booking, R.id.calendarView_chb_fragment_booking_operation);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        float x = (index % 7 + 0.5f) * 700 / 7f;
        float y = (index / 7 + 0.5f) * calendar.getHeight() / 6f;
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return day + "T00:00:00";
    }

    /** Book, then Yes in the confirmation. */
    static void book(ClubHouseBookingActivity booking) {
        // the user's part: the calendar permission is granted when asked
        shadowOf(booking.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        view(booking, R.id.btn_book).performClick();
        idle();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** CH03: a free facility: a date from the calendar, a session, Book, Yes; the stand-in's answer shows, Confirm opens my
     *  bookings with it, and the booking is in the device's calendar. */
    @Test
    public void ch03_bookSession() throws InterruptedException {
        final ClubHouseBookingActivity booking = openBooking("Study room");
        String day = chooseDay(booking, java.time.LocalDate.now().plusDays(2));
        assertEquals(new org.joda.time.DateTime(day).toString("yyyy-MM-dd (E)"),
                ((TextView) view(booking, R.id.tv_select_date_chb_fragment_booking_operation)).getText().toString());
        chooseFreeSession(booking);
        book(booking);
        positive(waitForDialog("Booked."));
        idle();
        row((RecyclerView) view(booking, R.id.rv_chb_fragment_record_list), "Study room");
        // the booking is in the device's calendar too
        try (android.database.Cursor c = mApp.getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[]{android.provider.CalendarContract.Events.TITLE}, null, null, null)) {
            boolean found = false;
            while (c != null && c.moveToNext()) {
                found |= c.getString(0).contains("Study room");
            }
            assertTrue(found);
        }
    }

    /** The view in the tree whose text has this part, or null. */
    public static View containing(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = containing(((ViewGroup) v).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the positive button of an alert dialog (platform, support or AndroidX). */
    static void positive(Dialog d) {
        View button = d.findViewById(android.R.id.button1);
        assertNotNull(button);
        button.performClick();
        idle();
    }

    /** Waits for a showing dialog with a text that has this part. */
    public static Dialog waitForDialog(final String part) throws InterruptedException {
        final Dialog[] found = new Dialog[1];
        waitUntil("a dialog with \"" + part + "\"", new Condition() {
            @Override
            public boolean holds() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && containing(d.getWindow().getDecorView(), part) != null) {
                        found[0] = d;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** CH04: a charged session opens the payment page with the stand-in's order (CreatePaymentOrder); pay at
     *  the counter (PayOffLine), Confirm: the booking is saved and the page closes. */
    @Test
    public void ch04_payAtCounter() throws InterruptedException {
        final ClubHouseBookingActivity booking = openBooking("Tennis court");
        chooseFreeSession(booking);
        book(booking);
        waitUntil("the payment page", new Condition() {
            @Override
            public boolean holds() {
                View price = booking.findViewById(R.id.priceTv_clubpoints_booking_fragment);
                return price != null && ((TextView) price).getText().toString().startsWith("$50");
            }
        });
        assertEquals("Tennis court", ((TextView) view(booking, R.id.nameTv_clubpoints_booking_fragment)).getText().toString());
        view(booking, R.id.Cash_clubpoints_booking_fragment).performClick();
        Dialog paid = waitForDialog("Please pay HK$50.00 at the clubhouse counter");
        paid.findViewById(R.id.confirmTv_clubpoints_dialog_point_pay_suc).performClick();
        waitUntil("the page to close", new Condition() {
            @Override
            public boolean holds() {
                return booking.isFinishing();
            }
        });
    }

    /** Home → the drawer's booking record: my bookings (seeded: 1 paid, 2 waiting for online payment, 3 to pay at the counter). */
    private ClubHouseBookingActivity openMyBookings() throws InterruptedException {
        MainActivity main = logInToMain();
        waitForReplies(); // the drawer's item acts on the drawer's own settings
        view(main, com.welbelia.countrygarden.altissimo.R.id.booking_record_main_fragment_left_menu).performClick();
        return launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
    }

    static View button(View row, int id) {
        View b = row.findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        return b;
    }

    /** CH05: my bookings from the drawer; a booking to pay at the counter is cancelled (CancelBooking) and shows as cancelled. */
    @Test
    public void ch05_myBookingsCancel() throws InterruptedException {
        ClubHouseBookingActivity chb = openMyBookings();
        RecyclerView list = (RecyclerView) view(chb, R.id.rv_chb_fragment_record_list);
        row(list, "Session: 09:00~10:00 2030-06-03");
        View toCancel = row(list, "Session: 11:00~12:00 2030-06-05");
        assertEquals("Booked", ((TextView) toCancel.findViewById(R.id.booked_state_chb_item_clubhouse_booking_record)).getText().toString());
        button(toCancel, R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).performClick();
        idle();
        positive(waitForDialog("Cancel this booking?"));
        waitForDialog("The booking is cancelled.");
        final RecyclerView reloaded = list;
        waitUntil("the booking shown cancelled", new Condition() {
            @Override
            public boolean holds() {
                try {
                    View r = row(reloaded, "Session: 11:00~12:00 2030-06-05");
                    return "Cancelled".contentEquals(((TextView) r.findViewById(R.id.booked_state_chb_item_clubhouse_booking_record)).getText());
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** CH05: a cancel that carries the payment's trading number (CancelBooking's six-argument form) goes out with
     *  the user's token, so the stand-in cancels the booking (seeded 3, to pay at the counter). */
    @Test
    public void ch05_cancelWithTradingNumber() throws InterruptedException {
        logInToMain();
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        final Object[] reply = new Object[1];
        new ModelSource<CancelBookingResultBean>(module.getContext(), module.getBgServerOption(),
                new ClubHouseBookingServerInterfaceV3.CancelBooking(1, 3, module.getUser().getUserId(),
                        module.getUser().getUserToken(), "PC3", 1),
                s -> new Gson().fromJson(s, CancelBookingResultBean.class))
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<CancelBookingResultBean>createPreHandleErrorcodeFunc())
                .setMode(2).Observable().subscribe(r -> reply[0] = r, e -> reply[0] = e);
        waitUntil("the reply", () -> reply[0] != null);
        assertTrue(String.valueOf(reply[0]), reply[0] instanceof CancelBookingResultBean);
        assertEquals(1, ((CancelBookingResultBean) reply[0]).getResultType());
    }

    /** CH05: the bookings of a group (GetBookListByGroupId) asked with the group id that the argument is made with. */
    @Test
    public void ch05_groupsBookingsByTheGivenGroupId() throws InterruptedException {
        logInToMain();
        ClubHouseBookingServerInterfaceV3.GetBookListByGroupIdArg arg = new ClubHouseBookingServerInterfaceV3.GetBookListByGroupIdArg("G2");
        arg.setUser(ClubHouseMvpModule.getInstance().getUser());
        final Object[] reply = new Object[1];
        ChbDataManager.GetBookListByGroupIdObservable(arg).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        waitUntil("the reply", () -> reply[0] != null);
        assertTrue(String.valueOf(reply[0]), reply[0] instanceof java.util.List);
        List<RecordListItem> group = (List<RecordListItem>) reply[0];
        assertEquals(1, group.size());
        assertEquals(2, group.get(0).getBookId());
    }

    /** CH05: a free booking (the stand-in's charge is 0.0) reads "Confirmed" in my bookings, not "Paid". */
    @Test
    public void ch05_freeBookingReadsConfirmed() throws InterruptedException {
        final ClubHouseBookingActivity booking = openBooking("Study room");
        chooseDay(booking, java.time.LocalDate.now().plusDays(5));
        chooseFreeSession(booking);
        book(booking);
        positive(waitForDialog("Booked."));
        View booked = row((RecyclerView) view(booking, R.id.rv_chb_fragment_record_list), "Study room");
        assertEquals("Confirmed", ((TextView) booked.findViewById(R.id.booked_state_chb_item_clubhouse_booking_record)).getText().toString());
    }

    /** CH05 → CH04: a booking waiting for online payment offers Pay (GetBookListByGroupId), which opens
     *  its payment order; leaving and confirming drops the order (DeletePaymentOrder) and closes the page. */
    @Test
    public void ch05_payPendingBookingThenLeave() throws InterruptedException {
        final ClubHouseBookingActivity chb = openMyBookings();
        View pending = row((RecyclerView) view(chb, R.id.rv_chb_fragment_record_list), "Session: 10:00~11:00 2030-06-04");
        assertEquals(View.GONE, pending.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
        button(pending, R.id.pay_booking_btn_chb_item_clubhouse_booking_record).performClick();
        waitUntil("the payment page with its order", new Condition() {
            @Override
            public boolean holds() {
                View time = chb.findViewById(R.id.paymentTimeTv_clubpoints_booking_fragment);
                return time != null && time.isShown() && ((TextView) time).getText().length() > 0;
            }
        });
        assertEquals("10:00~11:00", ((TextView) view(chb, R.id.bookTimeTv_clubpoints_booking_fragment)).getText().toString());
        chb.onBackPressed();
        idle();
        positive(waitForDialog("Cancel payment"));
        waitUntil("the page to close", new Condition() {
            @Override
            public boolean holds() {
                return chb.isFinishing();
            }
        });
    }

    /** CH06: a paid booking in my bookings opens its entry QR codes (GetQrCode): one page with the code's image and time. */
    @Test
    public void ch06_bookingQrCodes() throws InterruptedException {
        ClubHouseBookingActivity chb = openMyBookings();
        row((RecyclerView) view(chb, R.id.rv_chb_fragment_record_list), "Session: 09:00~10:00 2030-06-03").performClick();
        final ChbBookingDetailAct detail = launch(ChbBookingDetailAct.class, waitForStarted(ChbBookingDetailAct.class));
        assertEquals("Tennis court", ((TextView) view(detail, R.id.bookingNameTv)).getText().toString());
        final ViewPager pages = (ViewPager) view(detail, R.id.viewPager);
        waitUntil("the QR code pages", new Condition() {
            @Override
            public boolean holds() {
                return pages.getAdapter() != null && pages.getAdapter().getCount() == 1;
            }
        });
        View page = ((QrCodePageAdapter) pages.getAdapter()).getList().get(0);
        assertEquals("2030-06-03 09:00-10:00", ((TextView) page.findViewById(R.id.timeTv)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.qrCodeImv)).getDrawable());
    }

    /** CH03, the stand-in's rule on the most sessions a day (tennis: 2): with two sessions of a day
     *  already booked, booking the third shows the stand-in's message and books nothing. */
    @Test
    public void ch03_mostSessionsADayIsRefused() throws Exception {
        final ClubHouseBookingActivity booking = openBooking("Tennis court");
        String day = chooseDay(booking, java.time.LocalDate.now().plusDays(3));
        for (int slot = 1; slot <= 3; slot++) {
            backend("BookFacility", "{\"FacilityId\":1,\"DateToBook\":\"" + day + "\",\"BookCodeList\":\"" + slot + "\"}");
        }
        chooseFreeSession(booking);
        book(booking);
        waitUntil("the stand-in's message", new Condition() {
            @Override
            public boolean holds() {
                CharSequence toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.toString().equals("The most sessions a day for this facility is 2");
            }
        });
        assertTrue(backend("GetAvaliableSessionsByDate", "{\"FacilityId\":1,\"DateToSearch\":\"" + day + "\"}")
                .contains("\"BookType\": 0"));
    }

    /** CH01's error path: when the login has ended on the stand-in (1006), the facility page shows the app's own message. */
    @Test
    public void ch01_endedLoginShowsItsMessage() throws Exception {
        MainActivity main = logInToMain();
        waitUntil("the settings", new Condition() {
            @Override
            public boolean holds() {
                return AppConfiguration.getInstance().getSettingInfo() != null;
            }
        });
        backend("UserLogout", "{}");
        tapHomeTile(main, com.welbelia.basic.R.string.hkUtils_home_title_clubhouse_booking);
        ClubHouseBookingActivity chb = launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
        waitForDialog(chb.getString(com.welbelia.basic.R.string.utils_User_tips_1006));
    }

    /** The captcha view of the showing captcha dialog. */
    static com.dingxiang.mobile.captcha.DXCaptchaView captcha() throws InterruptedException {
        final com.dingxiang.mobile.captcha.DXCaptchaView[] found = new com.dingxiang.mobile.captcha.DXCaptchaView[1];
        waitUntil("the captcha dialog", new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof com.welbelia.utils.captcha.CaptchaDialog && d.isShowing()) {
                    ViewGroup content = (ViewGroup) d.findViewById(android.R.id.content);
                    found[0] = (com.dingxiang.mobile.captcha.DXCaptchaView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
                    return true;
                }
                return false;
            }
        });
        return found[0];
    }

    /** CH03 in an MTR estate (seed user mtr, estate 13, merchant 480ABC57117D96CF as that estate's app build sets it):
     *  Book shows the captcha; a failed captcha books nothing; the captcha service's success event books; the unit's
     *  limit (1 a day, already used) offers the user's other property, which books. */
    @Test
    public void ch03_mtrEstateCaptchaAndProperty() throws Exception {
        MainActivity main = launch(MainActivity.class, logIn("mtr", "mtr12345"));
        com.welbelia.basic.pub.model.bean.EstateBean estate = AppConfiguration.getInstance().getCurrentSelectedEstate();
        AppConfiguration.getInstance().setCurrentSelectedEstate(new com.welbelia.basic.pub.model.bean.EstateBean(
                "480ABC57117D96CF", estate.getAppEstateId(), estate.getName(), "", "", "", "")).commitSave();
        com.welbelia.basic.AppApplication.initModuleConfig();
        waitUntil("the settings", new Condition() {
            @Override
            public boolean holds() {
                return AppConfiguration.getInstance().getSettingInfo() != null;
            }
        });
        tapHomeTile(main, com.welbelia.basic.R.string.hkUtils_home_title_clubhouse_booking);
        ClubHouseBookingActivity chb = launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
        row((RecyclerView) view(chb, R.id.club_house_booking_list), "Function room").performClick();
        final ClubHouseBookingActivity booking = launch(ClubHouseBookingActivity.class, waitForStarted(ClubHouseBookingActivity.class));
        waitForTitle(booking, "Function room");
        final java.time.LocalDate date = java.time.LocalDate.now().plusDays(2);
        final String day = chooseDay(booking, date);
        final TextView dayShown = (TextView) view(booking, R.id.tv_select_date_chb_fragment_booking_operation);
        waitUntil("the day to stay chosen", new Condition() {
            int stable;

            @Override
            public boolean holds() {
                if (!new org.joda.time.DateTime(day).toString("yyyy-MM-dd (E)").contentEquals(dayShown.getText())) {
                    stable = 0;
                    chooseDay(booking, date);
                    return false;
                }
                return ++stable > 25;
            }
        });
        backend("BookFacility", "{\"FacilityId\":4,\"DateToBook\":\"" + day + "\",\"BookCodeList\":\"41\"}");
        assertTrue(chooseFreeSession(booking).startsWith("15:00"));
        assertEquals(new org.joda.time.DateTime(day).toString("yyyy-MM-dd (E)"), dayShown.getText().toString());
        shadowOf(booking.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        String sessions = "{\"FacilityId\":4,\"DateToSearch\":\"" + day + "\"}";

        view(booking, R.id.btn_book).performClick();
        java.util.Map<String, String> failed = new java.util.HashMap<>();
        failed.put("error", "wrong slide");
        captcha().onServiceEvent(com.dingxiang.mobile.captcha.DXCaptchaEvent.DXCAPTCHA_FAIL, failed);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), booking.getString(R.string.util_text_cancel)).performClick();
        idle();
        assertTrue(backend("GetAvaliableSessionsByDate", sessions).contains("\"BookType\": 0"));

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        view(booking, R.id.btn_book).performClick();
        java.util.Map<String, String> passed = new java.util.HashMap<>();
        passed.put("token", "dx-token-1");
        captcha().onServiceEvent(com.dingxiang.mobile.captcha.DXCaptchaEvent.DXCAPTCHA_SUCCESS, passed);
        idle();
        Dialog units = waitForDialog("Book for which property?");
        ((android.app.AlertDialog) units).getListView().performItemClick(null, 0, 0);
        positive(units);
        positive(waitForDialog("Booked."));
        assertTrue(backend("GetAvaliableSessionsByDate", sessions).replaceAll("\\s", "").matches(".*\"BookCode\":\"42\"[^}]*\"BookType\":1.*"));
    }
}
