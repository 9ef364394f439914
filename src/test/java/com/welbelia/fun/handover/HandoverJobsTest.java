package com.welbelia.fun.handover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.basic.JobTest;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentActivity4Reserve;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The handover booking and follow-up jobs (HO01-HO04, HO14, HO15, HO17, HO18, HO22) through the app's
 * own code, against the backend stand-in (seed user demo / demo1234).
 */
public class HandoverJobsTest extends JobTest {

    /** The test's own call to the stand-in (as a second device would make): one method, its JsonData fields. */
    public static JsonObject standIn(String method, JsonObject fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("JsonData=" + URLEncoder.encode(fields.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** demo's token for the test's own calls (the app's later login replaces it). */
    public static JsonObject standInLogin() throws Exception {
        return standInLogin("demo", "demo1234");
    }

    public static JsonObject standInLogin(String userName, String password) throws Exception {
        JsonObject name = new JsonObject();
        name.addProperty("UserName", userName);
        String salt = standIn("GetUserLoginInfoV3", name).getAsJsonObject("ResultData").get("Salt").getAsString();
        byte[] digest = MessageDigest.getInstance("MD5").digest((salt + ":" + userName + ":" + password).getBytes(StandardCharsets.UTF_8));
        name.addProperty("Password", String.format("%032x", new BigInteger(1, digest)));
        JsonObject user = standIn("UserLoginV3", name).getAsJsonObject("ResultData");
        JsonObject auth = new JsonObject();
        auth.addProperty("UserId", user.get("UserId").getAsString());
        auth.addProperty("UserToken", user.get("UserToken").getAsString());
        return auth;
    }

    /** The view showing the text (or its nearest clickable parent), or null. */
    public static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tapText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps a home tile of the main page by its text (the device lays out the tile grid; the user scrolls to the tile). */
    public static void tapTile(final MainActivity main, final String tile) throws InterruptedException {
        final android.support.v7.widget.RecyclerView tiles = (android.support.v7.widget.RecyclerView) view(main, com.welbelia.countrygarden.altissimo.R.id.rv_view);
        waitUntil("the tile " + tile, new Condition() {
            @Override
            public boolean holds() {
                int count = tiles.getAdapter() == null ? 0 : tiles.getAdapter().getItemCount();
                for (int i = 0; i < count; i++) {
                    tiles.scrollToPosition(i);
                    tiles.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                    tiles.layout(0, 0, 720, 1280);
                    if (findText(tiles, tile) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        tapText(main, tile);
    }

    /** Home, once it has asked for the user (a device's first query of a user shows the first-login notice). */
    private MainActivity homeOf(String user, String password) throws InterruptedException {
        MainActivity main = launch(MainActivity.class, logIn(user, password));
        final String notice = main.getString(com.welbelia.basic.R.string.login_tips_first_login_tip);
        waitUntil("the first-login notice", () -> dialogWithText(notice) != null);
        return main;
    }

    /** Logs in and taps the home tile of the handover service. */
    private MainActivity openHandoverTile() throws InterruptedException {
        MainActivity main = homeOf("demo", "demo1234");
        tapTile(main, main.getString(com.welbelia.countrygarden.altissimo.R.string.home_handover_server));
        return main;
    }

    /** The handover page that the tile opens, after the reservation notice where it shows. */
    private Intent waitForBookingPage(MainActivity main) throws Exception {
        final String notice = main.getString(R.string.handover_Notice_of_Handover_Reservation_message);
        // the notice shows until the user has confirmed it once (kept per user on the device)
        final Intent[] started = new Intent[1];
        waitUntil("the reservation notice or the booking page", new Condition() {
            @Override
            public boolean holds() {
                if (dialogWithText(notice) != null) {
                    ((android.support.v7.app.AlertDialog) dialogWithText(notice)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                }
                for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(HandoverAppointmentActivity4Reserve.class.getName())) {
                        started[0] = i;
                    }
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** HO01 up to the slot list: tile, the reservation notice confirmed, the booking page. */
    private HandoverAppointmentActivity4Reserve openBookingPage() throws Exception {
        final HandoverAppointmentActivity4Reserve page = launch(HandoverAppointmentActivity4Reserve.class, waitForBookingPage(openHandoverTile()));
        waitUntil("the time slots", new Condition() {
            @Override
            public boolean holds() {
                return findText(page.getWindow().getDecorView(), "14:00 - 15:00") != null;
            }
        });
        return page;
    }

    /** HO01: a day and a free time slot are chosen and Book opens the owner's details for that slot. */
    @Test
    public void ho01_bookHandover() throws Exception {
        HandoverAppointmentActivity4Reserve page = openBookingPage();
        tapText(page, "14:00 - 15:00");
        view(page, R.id.ReservationBtn_hoa_fragment_selection).performClick();
        idle();
        // the slot shows once the page has the user (GetCurrentUserInfo, unless the device holds it)
        waitUntil("the slot", () -> "14:00 - 15:00".equals(((TextView) view(page, R.id.hoaTimeTv_hoa_fragment_owner_information)).getText().toString()));
        assertEquals("2030/03/04", ((TextView) view(page, R.id.hoaDateTv_hoa_fragment_owner_information)).getText().toString());
    }

    /** HO02: the owner's details are confirmed, the booking is made and the handover page then shows it. */
    @Test
    public void ho02_ownerDetailsAndConfirm() throws Exception {
        HandoverAppointmentActivity4Reserve page = openBookingPage();
        tapText(page, "14:00 - 15:00");
        view(page, R.id.ReservationBtn_hoa_fragment_selection).performClick();
        idle();
        ((TextView) view(page, R.id.Owner_Name_et_hoa_fragment_owner_information)).setText("Chan Tai Man");
        ((TextView) view(page, R.id.Tel_et_hoa_fragment_owner_information)).setText("61234567");
        ((TextView) view(page, R.id.Email_et_hoa_fragment_owner_information)).setText("chan@example.com");
        // free parking's plate rows come once the page has the user's parking places and the places left
        waitUntil("the plate rows of free parking", () -> ((android.support.v7.widget.RecyclerView) view(page, R.id.hoa_fragment_owner_information_free_park_car_no_rv)).getAdapter() != null);
        idle();
        View submit = view(page, R.id.hoa_owner_info_submit_btn);
        assertTrue(submit.isEnabled());
        submit.performClick();
        final String booked = page.getString(R.string.hoa_material_submit_succ_date_time_message, "2030/03/04", "14:00 - 15:00");
        waitUntil("the booking to be confirmed", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(booked) != null;
            }
        });
        // the shuttle bus was left unticked, so none is booked (the slot's first bus is only the list's default)
        assertFalse(JsonParser.parseString(backend("GetHandoverHouseBookedDetails", "{\"HandoverHouseRecordId\":\"2\"}"))
                .getAsJsonObject().getAsJsonObject("ResultData").get("FeederVehicle").getAsBoolean());
        ((android.support.v7.app.AlertDialog) dialogWithText(booked)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String calendar = page.getString(R.string.hoa_material_submit_succ_add_to_calendar_message);
        ((android.support.v7.app.AlertDialog) dialogWithText(calendar)).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // leaving the booking opens home and the handover page again, which now shows the booking (HO03)
        final HandoverAppointmentActivity4Reserve record = launch(HandoverAppointmentActivity4Reserve.class, waitForStarted(HandoverAppointmentActivity4Reserve.class));
        waitUntil("the booking", new Condition() {
            @Override
            public boolean holds() {
                return findText(record.getWindow().getDecorView(), "Chan Tai Man") != null;
            }
        });
        assertEquals("2030-03-04 14:00", ((TextView) view(record, R.id.hoa_apply_succ_book_hoa_date_time_tv)).getText().toString());
    }

    /** HO03: the owner's booking (made earlier) shows with its state; cancelling it frees the time slot again. */
    @Test
    public void ho03_myBookingAndCancel() throws Exception {
        JsonObject book = standInLogin();
        book.addProperty("HandoverHouseId", "1");
        book.addProperty("NameOfOwner", "Chan Tai Man");
        assertEquals(1, standIn("BookHandoverHouseV2", book).getAsJsonObject("ResultData").get("ResultType").getAsInt());
        final MainActivity main = openHandoverTile();
        final HandoverAppointmentActivity4Reserve page = launch(HandoverAppointmentActivity4Reserve.class, waitForBookingPage(main));
        waitUntil("the booking", new Condition() {
            @Override
            public boolean holds() {
                return findText(page.getWindow().getDecorView(), "Chan Tai Man") != null;
            }
        });
        assertEquals(page.getString(R.string.hoa_record_book_status_2_book_succ), ((TextView) view(page, R.id.hoa_apply_succ_book_status_tv)).getText().toString());
        // the cancel rule comes with the handover settings
        waitUntil("the handover settings", new Condition() {
            @Override
            public boolean holds() {
                return ((TextView) view(page, R.id.hoa_apply_succ_cancel_tip_tv)).getText().length() > 0;
            }
        });
        view(page, R.id.hoa_apply_succ_cancel_btn).performClick();
        idle();
        final String confirm = page.getString(R.string.hoa_record_cancel_confirm_message);
        waitUntil("the cancel question", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(confirm) != null;
            }
        });
        ((android.support.v7.app.AlertDialog) dialogWithText(confirm)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final HandoverAppointmentActivity4Reserve again = launch(HandoverAppointmentActivity4Reserve.class, waitForStarted(HandoverAppointmentActivity4Reserve.class));
        waitUntil("the free time slot", new Condition() {
            @Override
            public boolean holds() {
                return findText(again.getWindow().getDecorView(), "10:00 - 11:00") != null;
            }
        });
        assertEquals(page.getString(R.string.hoa_select_hoa_date_time_slot_available),
                ((TextView) view(again, R.id.SurplusPlacesTv_hoa_item_slot)).getText().toString());
    }

    /** HO04 up to the rating page: solo's handover (seed record 1) is marked done by the back office. */
    private HandoverAppointmentActivity4Reserve openRatingPage() throws Exception {
        MainActivity main = homeOf("solo", "solo1234");
        tapTile(main, main.getString(com.welbelia.countrygarden.altissimo.R.string.home_handover_server));
        final HandoverAppointmentActivity4Reserve page = launch(HandoverAppointmentActivity4Reserve.class, waitForBookingPage(main));
        waitUntil("the rating page", () -> page.findViewById(R.id.score_rg_hoa_fragment_evaluation) != null);
        assertEquals("2026/03/02", ((TextView) view(page, R.id.Handover_Date_tv_hoa_fragment_evaluation)).getText().toString());
        return page;
    }

    /** HO04: the owner rates the finished handover; the stand-in keeps the score and the words. */
    @Test
    public void ho04_rateHandover() throws Exception {
        final HandoverAppointmentActivity4Reserve page = openRatingPage();
        view(page, R.id.score_smile_hoa_fragment_evaluation).performClick();
        ((TextView) view(page, R.id.ScoreDetails_et_hoa_fragment_evaluation)).setText("Quick and friendly");
        view(page, R.id.submit_hoa_title_bar).performClick();
        waitUntil("the thanks", () -> ((android.widget.ViewAnimator) view(page, R.id.ViewAnimator_hoa_fragment_evaluation)).getDisplayedChild() == 0);
        assertEquals("Quick and friendly", ((TextView) view(page, R.id.scoreDetail_tv_hoa_fragment_evaluation)).getText().toString());
        JsonObject record = standInLogin("solo", "solo1234");
        record.addProperty("HandoverHouseRecordId", "1");
        assertEquals("2", standIn("GetHandoverHouseBookedDetails", record).getAsJsonObject("ResultData").get("Score").getAsString());
    }

    /** HO04 rule: a handover is rated once; a second rating gets the stand-in's word and the form stays. */
    @Test
    public void ho04_ratedOnce() throws Exception {
        JsonObject score = standInLogin("solo", "solo1234");
        score.addProperty("HandoverHouseRecordId", "1");
        score.addProperty("Score", "3");
        standIn("ScoreandoverHouse", score);
        final HandoverAppointmentActivity4Reserve page = openRatingPage();
        ((TextView) view(page, R.id.ScoreDetails_et_hoa_fragment_evaluation)).setText("Again");
        view(page, R.id.submit_hoa_title_bar).performClick();
        waitUntil("the stand-in's word", () -> "Rated already".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ((android.widget.ViewAnimator) view(page, R.id.ViewAnimator_hoa_fragment_evaluation)).getDisplayedChild());
    }

    /**
     * The staff pages have no route and no host of their own: each is shown through its own builder in the app's
     * handover page host, once that host has shown demo's booking (slot 1, 2030-03-04 10:00, made here).
     */
    private HandoverAppointmentActivity4Reserve staffHost() throws Exception {
        JsonObject book = standInLogin();
        book.addProperty("HandoverHouseId", "1");
        book.addProperty("NameOfOwner", "Chan Tai Man");
        standIn("BookHandoverHouseV2", book);
        logIn("demo", "demo1234");
        final HandoverAppointmentActivity4Reserve host = launch(HandoverAppointmentActivity4Reserve.class, new Intent(mApp, HandoverAppointmentActivity4Reserve.class));
        waitUntil("the host's own page", () -> findText(host.getWindow().getDecorView(), "Chan Tai Man") != null);
        return host;
    }

    /** Taps a date field and picks the day in the date picker it opens (month from 1). */
    private static void pickDay(Activity host, int field, int year, int month, int day) throws InterruptedException {
        view(host, field).performClick();
        idle();
        final com.wdullaer.materialdatetimepicker.date.DatePickerDialog[] picker = {null};
        waitUntil("the date picker", () -> (picker[0] = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                host.getFragmentManager().findFragmentByTag("DatePickerUi")) != null && picker[0].getDialog() != null);
        picker[0].onDayOfMonthSelected(year, month - 1, day);
        picker[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        idle();
    }

    /** The staff records of the booked state, filtered to the handover day 2030-03-04: demo's booking shows. */
    private android.support.v7.widget.RecyclerView bookedRecords(final HandoverAppointmentActivity4Reserve host) throws Exception {
        new com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaStateListFragment.Builder(host, "2").display();
        idle();
        waitUntil("the booked records", () -> host.findViewById(R.id.filter_start_date_hoa_record_multi_fragment_list) != null);
        pickDay(host, R.id.filter_start_date_hoa_record_multi_fragment_list, 2030, 3, 4);
        view(host, R.id.filter_ok_btn_hoa_record_multi_fragment_list).performClick();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view(host, R.id.list_rv_hoa_record_multi_fragment_list);
        waitUntil("demo's booking", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() == 1 && findText(list, host.getString(R.string.hoa_arrived)) != null;
        });
        return list;
    }

    /** HO03 arrival: the handover staff's list of booked owners records that the owner has arrived. */
    @Test
    public void ho03_reportArrival() throws Exception {
        final HandoverAppointmentActivity4Reserve host = staffHost();
        bookedRecords(host);
        String arrived = host.getString(R.string.hoa_arrived);
        tapText(host, arrived);
        String question = host.getString(R.string.hoa_record_list_arrive_confirm_dialog_message);
        waitUntil("the arrival question", () -> dialogWithText(question) != null);
        ((android.support.v7.app.AlertDialog) dialogWithText(question)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the arrival in the list", () -> findText(host.getWindow().getDecorView(), host.getString(R.string.hoa_record_handover_status_2_on_going)) != null);
        assertEquals(2, JsonParser.parseString(backend("GetHandoverHouseBookedDetails", "{\"HandoverHouseRecordId\":\"2\"}"))
                .getAsJsonObject().getAsJsonObject("ResultData").get("HandoverStatus").getAsInt());
    }

    /** HO03 arrival rule: a booking cancelled meanwhile takes no arrival; the list says so. */
    @Test
    public void ho03_noArrivalForCancelledBooking() throws Exception {
        final HandoverAppointmentActivity4Reserve host = staffHost();
        bookedRecords(host);
        backend("CancelBookHandoverHouse", "{\"HandoverHouseRecordId\":\"2\"}");
        tapText(host, host.getString(R.string.hoa_arrived));
        String question = host.getString(R.string.hoa_record_list_arrive_confirm_dialog_message);
        ((android.support.v7.app.AlertDialog) dialogWithText(question)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String failed = host.getString(R.string.hoa_record_list_arrive_fail_toast);
        waitUntil("the refusal", () -> failed.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** HO18: the staff's booking records by state (the cancelled ones without a date range) and a record's detail page. */
    @Test
    public void ho18_staffBookingRecordsByState() throws Exception {
        final HandoverAppointmentActivity4Reserve host = staffHost();
        backend("CancelBookHandoverHouse", "{\"HandoverHouseRecordId\":\"2\"}");
        new com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaStateListFragment.Builder(host, "2").display();
        idle();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) view(host, R.id.tabLayout_hoa_State_fragment_list);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        idle();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(host, R.id.pagerview_hoa_State_fragment_list);
        waitUntil("the cancelled booking", () -> {
            for (android.support.v4.app.Fragment page : host.getSupportFragmentManager().findFragmentByTag("HoaStateListFragment").getChildFragmentManager().getFragments()) {
                if (page.getArguments().getInt("EXTRA_HO_BOOK_STATUS") == 1 && page.getView() != null) {
                    android.support.v7.widget.RecyclerView list = page.getView().findViewById(R.id.list_rv_hoa_record_multi_fragment_list);
                    return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
                }
            }
            return false;
        });
        assertEquals(2, pager.getCurrentItem());
        new com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaRecordDetailFragment.Builder(host, "2").display();
        waitUntilShows(host, "Chan Tai Man");
        assertEquals(host.getString(R.string.hoa_record_book_status_1_cancel_book), ((TextView) view(host, R.id.hoa_apply_succ_book_status_tv)).getText().toString());
    }

    /**
     * HO17, its first page only: the follow-up matter list of a job through the page's own entry
     * (FollowUpListActivity.start; only hosts that nothing routes to call it) lists the job's matters (seed job 4 of owner).
     */
    @Test
    public void ho17_followUpMatterList() throws Exception {
        final Activity page = followUpList();
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_list);
        waitUntil("the job's matters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitUntilShows(page, "Living room"); // its picture matters: the places' rows
        waitUntilShows(page, "Bedroom");
        // the owner may add matters (the user's AddMatterStatus 1)
        assertEquals(View.VISIBLE, view(page, R.id.Add_New_matters_btn_ful_fragment_record_list).getVisibility());
    }

    /** HO17: a matter kept on the phone, not yet submitted, shows its picture item's local file (it has no server address). */
    @Test
    public void ho17_unsubmittedMatterShowsItsLocalPicture() {
        com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter matter =
                com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter.newLocalEmptyInstance("", null);
        matter.getMatterList().add(com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem.newLocalPictureInstance("/sdcard/cardapp/ful_1.png"));
        assertEquals("/sdcard/cardapp/ful_1.png", matter.getMatterImageUrl());
    }

    /** A follow-up page's tip dialog shows each call's tip and its OK answers that call's listener, not the first call's. */
    @Test
    public void ho17_tipDialogOfEachCall() throws Exception {
        final android.support.v4.app.FragmentActivity page = (android.support.v4.app.FragmentActivity) followUpList();
        com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment matters =
                (com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment) page.getSupportFragmentManager().getFragments()
                        .stream().filter(f -> f instanceof com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment).findFirst().get();
        final int[] confirmed = {0, 0};
        matters.showHoaAndFulTipDialog("The matter is saved", () -> confirmed[0]++);
        dialogWithText("The matter is saved").findViewById(R.id.btn_hoa_dialog_tip).performClick();
        idle();
        matters.showHoaAndFulTipDialog("The matter is submitted", () -> confirmed[1]++);
        android.app.Dialog second = dialogWithText("The matter is submitted");
        assertNotNull("the second tip shows", second);
        second.findViewById(R.id.btn_hoa_dialog_tip).performClick();
        idle();
        assertEquals(1, confirmed[0]);
        assertEquals(1, confirmed[1]);
    }

    /** HO17's matter list of seed job 4 (owner's), through FollowUpListActivity.start. */
    private Activity followUpList() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        // no draft left by another test (the editor reloads an unsubmitted matter; logging out clears it the same way)
        com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager.destroyAllCache();
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.start(main, "4", null);
        return launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
    }

    /** HO17 matter detail: a row of the list opens its place's items with the owner's phone. */
    @Test
    public void ho17_matterDetail() throws Exception {
        final Activity page = followUpList();
        tapRow((android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_list), "Bedroom");
        final android.support.v7.widget.RecyclerView items = (android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_detail);
        waitUntil("the place's items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals("Bedroom", ((TextView) view(page, R.id.positionTv_ful_fragment_record_detail)).getText().toString());
        assertEquals("61234568", ((TextView) view(page, R.id.telTv_ful_fragment_record_detail)).getText().toString());
        waitUntilShows(page, "Crack in the frame");
    }

    /** HO17 edit a matter: "Add a matter" → a text matter at a place with the owner's phone → Submit → a new record holds it. */
    @Test
    public void ho17_editAndSubmitMatter() throws Exception {
        final Activity page = followUpList();
        String place = newMatter(page, R.string.ful_Add_Text);
        ((TextView) view(page, R.id.textContentEt_ful_fragment_add_record)).setText("Door does not close");
        ((TextView) view(page, R.id.telEt_ful_fragment_add_record)).setText("61234568");
        view(page, R.id.submit_ful_title_bar).performClick();
        waitForStarted(com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity.class);
        JsonObject matter = newRecordsItem();
        assertEquals(place, matter.get("Name").getAsString());
        assertEquals("Door does not close", matter.get("ContentStr").getAsString());
    }

    /** The first item of the newest record to be submitted (the one the editor opened), in the stand-in's store. */
    private static JsonObject newRecordsItem() throws Exception {
        JsonObject record = JsonParser.parseString(backend("GetMalfunctionList", "{\"SearchStatus\":\"1\"}")).getAsJsonObject()
                .getAsJsonArray("ResultData").get(0).getAsJsonObject();
        return JsonParser.parseString(backend("GetMalfunctionMatterDetails", "{\"MalfunctionId\":\"" + record.get("MalfunctionId").getAsString() + "\"}"))
                .getAsJsonObject().getAsJsonArray("ResultData").get(0).getAsJsonObject();
    }

    /** HO17 report to the owner, through its own entry (only the staff item detail opens it): a remark on item 4 sent as a report. */
    @Test
    public void ho17_reportToOwner() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.startFulReportOwnerOps(main, null, "4");
        final Activity page = launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
        ((TextView) view(page, R.id.remarkEt_ful_fragment_matter_report_creator)).setText("Glass to be replaced on Monday");
        view(page, R.id.submit_ful_title_bar).performClick();
        waitUntil("the page to close", page::isFinishing);
        JsonObject remark = JsonParser.parseString(backend("GetMalfunctionMatterRemarkList", "{\"MalfunctionImageId\":\"4\"}")).getAsJsonObject()
                .getAsJsonArray("ResultData").get(0).getAsJsonObject();
        assertEquals("Glass to be replaced on Monday", remark.get("Remark").getAsString());
        assertTrue(remark.get("IsReport").getAsBoolean());
    }

    /** "Add a matter" on the list: the editor with its second place chosen, then the kind of matter; the place's name. */
    private static String newMatter(Activity page, int kind) throws InterruptedException {
        waitUntil("the job's matters", () -> ((android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_list)).getAdapter() != null);
        view(page, R.id.Add_New_matters_btn_ful_fragment_record_list).performClick();
        idle();
        return chooseMatter(page, kind);
    }

    /** The editor (FulMatterEditionFragment): its second place chosen, then the kind of matter; the place's name. */
    private static String chooseMatter(Activity page, int kind) throws InterruptedException {
        final android.widget.Spinner places = (android.widget.Spinner) view(page, R.id.positionSp_ful_fragment_add_record);
        waitUntil("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
        places.setSelection(1);
        places.getOnItemSelectedListener().onItemSelected(places, null, 1, 1);
        view(page, R.id.add_matter_btn_ful_fragment_add_record).performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(kind)).performClick();
        idle();
        return String.valueOf(places.getAdapter().getItem(1));
    }

    /** A picture matter: the editor's picture choice, the device's picker hands back a JPEG, the editor lists it. */
    private Activity pictureMatter() throws Exception {
        final Activity page = followUpList();
        newMatter(page, R.string.ful_pageTitle_Images_Note);
        shadowOf(mApp).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        takePhoto("matter.jpg");
        final android.support.v7.widget.RecyclerView pieces = (android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_add_record);
        waitUntil("the picture in the matter", () -> pieces.getAdapter() != null && pieces.getAdapter().getItemCount() == 1);
        return page;
    }

    /** HO17 item detail: an item of the matter detail opens its own page with its text. */
    @Test
    public void ho17_itemDetail() throws Exception {
        final Activity page = followUpList();
        tapRow((android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_list), "Bedroom");
        tapRow((android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_record_detail), "Crack in the frame");
        waitUntil("the item page", () -> page.findViewById(R.id.contentTv_ful_fragment_item_detail) != null);
        assertEquals("Crack in the frame", ((TextView) view(page, R.id.contentTv_ful_fragment_item_detail)).getText().toString());
    }

    /** HO17 item and picture edition: a picture's row opens its item page; its edit icon the drawing page, whose
     *  Confirm keeps the drawn picture in the draft; the item page's caption shows on the editor's row. */
    @Test
    public void ho17_itemAndPictureEdition() throws Exception {
        final Activity page = pictureMatter();
        tapRow((android.support.v7.widget.RecyclerView) view(page, R.id.rv_ful_fragment_add_record), null);
        view(page, R.id.editIv_ful_fragment_picture_matter_edition).performClick();
        idle();
        view(page, R.id.click2EditBtn_ful_fragment_edit_image).performClick();
        view(page, R.id.Confirm_ful_title_bar).performClick();
        idle();
        ((TextView) view(page, R.id.contentEt_ful_fragment_picture_matter_edition)).setText("Stain on the ceiling");
        view(page, R.id.Confirm_ful_title_bar).performClick();
        waitUntilShows(page, "Stain on the ceiling");
        String drawn = com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager.sCache.getLocalFulMatter()
                .getMatterList().get(0).getLocalImageUrl();
        assertTrue(drawn, new java.io.File(drawn).getName().startsWith("ful_edit_"));
    }

    /** HO17 a picture matter: the picked picture is uploaded (UserUploadFile) and sent with SubmitMatter. */
    @Test
    public void ho17_pictureMatterSubmitted() throws Exception {
        final Activity page = pictureMatter();
        ((TextView) view(page, R.id.telEt_ful_fragment_add_record)).setText("61234568");
        view(page, R.id.submit_ful_title_bar).performClick();
        waitForStarted(com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity.class);
        JsonObject matter = newRecordsItem();
        assertEquals(1, matter.get("Type").getAsInt());
        String url = matter.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("ImageUrl").getAsString();
        assertTrue(url, url.endsWith("/matter.jpg"));
    }

    /** HO17 a matter for a record that the stand-in does not hold: SubmitMatter's error state shows its word, the editor stays. */
    @Test
    public void ho17_submitMatterErrorShowsServerWord() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.startDefectEditor(main, "999");
        final Activity page = launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
        chooseMatter(page, R.string.ful_Add_Text);
        ((TextView) view(page, R.id.textContentEt_ful_fragment_add_record)).setText("Tap drips");
        ((TextView) view(page, R.id.telEt_ful_fragment_add_record)).setText("61234568");
        view(page, R.id.submit_ful_title_bar).performClick();
        waitForToast("No such defect record");
        assertTrue(!page.isFinishing());
    }

    /** The page that a follow-up page opened for its result (rx_activity_result), started as the device would. */
    private Activity startedForResult(Activity from) throws InterruptedException {
        Intent[] started = {null};
        waitUntil("the page started for a result", () -> (started[0] = shadowOf(from).peekNextStartedActivityForResult() == null ? null
                : shadowOf(from).getNextStartedActivityForResult().intent) != null);
        return launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class, started[0]);
    }

    /** HO17 staff item detail V2 (own entry, as the owner: role -1; only hosts that nothing routes to open it): the item with its work tray;
     *  its owner's report list shows the reports sent to the owner (seed: item 5's). */
    @Test
    public void ho17_itemDetailV2AndOwnerReportList() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.startFulItemDetailV2(main, "-1", "4", "12", "5");
        final Activity page = launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
        waitUntilShows(page, "Crack in the frame");
        assertEquals("Windows", ((TextView) view(page, R.id.WorkTrayTv_ful_fragment_item_detail_v2)).getText().toString());
        view(page, R.id.OwnerReportListLl_ful_fragment_item_detail_v2).performClick();
        Activity reports = startedForResult(page);
        waitUntilShows(reports, "Frame sealed, the paint is drying");
    }

    /** HO17 report's pictures (own entry; only the staff item detail V2 opens it): a picture of the item's remarks is
     *  picked, the report page sends it with the remark, and the selection page closes. */
    @Test
    public void ho17_reportOwnerPictureSelection() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.startFulReportOwnerPicSelect(main, "-1", "5");
        final Activity page = launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
        final android.support.v7.widget.RecyclerView remarks = (android.support.v7.widget.RecyclerView) view(page, R.id.list_rv_ful_fragment_report_owner_pic_select);
        waitUntilShows(page, "Frame sealed, the paint is drying");
        assertTrue(!view(page, R.id.ConfirmBtn_ful_fragment_report_owner_pic_select).isEnabled());
        tapRow(remarks, "Frame sealed, the paint is drying"); // the row's tappable part: its picture
        view(page, R.id.ConfirmBtn_ful_fragment_report_owner_pic_select).performClick();
        Activity ops = startedForResult(page);
        ((TextView) view(ops, R.id.remarkEt_ful_fragment_matter_report_creator)).setText("Paint touched up");
        view(ops, R.id.submit_ful_title_bar).performClick();
        waitUntil("the report page to close", ops::isFinishing);
        shadowOf(page).receiveResult(ops.getIntent(), shadowOf(ops).getResultCode(), null);
        waitUntil("the selection page to close", page::isFinishing);
        JsonObject remark = JsonParser.parseString(backend("GetMalfunctionMatterRemarkList", "{\"MalfunctionImageId\":\"5\"}")).getAsJsonObject()
                .getAsJsonArray("ResultData").get(0).getAsJsonObject();
        assertEquals("Paint touched up", remark.get("Remark").getAsString());
        assertTrue(remark.get("ImageUrlList").getAsString().endsWith("/files/seed/floorplan_12B.png"));
    }

    /** Only remarks with pictures can give the report's pictures: an item without any shows the empty page, Confirm stays off. */
    @Test
    public void ho17_reportPicturesOnlyFromRemarksWithPictures() throws Exception {
        standIn("SubmitMalfunctionMatterRemark", remark(standInLogin("owner", "owner1234"), "4", "Glass ordered")); // no picture
        MainActivity main = homeOf("owner", "owner1234");
        com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.startFulReportOwnerPicSelect(main, "-1", "4");
        final Activity page = launch(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity.class));
        final android.widget.ViewAnimator states = (android.widget.ViewAnimator) view(page, R.id.ViewAnimator_ful_fragment_report_owner_pic_select);
        waitUntil("the empty page", () -> states.getCurrentView().getId() == R.id.emptyTv_ful_fragment_report_owner_pic_select);
        assertTrue(!view(page, R.id.ConfirmBtn_ful_fragment_report_owner_pic_select).isEnabled());
    }

    private static JsonObject remark(JsonObject auth, String item, String text) {
        auth.addProperty("MalfunctionImageId", item);
        auth.addProperty("Remark", text);
        return auth;
    }

    /** HO22 page through its own entry (nothing opens it): the job of repair report N with a labour cost of 350. */
    private android.support.v7.app.AppCompatActivity finishPage(String reportRepairId) throws Exception {
        logIn("demo", "demo1234");
        android.support.v7.app.AppCompatActivity host = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.FinishFragmentV2.newInstance(host, reportRepairId, 350f)).commitNow();
        assertEquals("350.0", ((TextView) view(host, R.id.repair_people_price_finish_work)).getText().toString());
        return host;
    }

    private static void finishJob(android.support.v7.app.AppCompatActivity host, String materialCost) {
        ((TextView) view(host, R.id.repair_material_price_finish_work)).setText(materialCost);
        ((TextView) view(host, R.id.comment)).setText("Washer replaced");
        view(host, R.id.commit).performClick();
        ((android.app.AlertDialog) dialogWithText(host.getString(R.string.malfunction_alert))).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void waitForToast(final String text) throws InterruptedException {
        waitUntil("the message " + text, () -> text.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** HO22: the works close a repair job with its material and labour cost; the report then waits for its check. */
    @Test
    public void ho22_closeRepairJobWithCosts() throws Exception {
        android.support.v7.app.AppCompatActivity host = finishPage("1");
        finishJob(host, "120");
        waitForToast(host.getString(R.string.malfunction_finished));
        JsonObject report = JsonParser.parseString(backend("GetReportRepairDetails", "{\"ReportRepairId\":\"1\"}")).getAsJsonObject().getAsJsonObject("ResultData");
        assertEquals(3, report.get("Status").getAsInt());
        assertEquals("120", report.get("MaterialCost").getAsString());
        assertEquals("350.0", report.get("LaborCost").getAsString());
    }

    /** HO22 rules: both costs are needed before anything is sent; a job no longer with the works gets the stand-in's word. */
    @Test
    public void ho22_costsNeededAndJobWithTheWorks() throws Exception {
        android.support.v7.app.AppCompatActivity host = finishPage("2");
        finishJob(host, "");
        waitForToast(host.getString(R.string.malfunction_fill_in_price));
        finishJob(host, "120");
        waitForToast("This repair job is not with the works");
    }

    /** HO14: the repair follow-up booking (app page /cardappFollowUpList/MalfunctionBook) takes the owner's contact details. */
    @Test
    public void ho14_bookRepairFollowUp() throws Exception {
        MainActivity main = homeOf("demo", "demo1234");
        main.getAppPageStarterPresenter().startAppPage("App://com.welbelia.local/cardappFollowUpList/MalfunctionBook?malfunctionId=7");
        final com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity page = launch(com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity.class,
                waitForStarted(com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity.class));
        ((TextView) view(page, R.id.Owner_Name_et_fua_fragment_owner_information)).setText("Chan Tai Man");
        ((TextView) view(page, R.id.Tel_et_fua_fragment_owner_information)).setText("61234567");
        ((TextView) view(page, R.id.Email_et_fua_fragment_owner_information)).setText("chan@example.com");
        view(page, R.id.fua_owner_info_submit_btn).performClick();
        final View[] agree = new View[1];
        waitUntil("the booking terms", new Condition() {
            @Override
            public boolean holds() {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) {
                        agree[0] = d.findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip);
                    }
                }
                return agree[0] != null;
            }
        });
        agree[0].performClick();
        waitUntil("the booking to be sent", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(page).getResultCode() == Activity.RESULT_OK;
            }
        });
        JsonObject setting = standInLogin();
        setting.addProperty("MalfunctionId", "7");
        JsonObject book = standIn("GetMalfunctionBookSetting", setting).getAsJsonObject("ResultData").getAsJsonObject("MalfunctionBook");
        assertEquals("Chan Tai Man", book.get("NameOfOwner").getAsString());
        assertEquals("61234567", book.get("ContactTel1").getAsString());
    }

    /** HO15: my repair to-do bookings (app page /cardappFollowUpList/MalfunctionToDoBookRecordList) list a booking made earlier; its state records show a later booking. */
    @Test
    public void ho15_myRepairToDoBookings() throws Exception {
        JsonObject book = standInLogin();
        book.addProperty("MalfunctionId", "8");
        book.addProperty("NameOfOwner", "Chan Tai Man");
        book.addProperty("ContactTel1", "61234567");
        String code = "WO" + String.format("%06d", standIn("SubmitMalfunctionBook", book).getAsJsonObject("ResultData").get("KeyId").getAsInt());
        MainActivity main = homeOf("demo", "demo1234");
        main.getAppPageStarterPresenter().startAppPage("App://com.welbelia.local/cardappFollowUpList/MalfunctionToDoBookRecordList");
        final Activity page = launch(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class));
        final String row = page.getString(R.string.malfunction_to_do_book_text_work_order_code, code);
        waitUntil("the booking in the list", new Condition() {
            @Override
            public boolean holds() {
                return findText(page.getWindow().getDecorView(), row) != null;
            }
        });
        tapText(page, row);
        final Activity detail = launch(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class));
        final String remark = page.getString(R.string.malfunction_to_do_book_text_remark, "Chan Tai Man");
        waitUntil("the booking's detail", new Condition() {
            @Override
            public boolean holds() {
                return findText(detail.getWindow().getDecorView(), remark) != null;
            }
        });
        assertEquals(row, ((TextView) view(detail, R.id.codeTv_malfunction_to_do_book_fragment_detail)).getText().toString());
        backend("SubmitMalfunctionBook", "{\"MalfunctionId\": \"8\", \"NameOfOwner\": \"Chan Siu Ming\", \"ContactTel1\": \"61234567\"}");
        // booked again (HO14): the to-do's state records show it, at a time in the app's form
        view(detail, R.id.stateListBtn_malfunction_to_do_book_fragment_detail).performClick();
        Activity states = launch(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class,
                waitForStarted(com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity.class));
        waitUntilShows(states, "Chan Siu Ming");
        assertTrue(((TextView) view(states, R.id.timeTv_malfunction_to_do_book_item_state)).getText().toString()
                .matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }

    /** HO17 owner's report list in the follow-up list's creator host (its own entry; the creator's item detail V2, which
     *  nothing opens, starts it): the page of the reports sent to the owner shows them (seed: item 5's). */
    @Test
    public void ho17_ownerReportListInCreatorHost() throws Exception {
        MainActivity main = homeOf("owner", "owner1234");
        // the item as the record's detail gives it (job 4, Bedroom, item 5), with its reports to the owner
        JsonObject matter = JsonParser.parseString(backend("GetMalfunctionDetails", "{\"MalfunctionId\": 4}")).getAsJsonObject()
                .getAsJsonObject("ResultData").getAsJsonArray("FulMatterList").get(1).getAsJsonObject()
                .getAsJsonArray("TempMalfunctionPoint").get(0).getAsJsonObject().getAsJsonArray("MatterList").get(0).getAsJsonObject();
        com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem item = new com.google.gson.Gson()
                .fromJson(matter, com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem.class);
        new com.welbelia.fun.handover.creator.followUpList.FollowUpListCreatorActivity.ABuilder(main,
                com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment.PAGE_TAG)
                .setFulOwnerReportListFragmentBuilder(new com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment.Builder(main, "-1", item))
                .displayActivity();
        Activity reports = launch(com.welbelia.fun.handover.creator.followUpList.FollowUpListCreatorActivity.class,
                waitForStarted(com.welbelia.fun.handover.creator.followUpList.FollowUpListCreatorActivity.class));
        waitUntilShows(reports, "Frame sealed, the paint is drying");
    }

    public static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
