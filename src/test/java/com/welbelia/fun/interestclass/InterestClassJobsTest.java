/*
 * Drives the interest-class pages end to end under Robolectric: each test logs in, taps from the
 * home tile through categories, courses and forms, then checks what a page shows, which intents it
 * starts, which toasts and dialogs appear and what the backend kept. The private helpers chain:
 * openCategories feeds openCourse, which feeds openForm, while openRegistration branches off
 * through the categories' record button. Each step launches the activity that the previous click
 * started, so clicks must come in page order and the main looper must be idled before the next
 * open finds the intent. Backend replies arrive asynchronously, so checks poll with waitUntil
 * rather than asserting at once.
 */
package com.welbelia.fun.interestclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.interestclass.course.impl.CourseActivity;
import com.welbelia.fun.interestclass.courseclass.impl.CourseClassActivity;
import com.welbelia.fun.interestclass.courseregisterotherinfo.impl.CourseRegisterOtherInfoActivity;
import com.welbelia.fun.interestclass.courseuser.impl.CourseUserActivity;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.signature.SignatureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Interest classes (jobs IC01-IC06) through the app's own pages, against the backend stand-in
 * (seed: two course categories, four courses, two registrations and one usual participant of user demo).
 */
public class InterestClassJobsTest extends JobTest {

    /**
     * Waits until the app has started an activity of the given class and launches it with that
     * same captured intent, so the extras the previous page put in (category, course, booking)
     * reach the new page.
     */
    private <A extends Activity> A open(Class<A> cls) throws InterruptedException {
        return launch(cls, waitForStarted(cls));
    }

    /** IC01: the home tile opens the course categories. */
    private CourseClassActivity openCategories() throws Exception {
        // Logging in leads to the main page, where the tile labelled with the interest-class
        // string is tapped; that tap starts the categories page that open then picks up.
        tapHomeTile(logInToMain(), R.string.chb_interest_class);
        return open(CourseClassActivity.class);
    }

    /** IC02 and IC03: a category's courses, then one course's detail. */
    private CourseActivity openCourse(String category, String course) throws Exception {
        // Starts from a freshly opened categories page; the three-argument form below lets a test
        // reuse a categories page it already holds.
        return openCourse(openCategories(), category, course);
    }

    /**
     * CourseActivity serves as both the course list and the course detail, so open is called twice
     * and each call returns a separate instance chosen by the intent the row tap started. Rows are
     * found by their text, so the category and course arguments must match the shown titles
     * exactly.
     */
    private CourseActivity openCourse(CourseClassActivity categories, String category, String course) throws Exception {
        tapRow((RecyclerView) view(categories, R.id.list_rv_courseclass_fragment_list), category);
        CourseActivity list = open(CourseActivity.class);
        tapRow((RecyclerView) view(list, R.id.list_rv_course_fragment_list), course);
        return open(CourseActivity.class);
    }

    /** IC03 into IC04: the detail's Register opens the registration form once the course has loaded. */
    private RegisterRecordActivity openForm(String category, String course) throws Exception {
        CourseActivity detail = openCourse(category, course);
        // Register is only wired once the course has loaded, so the detail must show the course
        // title before the click.
        waitUntilShows(detail, course);
        view(detail, R.id.register_btn_course_fragment_detail).performClick();
        // Runs the click's queued main-looper work so its startActivity is recorded before open
        // looks for it.
        idle();
        RegisterRecordActivity form = open(RegisterRecordActivity.class);
        // The form also loads asynchronously; its course title appearing marks it ready for input.
        waitUntilShows(form, course);
        return form;
    }

    /** IC06: the categories' record button lists my registrations; the row of the course opens its detail. */
    private RegisterRecordActivity openRegistration(String course, String bookNo) throws Exception {
        // The record image sits in the categories page's title bar; its click starts the list of
        // the user's registrations.
        view(openCategories(), R.id.record_img_courseclass_title_bar).performClick();
        idle();
        // RegisterRecordActivity is used for both the registration list and, one open later, the
        // chosen registration's detail.
        tapRow((RecyclerView) view(open(RegisterRecordActivity.class), R.id.list_rv_registerrecord_fragment_list), course);
        RegisterRecordActivity detail = open(RegisterRecordActivity.class);
        // The booking number shows only after the detail's reply has arrived, so tests may read or
        // click the page from here on.
        waitUntilShows(detail, bookNo);
        return detail;
    }

    /**
     * Presses the positive button of the most recently shown dialog, whichever AlertDialog class
     * built it: AndroidX, the support library or the platform one. The latest dialog must be one
     * of these three kinds, since the final branch casts without checking.
     */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the button's handler, and any dialog or page it opens, run before the caller
        // continues.
        idle();
    }

    /** Waits until my participants in the stand-in's store do (or no longer) hold the name. */
    private static void waitForParticipants(final String name, final boolean present) throws InterruptedException {
        // The description names the awaited state, for example "participant X gone" when present
        // is false.
        waitUntil("participant " + name + (present ? " kept" : " gone"), new Condition() {
            @Override
            public boolean holds() {
                try {
                    // Comparing contains with present lets one poll serve both appearing and
                    // disappearing; only page 1 is fetched and the match is a plain substring of
                    // the reply text.
                    return backend("GetCourseUserList", "{\"page\":1}").contains(name) == present;
                } catch (Exception e) {
                    // A failed request counts as not yet holding, so polling goes on instead of
                    // ending the test with the exception.
                    return false;
                }
            }
        });
    }

    private static void waitForToast(final String text) throws InterruptedException {
        waitUntil("the message " + text, new Condition() {
            @Override
            public boolean holds() {
                // Only the latest toast is compared; if a later toast replaced the awaited one,
                // the condition never holds. With no toast yet the latest text is null and equals
                // returns false.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * IC01: the categories page shows a seeded category and the news line, and its PDF button
     * starts a page whose extras carry the timetable file name.
     */
    @Test
    public void ic01_categoriesWithNewsAndTimetable() throws Exception {
        CourseClassActivity page = openCategories();
        waitUntilShows(page, "Art and music");
        waitUntilShows(page, "Registration for the spring interest classes is open.");
        view(page, R.id.pdfBtn_courseclass_fragment_list).performClick();
        waitUntil("the timetable page", new Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity removes the intent it returns, so each poll looks at the
                // next started activity and earlier unrelated intents are dropped along the way.
                Intent i = shadowOf(mApp).getNextStartedActivity();
                // String.valueOf turns missing extras into the text "null", so an intent without
                // extras just fails the check instead of throwing.
                return i != null && String.valueOf(i.getExtras()).contains("timetable.pdf");
            }
        });
    }

    /**
     * IC02: tapping the category lists both of its seeded courses.
     */
    @Test
    public void ic02_coursesOfCategory() throws Exception {
        tapRow((RecyclerView) view(openCategories(), R.id.list_rv_courseclass_fragment_list), "Art and music");
        CourseActivity list = open(CourseActivity.class);
        waitUntilShows(list, "Watercolour painting");
        waitUntilShows(list, "Piano for beginners");
    }

    /** IC03: the detail shows the course; Register opens the form for the user's current unit. */
    @Test
    public void ic03_courseDetailRegistersForUnit() throws Exception {
        RegisterRecordActivity form = openForm("Sports", "Swimming");
        // The form shows the course code and the user's current unit, the latter filled in without
        // any input.
        waitUntilShows(form, "SPT-01");
        waitUntilShows(form, "Block 1, 10/F, Flat A");
    }

    /** IC03: the detail's phone row asks for the call permission first; once it is granted, the row calls the course's number. */
    @Test
    public void ic03_phoneRowAsksToCall() throws Exception {
        CourseActivity detail = openCourse("Sports", "Swimming");
        waitUntilShows(detail, "Swimming");
        // An empty action matches no intent, so this call only drains every intent recorded so
        // far; the checks below then see only what the phone row starts.
        started("");
        view(detail, R.id.query_phone_ll_course_fragment_detail).performClick();
        idle();
        // The first click must start the platform's permission request, and its names extra must
        // hold exactly one entry, CALL_PHONE.
        assertEquals("[" + Manifest.permission.CALL_PHONE + "]", java.util.Arrays.toString(started("android.content.pm.action.REQUEST_PERMISSIONS")
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(mApp).grantPermissions(Manifest.permission.CALL_PHONE);
        // Advancing the main looper by a second runs any delayed work posted by the first click
        // before the row is clicked again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view(detail, R.id.query_phone_ll_course_fragment_detail).performClick();
        idle();
        // With the permission granted the same row starts ACTION_CALL, whose data is a tel: URI of
        // the course's number.
        assertEquals("tel:21234568", started(Intent.ACTION_CALL).getDataString());
    }

    /** One of the activities started since the last call with the action (all of them are taken). */
    private Intent started(String action) {
        Intent found = null;
        // Drains every recorded started intent; found keeps the last one whose action equals the
        // argument, so with two matches the later wins and with none null is returned.
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            found = action.equals(i.getAction()) ? i : found;
        }
        return found;
    }

    /** IC04: form with a second applicant, declaration with a drawn signature, fees, submit, calendar; the stand-in keeps the registration and its signature; it is to be paid within two days. */
    @Test
    public void ic04_registerWithSignature() throws Exception {
        // Granted up front so the calendar step after submitting can write the course days without
        // a permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RegisterRecordActivity form = openForm("Art and music", "Piano for beginners");
        ((EditText) view(form, R.id.age_edt_registerrecord_creator)).setText("30");
        // Adds an empty row for a second applicant to the form's list of other applicants.
        view(form, R.id.add_applier_img_registerrecord_creator).performClick();
        idle();
        RecyclerView others = (RecyclerView) view(form, R.id.other_applier_rv_registerrecord_creator);
        // The list has not been laid out in the test, so it is measured and laid out at 720 by
        // 4000 pixels to create its row views; without this getChildAt(0) would return null.
        others.measure(0, 0);
        others.layout(0, 0, 720, 4000);
        View other = others.getChildAt(0);
        assertEquals("a new applicant's age starts empty", "", ((EditText) other.findViewById(R.id.age_edt_register_applier_item_list)).getText().toString());
        ((EditText) other.findViewById(R.id.name_edt_register_applier_item_list)).setText("Chan Siu Ming");
        ((EditText) other.findViewById(R.id.no_edt_register_applier_item_list)).setText("A1234567");
        ((EditText) other.findViewById(R.id.age_edt_register_applier_item_list)).setText("8");
        ((EditText) other.findViewById(R.id.OthersTelEt_register_applier_item_list)).setText("91234567");
        view(form, R.id.next_btn_registerrecord_creator).performClick();
        idle();
        // Next on the form starts the declaration page, which is also where the signature is
        // taken.
        CourseRegisterOtherInfoActivity declaration = open(CourseRegisterOtherInfoActivity.class);
        ((CheckBox) view(declaration, R.id.declaration_cb_courseregister_declaration_fragment_detail)).setChecked(true);
        View next = view(declaration, R.id.next_btn_courseregister_declaration_fragment_detail);
        // Ticking the declaration alone is not enough: Next stays disabled until a signature
        // exists.
        assertTrue("Next waits for the signature", !next.isEnabled());

        view(declaration, R.id.signature_iv_course_register_declaration_fragment_detail).performClick();
        idle();
        Intent signIntent = waitForStarted(SignatureActivity.class);
        // The pad is launched with the captured intent so its result can be routed back below with
        // the matching request.
        SignatureActivity pad = launch(SignatureActivity.class, signIntent);
        // The drawing view is the first child of the first child of the content view, so this
        // depends on the signature page's layout.
        View canvas = ((ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence from (20, 20) to (200, 120) over 90 ms draws one stroke,
        // giving the pad a signature to return.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 120, 0));
        // The OK button is the second child of the second child of the canvas's parent; the next
        // assertion checks its label so a layout change fails here.
        View ok = ((ViewGroup) ((ViewGroup) canvas.getParent()).getChildAt(1)).getChildAt(1);
        assertEquals(pad.getString(android.R.string.ok), ((android.widget.TextView) ok).getText().toString());
        ok.performClick();
        assertTrue(pad.isFinishing());
        // Robolectric does not pass results between activities on its own, so the pad's result
        // intent is handed to the declaration page with the intent that started the pad.
        shadowOf(declaration).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        idle();
        assertTrue("Next once signed", next.isEnabled());
        next.performClick();
        idle();

        RegisterRecordActivity submit = open(RegisterRecordActivity.class);
        // The fee page shows $600.00 for two applicants; it matches the $300.00 per resident that
        // the single-applicant fee test shows for this course.
        waitUntilShows(submit, "$600.00");
        view(submit, R.id.submit_btn_register_record_fragment).performClick();
        idle();
        // Confirms the submit dialog; the calendar dialog follows once the reply arrives.
        confirm();
        final String added = submit.getString(R.string.The_booking_record_saved_Calendar);
        waitUntil("the course days added to the calendar", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(added) != null;
            }
        });
        // confirm acts on the latest dialog, which is now the calendar notice found above.
        confirm();
        // The success page is another CourseRegisterOtherInfoActivity; its button opens the new
        // registration's detail.
        CourseRegisterOtherInfoActivity success = open(CourseRegisterOtherInfoActivity.class);
        view(success, R.id.register_detail_btn_course_register_success_fragment).performClick();
        RegisterRecordActivity registration = open(RegisterRecordActivity.class);
        // The seed holds two registrations, so the new booking number is the third one.
        waitUntilShows(registration, "CB000003");
        // The pay-by date is computed as today plus two days in yyyy-MM-dd, the same format the
        // page fills into that string.
        waitUntilShows(registration, registration.getString(R.string.course_pay_before_time,
                new org.joda.time.DateTime().plusDays(2).toString("yyyy-MM-dd")));
        String store = backend("GetRegCourseList", "{\"page\":1}");
        // The store keeps the booking, a path under /files/ for the uploaded signature and the
        // charge of 600; the matches expect a space after each colon in the reply's JSON.
        assertTrue(store, store.contains("\"CourseBookNo\": \"CB000003\""));
        assertTrue(store, store.contains("/files/") && store.contains("\"ChargeAmount\": 600"));
    }

    /** IC05: from the form, my participants; the manager adds, edits and deletes them; a chosen one fills the form. */
    @Test
    public void ic05_manageParticipants() throws Exception {
        RegisterRecordActivity form = openForm("Sports", "Swimming");
        // From the form, the add-user button opens the participant chooser.
        view(form, R.id.addUserBtn_registerrecord_creator).performClick();
        idle();
        CourseUserActivity choose = open(CourseUserActivity.class);
        waitUntilShows(choose, "Chan Siu Ming");
        // The title bar's manager text turns the chooser into the participant manager, a further
        // CourseUserActivity.
        view(choose, R.id.managerTv_courseuser_title_bar).performClick();
        idle();
        CourseUserActivity manager = open(CourseUserActivity.class);
        waitUntilShows(manager, "Chan Siu Ming");
        view(manager, R.id.addBtn_courseuser_fragment_list).performClick();
        idle();
        CourseUserActivity editor = open(CourseUserActivity.class);
        ((EditText) view(editor, R.id.UserNameET_courseuser_fragment_detail)).setText("Wong Mei Ling");
        ((EditText) view(editor, R.id.TelphoneET_courseuser_fragment_detail)).setText("92345678");
        ((EditText) view(editor, R.id.AgeET_courseuser_fragment_detail)).setText("10");
        ((EditText) view(editor, R.id.ResidentCardET_courseuser_fragment_detail)).setText("B7654321");
        // Saving returns to the manager; the wait then checks the backend rather than the list.
        view(editor, R.id.saveBtn_courseuser_fragment_detail).performClick();
        waitForParticipants("Wong Mei Ling", true);

        // Laid out like the applicant list in the IC04 test, so row views exist; the first row is
        // expected to hold the seeded participant.
        RecyclerView rows = (RecyclerView) view(manager, R.id.list_rv_courseuser_fragment_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 4000);
        View chan = rows.getChildAt(0);
        assertTrue(hasText(chan, "Chan Siu Ming"));
        chan.findViewById(R.id.editBtn_courseuser_item_list).performClick();
        idle();
        CourseUserActivity edit = open(CourseUserActivity.class);
        ((EditText) view(edit, R.id.UserNameET_courseuser_fragment_detail)).setText("Chan Tai Man");
        view(edit, R.id.saveBtn_courseuser_fragment_detail).performClick();
        waitForParticipants("Chan Tai Man", true);
        // Delete is clicked on the same row that was just edited; the wait requires the renamed
        // participant to leave the backend's list.
        chan.findViewById(R.id.deleteBtn_courseuser_item_list).performClick();
        waitForParticipants("Chan Tai Man", false);

        // Advancing the main looper by a second runs any delayed work left from the manager pages
        // before the form is used again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view(form, R.id.addUserBtn_registerrecord_creator).performClick();
        idle();
        Intent pickIntent = waitForStarted(CourseUserActivity.class);
        // Launched with the captured intent so the chooser's result can be routed back to the form
        // with the matching request.
        CourseUserActivity pick = launch(CourseUserActivity.class, pickIntent);
        tapRow((RecyclerView) view(pick, R.id.list_rv_courseuser_fragment_list), "Wong Mei Ling");
        // Tapping a participant finishes the chooser with that participant as its result.
        assertTrue(pick.isFinishing());
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        idle();
        // The result fills the form's field for the other participant's name.
        assertEquals("Wong Mei Ling", ((EditText) view(form, R.id.OthersUserNameEt_registerrecord_creator)).getText().toString());
    }

    /** IC06: my registrations from the categories' record button; one opens with its applicants and fee notes, and is cancelled. */
    @Test
    public void ic06_myRegistrationCancel() throws Exception {
        // The seeded Swimming registration opens its detail with booking number CB000001.
        RegisterRecordActivity detail = openRegistration("Swimming", "CB000001");
        view(detail, R.id.register_info_ll_course_registerrecord_fragment_detail).performClick();
        // The registration-info row opens a page that lists the applicants with their unit.
        waitUntilShows(open(RegisterRecordActivity.class), "Block 1, 10/F, Flat A");
        view(detail, R.id.cost_description_ll_course_registerrecord_fragment_detail).performClick();
        // The cost-description row opens the fee notes on a CourseRegisterOtherInfoActivity.
        open(CourseRegisterOtherInfoActivity.class);
        view(detail, R.id.cancel_btn_course_registerrecord_fragment_detail).performClick();
        idle();
        confirm();
        waitUntil("the cancel in the store", new Condition() {
            @Override
            public boolean holds() {
                try {
                    // Polls the first registration until the backend's detail reports the status
                    // value that the cancel leaves.
                    return backend("GetRegCourseDetails", "{\"CourseBookId\":1}").contains("\"Status\": 4");
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /** IC03 rule: once a course's places are taken (here by the user's own registration of three), Register refuses. */
    @Test
    public void ic03_fullCourseRefusesRegistration() throws Exception {
        CourseClassActivity categories = openCategories();
        // Fills the course's places straight through the backend with a registration of the user
        // plus two named applicants, three in all.
        String reply = backend("SubmitCourse", "{\"CourseId\":\"1\",\"Name\":\"Demo Resident\",\"CourseFeeId\":\"1\","
                + "\"CourseBookItem\":[{\"Name\":\"Chan Siu Ming\"},{\"Name\":\"Chan Siu Wai\"}]}");
        assertTrue(reply, reply.contains("\"ResultType\": 1"));
        // Reuses the categories page opened before the backend call, so the course list is loaded
        // after the places are taken.
        CourseActivity detail = openCourse(categories, "Art and music", "Watercolour painting");
        waitUntilShows(detail, "ART-01");
        view(detail, R.id.register_btn_course_fragment_detail).performClick();
        idle();
        // Register shows the course_6 message as a toast instead of opening the form.
        assertEquals(detail.getString(R.string.course_6), ShadowToast.getTextOfLatestToast());
        // A further direct submit confirms that the backend itself refuses the course as full.
        assertTrue(backend("SubmitCourse", "{\"CourseId\":\"1\",\"Name\":\"Demo Resident\",\"CourseFeeId\":\"1\"}")
                .contains("Not enough places are left"));
    }

    /** IC03 error path: the app-page route to a course the stand-in does not have shows its message; the page stays. */
    @Test
    public void ic03_unknownCourseByRoute() throws Exception {
        MainActivity main = logInToMain();
        // Opens the course detail through an app-page address with a course id the backend does
        // not know.
        main.startAppPage("App://com.welbelia.local/InterestClass/InterestClassCourseDetail?CourseId=99");
        CourseActivity detail = open(CourseActivity.class);
        waitForToast("No data");
        // The detail's state view switches to its fourth child and the page stays open rather than
        // finishing.
        assertEquals(3, ((android.widget.ViewAnimator) view(detail, R.id.viewAnimator_course_fragment_detail)).getDisplayedChild());
        assertTrue(!detail.isFinishing());
    }

    /** IC06 rule: a course that has started can no longer be cancelled; the stand-in's message shows and the registration stays. */
    @Test
    public void ic06_tooLateToCancel() throws Exception {
        RegisterRecordActivity detail = openRegistration("Yoga", "CB000002");
        View cancel = view(detail, R.id.cancel_btn_course_registerrecord_fragment_detail);
        // The cancel button is still shown, so the refusal comes from the backend's reply, not
        // from the page hiding it.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        idle();
        confirm();
        waitForToast("It is too late to cancel");
        // The second registration's detail still reports the status value it had before the cancel
        // attempt.
        assertTrue(backend("GetRegCourseDetails", "{\"CourseBookId\":2}").contains("\"Status\": 1"));
    }

    /** IC04 fee page: the course's fee line carries no visitor flag (its fee is "Resident"), so it counts under resident. */
    @Test
    public void ic04_feeWithoutVisitorFlagCountsAsResident() throws Exception {
        RegisterRecordActivity form = openForm("Art and music", "Piano for beginners");
        ((EditText) view(form, R.id.age_edt_registerrecord_creator)).setText("30");
        // Only the main applicant is entered, so one fee line is expected below.
        view(form, R.id.next_btn_registerrecord_creator).performClick();
        idle();
        CourseRegisterOtherInfoActivity declaration = open(CourseRegisterOtherInfoActivity.class);
        // Calls the declaration page's submit-page opener directly with an empty argument,
        // skipping the signature step.
        declaration.showRegisterRecordSubmitPage(declaration, "");
        idle();
        RegisterRecordActivity submit = open(RegisterRecordActivity.class);
        waitUntilShows(submit, "$300.00");
        // The single applicant counts as one resident at $300.00, and the visitor line shows N/A.
        assertEquals("$300.00 x 1", ((android.widget.TextView) view(submit, R.id.residentCostTv_course_register_record_fragment_submit)).getText().toString());
        assertEquals("N/A", ((android.widget.TextView) view(submit, R.id.visitorCostTv_course_register_record_fragment_submit)).getText().toString());
    }
}
