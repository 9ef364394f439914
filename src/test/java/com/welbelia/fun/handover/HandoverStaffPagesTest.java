package com.welbelia.fun.handover;

import static com.welbelia.fun.handover.HandoverJobsTest.findText;
import static com.welbelia.fun.handover.HandoverJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonParser;
import com.welbelia.basic.JobTest;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentActivity4Reserve;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaOwnerInformationFragment;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaReportListFragment;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaTipFragment;
import com.welbelia.hongkong.wheelock.capri.fun.R;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * HO18, the staff handover pages that nothing routes to: each is shown through its own builder in the app's
 * handover host (HandoverAppointmentActivity4Reserve, the only HoaContainerView), as HandoverJobsTest does.
 */
public class HandoverStaffPagesTest extends JobTest {

    /** The handover host of the user, once it has shown its own page (the day and slot choice, or the handover). */
    private HandoverAppointmentActivity4Reserve host(String user, String password, final int ownView) throws Exception {
        logIn(user, password);
        final HandoverAppointmentActivity4Reserve host = launch(HandoverAppointmentActivity4Reserve.class, new Intent(mApp, HandoverAppointmentActivity4Reserve.class));
        waitUntil("the host's own page", () -> host.findViewById(ownView) != null);
        return host;
    }

    /** Waits until the activity shows the text in a visible view. */
    private static void waitForText(final Activity activity, final String text) throws InterruptedException {
        waitUntil("the text " + text, () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    private static void waitForToast(final String text) throws InterruptedException {
        waitUntil("the message " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Picks the day in the date picker that the date field opens (month from 1). */
    private static void pickDay(Activity host, int field, DateTime day) throws InterruptedException {
        view(host, field).performClick();
        idle();
        final com.wdullaer.materialdatetimepicker.date.DatePickerDialog[] picker = {null};
        waitUntil("the date picker", () -> (picker[0] = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                host.getFragmentManager().findFragmentByTag("DatePickerUi")) != null && picker[0].getDialog() != null);
        picker[0].onDayOfMonthSelected(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        idle();
    }

    /** The report of today's bookings (GetHandoverHouseBookedReport) loads; a range may not start after today. */
    @Test
    public void ho18_bookingReport() throws Exception {
        HandoverAppointmentActivity4Reserve host = reportPage();
        pickDay(host, R.id.filter_start_date_hoa_report_list, DateTime.now().plusDays(1));
        waitForToast(host.getString(R.string.hoa_report_list_select_date_can_not_later_than_today));
        assertEquals("", ((TextView) view(host, R.id.filter_start_date_hoa_report_list)).getText().toString());
        pickDay(host, R.id.filter_start_date_hoa_report_list, new DateTime(2026, 3, 2, 0, 0));
        assertEquals("2026/03/02", ((TextView) view(host, R.id.filter_start_date_hoa_report_list)).getText().toString());
    }

    /** The staff's day and slot choice: the days and slots come from the stand-in; Book opens the owner's details. */
    @Test
    public void ho18_slotSelection() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("demo", "demo1234", R.id.slot_rv_hoa_fragment_selection);
        new HoaSelectionFragment.Builder(host).display();
        waitUntil("the slots", () -> findText(host.getWindow().getDecorView(), "14:00") != null);
        tapText(host, "14:00");
        view(host, R.id.ReservationBtn_hoa_fragment_selection).performClick();
        waitUntil("the owner's details for the slot", () -> host.findViewById(R.id.hoa_fragment_owner_information_comment_et) != null
                && "14:00 - 15:00".equals(((TextView) view(host, R.id.hoaTimeTv_hoa_fragment_owner_information)).getText().toString()));
    }

    /** The slot choice's rule: an owner whose handover booking is not open yet (seed user later) gets the home's word and the page closes. */
    @Test
    public void ho18_slotSelectionNotOpenYet() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("later", "later1234", R.id.slot_rv_hoa_fragment_selection);
        new HoaSelectionFragment.Builder(host).display();
        waitForToast(host.getString(R.string.home_fragment_subscribe));
        waitUntil("the page to close", () -> host.isFinishing() || host.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof HoaSelectionFragment && f.isAdded()));
    }

    /** The staff's owner details for demo's 14:00 slot, shown through the page's own builder. */
    private HandoverAppointmentActivity4Reserve ownerInformation() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("demo", "demo1234", R.id.slot_rv_hoa_fragment_selection);
        waitUntil("the slots", () -> findText(host.getWindow().getDecorView(), "14:00 - 15:00") != null);
        tapText(host, "14:00 - 15:00");
        new HoaOwnerInformationFragment.Builder(host).display();
        waitUntil("the owner's details", () -> host.findViewById(R.id.hoa_fragment_owner_information_comment_et) != null);
        return host;
    }

    /** The staff's owner details book the slot chosen (BookHandoverHouseV2); a short phone number is refused first. */
    @Test
    public void ho18_ownerInformation() throws Exception {
        HandoverAppointmentActivity4Reserve host = ownerInformation();
        View submit = view(host, R.id.submit_hoa_title_bar);
        ((TextView) view(host, R.id.Owner_Name_et_hoa_fragment_owner_information)).setText("Chan Tai Man");
        ((TextView) view(host, R.id.Tel_et_hoa_fragment_owner_information)).setText("6123456");
        ((TextView) view(host, R.id.Email_et_hoa_fragment_owner_information)).setText("");
        assertFalse(submit.isEnabled());
        ((TextView) view(host, R.id.Email_et_hoa_fragment_owner_information)).setText("chan@example.com");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitForToast(host.getString(R.string.ful_phone));
        ((TextView) view(host, R.id.Tel_et_hoa_fragment_owner_information)).setText("61234567");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        submit.performClick();
        waitUntil("the booking", () -> host.findViewById(R.id.State_tv_hoa_fragment_result_record) != null);
        waitForText(host, "Chan Tai Man");
        assertEquals(host.getString(R.string.hoa_record_book_status_2_book_succ), ((TextView) view(host, R.id.State_tv_hoa_fragment_result_record)).getText().toString());
        assertEquals(2, JsonParser.parseString(backend("GetHandoverHouseBookedDetails", "{\"HandoverHouseRecordId\":\"2\"}"))
                .getAsJsonObject().getAsJsonObject("ResultData").get("Status").getAsInt());
    }

    /** The staff's owner details: a tap ticks free parking (its car number shows); a tap on the shuttle bus ticks it and unticks parking. */
    @Test
    public void ho18_ownerInformationParkingAndShuttleBus() throws Exception {
        HandoverAppointmentActivity4Reserve host = ownerInformation();
        android.widget.CheckBox freePark = (android.widget.CheckBox) view(host, R.id.hoa_fragment_owner_information_free_park_cb);
        android.widget.CheckBox shuttleBus = (android.widget.CheckBox) view(host, R.id.hoa_fragment_owner_information_shuttle_bus_cb);
        freePark.performClick();
        assertTrue(freePark.isChecked());
        assertEquals(View.VISIBLE, view(host, R.id.hoa_fragment_owner_information_free_park_car_no_ly).getVisibility());
        shuttleBus.performClick();
        assertTrue(shuttleBus.isChecked());
        assertFalse(freePark.isChecked());
        assertEquals(View.VISIBLE, view(host, R.id.hoa_fragment_owner_information_shuttle_bus_ly).getVisibility());
    }

    /** The staff's owner details keep a ticked authorised collector: the page opened again shows the box ticked and the name. */
    @Test
    public void ho18_ownerInformationKeepsAuthorisedCollector() throws Exception {
        HandoverAppointmentActivity4Reserve host = ownerInformation();
        view(host, R.id.hoa_fragment_owner_information_auth_other_cb).performClick();
        ((TextView) view(host, R.id.hoa_fragment_owner_information_auth_name_et)).setText("Chan Siu Ming");
        new HoaOwnerInformationFragment.Builder(host).display();
        idle();
        assertTrue(((android.widget.CheckBox) view(host, R.id.hoa_fragment_owner_information_auth_other_cb)).isChecked());
        assertEquals("Chan Siu Ming", ((TextView) view(host, R.id.hoa_fragment_owner_information_auth_name_et)).getText().toString());
    }

    /** A finished handover's record (solo's, seed record 1) shows its state and offers the rating page. */
    @Test
    public void ho18_resultRecord() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("solo", "solo1234", R.id.score_rg_hoa_fragment_evaluation);
        new HoaResultRecordFragment.Builder(host).display();
        waitUntil("the record", () -> host.findViewById(R.id.State_tv_hoa_fragment_result_record) != null);
        assertEquals(host.getString(R.string.hoa_record_book_status_3_ho_complete), ((TextView) view(host, R.id.State_tv_hoa_fragment_result_record)).getText().toString());
        assertEquals("Solo Resident", ((TextView) view(host, R.id.Owner_Name_tv_hoa_fragment_result_record)).getText().toString());
        view(host, R.id.EvaluateBtn_hoa_fragment_selection).performClick();
        waitUntil("the rating page", () -> host.findViewById(R.id.State_tv_hoa_fragment_result_record) == null
                && host.findViewById(R.id.score_rg_hoa_fragment_evaluation) != null);
    }

    /** A tip page shows its title and its HTML text. */
    @Test
    public void ho18_tip() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("demo", "demo1234", R.id.slot_rv_hoa_fragment_selection);
        new HoaTipFragment.Builder(host, "Before you book", "<p>Bring your ID card</p>").display();
        waitUntil("the tip", () -> host.findViewById(R.id.tip_wv_hoa_fragment_tip) != null);
        waitForText(host, "Before you book");
        assertEquals("<p>Bring your ID card</p>", shadowOf((WebView) view(host, R.id.tip_wv_hoa_fragment_tip)).getLastLoadDataWithBaseURL().data);
    }

    /** A handover page's tip dialog shows each call's tip and its OK answers that call's listener, not the first call's. */
    @Test
    public void ho18_tipDialogOfEachCall() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("demo", "demo1234", R.id.slot_rv_hoa_fragment_selection);
        new HoaTipFragment.Builder(host, "Before you book", "<p>Bring your ID card</p>").display();
        waitUntil("the tip", () -> host.findViewById(R.id.tip_wv_hoa_fragment_tip) != null);
        HoaTipFragment page = (HoaTipFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HoaTipFragment).findFirst().get();
        final int[] confirmed = {0, 0};
        page.showHoaAndFulTipDialog("Bring your ID card", () -> confirmed[0]++);
        dialogWithText("Bring your ID card").findViewById(R.id.btn_hoa_dialog_tip).performClick();
        idle();
        page.showHoaAndFulTipDialog("Bring the signed agreement", () -> confirmed[1]++);
        android.app.Dialog second = dialogWithText("Bring the signed agreement");
        assertNotNull("the second tip shows", second);
        second.findViewById(R.id.btn_hoa_dialog_tip).performClick();
        idle();
        assertEquals(1, confirmed[0]);
        assertEquals(1, confirmed[1]);
    }

    /** HO14 rules: the follow-up booking needs the owner's name, phone and e-mail; a phone of under 8 digits is refused before the terms. */
    @Test
    public void ho14_contactDetailsChecked() throws Exception {
        com.welbelia.basic.fun.main.view.base.MainActivity main = launch(com.welbelia.basic.fun.main.view.base.MainActivity.class, logIn("demo", "demo1234"));
        final String notice = main.getString(com.welbelia.basic.R.string.login_tips_first_login_tip);
        waitUntil("the first-login notice", () -> dialogWithText(notice) != null);
        main.getAppPageStarterPresenter().startAppPage("App://com.welbelia.local/cardappFollowUpList/MalfunctionBook?malfunctionId=7");
        Activity page = launch(com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity.class,
                waitForStarted(com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity.class));
        View submit = view(page, R.id.fua_owner_info_submit_btn);
        ((TextView) view(page, R.id.Owner_Name_et_fua_fragment_owner_information)).setText("Chan Tai Man");
        ((TextView) view(page, R.id.Tel_et_fua_fragment_owner_information)).setText("6123456");
        ((TextView) view(page, R.id.Email_et_fua_fragment_owner_information)).setText("");
        assertFalse(submit.isEnabled());
        ((TextView) view(page, R.id.Email_et_fua_fragment_owner_information)).setText("chan@example.com");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitForToast(page.getString(R.string.ful_phone));
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || d.findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip) == null);
        }
    }

    /** HO15 rule: an owner without repair to-do bookings gets the list's empty text (the stand-in's 2003), not a failure. */
    @Test
    public void ho15_noBookingsYet() throws Exception {
        com.welbelia.basic.fun.main.view.base.MainActivity main = launch(com.welbelia.basic.fun.main.view.base.MainActivity.class, logIn("demo", "demo1234"));
        // the home's own user refresh shows the first-login tip, which otherwise swallows the route's refresh
        final String notice = main.getString(com.welbelia.basic.R.string.login_tips_first_login_tip);
        waitUntil("the first-login notice", () -> dialogWithText(notice) != null);
        main.getAppPageStarterPresenter().startAppPage("App://com.welbelia.local/cardappFollowUpList/MalfunctionToDoBookRecordList");
        Activity page = launch(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class));
        waitForText(page, page.getString(R.string.malfunction_to_do_book_text_empty));
    }

    /** The report of today's bookings in the booking host, once loaded. */
    private HandoverAppointmentActivity4Reserve reportPage() throws Exception {
        HandoverAppointmentActivity4Reserve host = host("demo", "demo1234", R.id.slot_rv_hoa_fragment_selection);
        new HoaReportListFragment.Builder(host).display();
        idle();
        final ViewAnimator states = (ViewAnimator) view(host, R.id.viewAnimator_hoa_report_list);
        waitUntil("the report", () -> states.getDisplayedChild() == 1);
        return host;
    }

    /** The report's range may end today: today's end is not taken for a day after today. */
    @Test
    public void ho18_bookingReportEndsToday() throws Exception {
        HandoverAppointmentActivity4Reserve host = reportPage();
        DateTime today = DateTime.now();
        pickDay(host, R.id.filter_end_date_hoa_report_list, today);
        assertEquals(today.toString("yyyy/MM/dd"), ((TextView) view(host, R.id.filter_end_date_hoa_report_list)).getText().toString());
    }
}
