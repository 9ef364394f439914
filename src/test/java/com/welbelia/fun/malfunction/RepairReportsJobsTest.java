/*
 * Drives the repair-report jobs through the module's own activities, presenters and data models
 * against the test backend, one test per job or edge case. UI tests log in, follow the home page's
 * repair tile, fill pages found by resource id, and wait on view text rather than on fixed delays.
 * Other tests build request args and read the first reply of a data model's observable through
 * await. The module's owner-side flag is global state: staff requests switch it off and always
 * restore it in a finally block, so later calls run on the owner side again. Voice-note tests fake
 * the recorder and media shadows before the app reads the files.
 */
package com.welbelia.fun.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryDataManager;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryServerInterface;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataModel;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionLocalSrDb;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.state.model.MalfunctionStateServerInterface;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.view.impl.MalfunctionActivity;
import com.welbelia.fun.malfunction.view.widget.RecordButton;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditor2Presenter;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditorCheckFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.list.MalfunctionMultiListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.Observable;
import rx.functions.Action1;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Repair reports (jobs RR01-RR09) through the app's own code, against the backend stand-in
 * (stubs/server/server.py; seed user demo / demo1234, repair classes and two reports of its "_area repair reports" block).
 */
public class RepairReportsJobsTest extends JobTest {

    /** Opens the repair report form from the home page's repair tile. */
    private MalfunctionActivity openReportForm() throws InterruptedException {
        // Every UI test starts from a fresh login, so the home tile is the one route into the
        // repair form used here.
        MainActivity main = logInToMain();
        // The tile's id comes from the host app's R class, not the module's, because the home page
        // belongs to the host.
        view(main, com.welbelia.countrygarden.altissimo.R.id.report_repair_tv_main_fragment_home_4_tm).performClick();
        // The tile fires an intent rather than returning an activity, so the started intent is
        // caught and the form is built from it.
        return launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
    }

    /** Taps a chooser row and confirms the dialog's first choice; returns the row's text. */
    private static String choose(MalfunctionActivity page, int rowId, final int textId) throws InterruptedException {
        // The label is looked up before the click so its text can be read after the dialog changes
        // it.
        final TextView text = (TextView) view(page, textId);
        view(page, rowId).performClick();
        idle();
        // A chooser row opens its choices as the latest dialog, and this cast expects the support
        // AlertDialog type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button takes whichever choice the dialog has selected by default, which for
        // these dialogs is the first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label is read only after a second idle, because the positive click's callback
        // updates it on the main looper.
        return text.getText().toString();
    }

    /** RR01: a report with its location, category and text goes to the stand-in and lists as submitted. */
    @Test
    public void rr01_reportRepair() throws Exception {
        // The location and type labels fill only after the repair-class reply arrives, so the test
        // waits on both before choosing.
        final MalfunctionActivity form = openReportForm();
        final TextView location = (TextView) view(form, R.id.LocationTv_malfunction_fragment_editor3);
        final TextView category = (TextView) view(form, R.id.TypeTv_malfunction_fragment_editor3);
        waitUntil("the repair classes", new Condition() {
            @Override
            public boolean holds() {
                return location.length() > 0 && category.length() > 0;
            }
        });
        // The top location level is set from the backend's first class without any tap; only the
        // sub-levels need a chooser.
        assertEquals("Inside the flat", location.getText().toString());
        assertEquals("Kitchen", choose(form, R.id.LocationSubLl_malfunction_fragment_editor3, R.id.LocationSubTv_malfunction_fragment_editor3));
        assertEquals("Leak", choose(form, R.id.TypeSubLl_malfunction_fragment_editor3, R.id.TypeSubTv_malfunction_fragment_editor3));
        ((EditText) view(form, R.id.textContentEt_ful_fragment_add_record)).setText("The bathroom light flickers");
        // The picture list lives on the same form, and the test passes its id so addPicture also
        // serves the older form.
        addPicture(form, R.id.malItem_rv_malfunction_fragment_editor3);
        recordVoice(form);
        // Submit on the form does not send the report; it opens a separate contact page as a new
        // activity.
        view(form, R.id.submitBtn_malfunction_fragment_list).performClick();
        MalfunctionActivity contact = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        // The contact email is already filled in from the logged-in user, so the test sends it
        // unchanged.
        assertEquals("demo@example.com", ((EditText) view(contact, R.id.mContactEmailAddressEt_malfunction_fragment_editor2)).getText().toString());
        view(contact, R.id.submit_malfunction_title_bar).performClick();
        waitUntil("the thanks", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)) != null;
            }
        });
        // button1 is the dialog's positive button; dismissing the thanks dialog is what opens the
        // new report's detail page.
        dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)).findViewById(android.R.id.button1).performClick();
        final MalfunctionActivity detail = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        waitUntil("the new report with its progress", new Condition() {
            @Override
            public boolean holds() {
                // All three checks must hold together: the remark, the submitted state label and a
                // visible voice row prove the recording went up with the report.
                return find(detail.getWindow().getDecorView(), "The bathroom light flickers") != null
                        && find(detail.getWindow().getDecorView(), "Submitted") != null
                        && view(detail, R.id.VoiceLl_repair_request_fragment_detail).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** RR01: the contact page's own Submit button (not only the title bar's) sends the report. */
    @Test
    public void rr01_contactPageSubmitButton() throws Exception {
        final MalfunctionActivity form = openReportForm();
        final TextView category = (TextView) view(form, R.id.TypeTv_malfunction_fragment_editor3);
        // This test adds no picture or voice note, so only the type label is awaited before
        // typing.
        waitUntil("the repair classes", () -> category.length() > 0);
        ((EditText) view(form, R.id.textContentEt_ful_fragment_add_record)).setText("The hall door squeaks");
        view(form, R.id.submitBtn_malfunction_fragment_list).performClick();
        MalfunctionActivity contact = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        // This is the contact page's own commit button, distinct from the title bar's submit used
        // in rr01_reportRepair.
        View submit = view(contact, R.id.commitBtn_malfunction_fragment_list);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil("the thanks", () -> dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)) != null);
    }

    /** Adds a picture through the gallery page; the device's picker hands back a JPEG file. */
    private void addPicture(MalfunctionActivity form, int listId) throws Exception {
        // The gallery button opens the device picker, and takePhoto answers it with a JPEG under
        // the given name.
        view(form, R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        takePhoto("photo.jpg");
        final RecyclerView pictures = (RecyclerView) view(form, listId);
        waitUntil("the picture", new Condition() {
            @Override
            public boolean holds() {
                // The adapter may be null until the first picture arrives, so both checks are
                // needed to avoid a null dereference.
                return pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1;
            }
        });
    }

    /**
     * Holds the Record button two seconds; meanwhile the device's recorder writes its file where the app asked
     * (the seeded voice note's AAC bytes).
     */
    private static void recordVoice(MalfunctionActivity form) throws Exception {
        // Passing null skips the duration metadata, so the length reader is left with its
        // defaults.
        recordVoice(form, null);
    }

    /** The same; the device's length reader reads the note as that many milliseconds, where given. Returns its file. */
    private static String recordVoice(MalfunctionActivity form, String millis) throws Exception {
        // Recording starts on ACTION_DOWN and stops on ACTION_UP, so raw touch events are sent
        // rather than a click.
        View record = view(form, R.id.RecordVoiceBtn_repair_request_fragment_editor1);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The button creates its recorder privately; reflection reaches it so the shadow can
        // report where the app asked it to write.
        Field recorder = RecordButton.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(record)).getOutputPath();
        // Files.copy fails if the path already exists, so this relies on the recorder's output
        // file not being created yet.
        Files.copy(Paths.get("stubs/server/files/voice_note.aac"), Paths.get(path));
        if (millis != null) {
            // Registering metadata by path lets the app's duration read return the given
            // milliseconds, for example "2000" for a two-second note.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        }
        // Advancing the main looper clock by two seconds runs any timed posts the button
        // scheduled, so the release counts as a held recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The play button shows only once a recording has been kept, which proves the release was
        // accepted.
        assertEquals(View.VISIBLE, view(form, R.id.PlayVoiceBtn_repair_request_fragment_editor1).getVisibility());
        return path;
    }

    /** RR01: a voice note that the device's player can't open leaves Play ready again ("Tap to listen") and the form open. */
    @Test
    public void rr01_unreadableVoiceNoteStaysPlayable() throws Exception {
        final MalfunctionActivity form = openReportForm();
        // The exception is bound to the recorded file's own data source, so only playback of this
        // note fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recordVoice(form, "2000")), new java.io.IOException("can't read the file"));
        final TextView play = (TextView) view(form, R.id.PlayVoiceBtn_repair_request_fragment_editor1);
        // The label turns from the 2000 ms metadata into "2s" once the length read completes; the
        // click waits for that.
        waitUntil("the voice note's length", () -> "2s".contentEquals(play.getText()));
        play.performClick();
        // After the failed open the label returns to its idle text at once, with no error page.
        assertEquals(form.getString(R.string.record_tap_to_listen), play.getText().toString());
        assertTrue(play.isEnabled());
        assertFalse(form.isFinishing());
    }

    /** RR01: the form closed while its new voice note's length is read drops the read (it called the closed page's view: RxJava's NullPointerException). */
    @Test
    public void rr01_formClosedWhileReadingVoiceLength() throws Exception {
        // Only NullPointerExceptions are collected; errors of other types that reach the handler
        // are ignored.
        final List<Throwable> errors = new ArrayList<>();
        // reset clears any earlier handler first, since RxJavaPlugins allows only one registered
        // error handler.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                if (e instanceof NullPointerException) errors.add(e);
            }
        });
        view(logInToMain(), com.welbelia.countrygarden.altissimo.R.id.report_repair_tv_main_fragment_home_4_tm).performClick();
        // The controller is kept so the form can be paused, stopped and destroyed while its length
        // read is still pending.
        ActivityController<MalfunctionActivity> form = Robolectric.buildActivity(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class)).setup();
        idle();
        recordVoice(form.get(), "2000");
        // Destroying right after recording leaves the 2000 ms length read in flight against a
        // closed page.
        form.pause().stop().destroy();
        waitForReplies();
        // The handler is reset before the assertion so a failing test does not leave it registered
        // for other tests.
        RxJavaPlugins.getInstance().reset();
        // Comparing toString with "[]" shows any caught exceptions in the failure message.
        assertEquals("[]", errors.toString());
    }

    /** RR05: a report's page (app page ReportRepairDetail) plays its voice note from the stand-in's address. */
    @Test
    public void rr05_playVoiceNote() throws Exception {
        // The voice note's address is built from the backend.url system property, so it matches
        // what the detail page will request.
        final String url = System.getProperty("backend.url") + "/files/seed/voice_note.aac";
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Media info lets the shadow player prepare this source instead of failing; the second
        // argument is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects each shadow player as the page creates it, so the test can
        // inspect the first.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The detail page is opened through an app-page address, the same route other pages use
        // for links.
        logInToMain().getAppPageStarterPresenter().startAppPage("App://com.welbelia.local/ReportRepair/ReportRepairDetail?ReportRepairId=1");
        MalfunctionActivity detail = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        final TextView play = (TextView) view(detail, R.id.VoiceBtn_repair_request_fragment_detail);
        waitUntil("the voice note's length", () -> "1s".contentEquals(play.getText()));
        play.performClick();
        // Both checks are needed: players is empty until the page creates a player, and STARTED
        // confirms playback began.
        waitUntil("the player", () -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
    }

    /** RR04: the form's history button opens my reports by state; the submitted and finished tabs list the stand-in's. */
    @Test
    public void rr04_listMyReportsByState() throws Exception {
        MalfunctionActivity form = openReportForm();
        // The report is submitted through the data model, not the form, so it is already on the
        // backend when the list opens.
        String id = submitReport("The lift button is loose");
        MalfunctionActivity list = openList(form);
        ((ViewPager) view(list, R.id.pagerview_repairReqState_fragment_list)).setCurrentItem(1);
        // Rows show ids zero-padded to six digits, so id "7" appears as "RR000007".
        assertNotNull(waitForRow(list, String.format("RR%06d", Integer.parseInt(id))));
        ((ViewPager) view(list, R.id.pagerview_repairReqState_fragment_list)).setCurrentItem(2);
        assertNotNull(waitForRow(list, "RR000002"));
    }

    /** RR04: a later page past the list's end (2003) ends the list; the shown rows stay, no retry page. */
    @Test
    public void rr04_pastTheEndKeepsTheRows() throws Exception {
        // This list already holds RR000002 in the finished tab, so no report is submitted first.
        MalfunctionActivity list = openList();
        ((ViewPager) view(list, R.id.pagerview_repairReqState_fragment_list)).setCurrentItem(2);
        waitForRow(list, "RR000002");
        MalfunctionMultiListFragment page = null;
        // The list pages are child fragments of the pager's host, so both fragment levels are
        // searched for the page that shows the row.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof MalfunctionMultiListFragment && c.getView() != null && find(c.getView(), "RR000002") != null) {
                    page = (MalfunctionMultiListFragment) c;
                }
            }
        }
        // Requesting page 2 directly goes past the list's end, which is the case under test.
        page.getPresenter().getMalfunctionList8Page(2);
        waitForReplies();
        // Child 0 of the animator is the list itself, so the shown rows stay and no retry page
        // replaces them.
        assertEquals(0, ((ViewAnimator) page.getView().findViewById(R.id.viewAnimator_malfunction_fragment)).getDisplayedChild());
    }

    /** RR05 and RR06: a report handed to the works (RR07) opens with its details; checking it moves it to finished. */
    @Test
    public void rr05_rr06_detailAndCheck() throws Exception {
        MalfunctionActivity form = openReportForm();
        String id = submitReport("The hall socket sparks");
        // The staff move must return ResultType 1 before the owner can check the report.
        assertEquals(1, staffUpdate(id, 3));
        MalfunctionActivity list = openList(form);
        // The id is padded the same way as in rr04_listMyReportsByState to find the row.
        waitForRow(list, String.format("RR%06d", Integer.parseInt(id))).performClick();
        final MalfunctionActivity detail = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        final View check = view(detail, R.id.checkBtn_malfunction_fragment_detail);
        waitUntil("the detail", new Condition() {
            @Override
            public boolean holds() {
                return check.getVisibility() == View.VISIBLE
                        && find(detail.getWindow().getDecorView(), "The hall socket sparks") != null;
            }
        });
        // two category levels and no voice note: neither the third level's row nor the voice row shows
        assertFalse(view(detail, R.id.class3NameTv_malfunction_fragment_detail).isShown());
        // isShown also fails when a parent is hidden, so it covers rows hidden at any level.
        assertFalse(view(detail, R.id.VoiceBtn_repair_request_fragment_detail).isShown());
        check.performClick();
        final MalfunctionActivity checkPage = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        ((EditText) view(checkPage, R.id.textContentEt_ful_fragment_add_record)).setText("Fixed, thank you");
        // Sending the check closes its page, so isFinishing is the sign that the check request
        // succeeded.
        view(checkPage, R.id.checkBtn_malfunction_fragment_editor_check).performClick();
        waitUntil("the check to finish", new Condition() {
            @Override
            public boolean holds() {
                return checkPage.isFinishing();
            }
        });
        ((ViewPager) view(list, R.id.pagerview_repairReqState_fragment_list)).setCurrentItem(2);
        // The same list activity stays open; moving to tab 2 reloads it and the checked report
        // must now be there.
        assertNotNull(waitForRow(list, String.format("RR%06d", Integer.parseInt(id))));
    }

    /**
     * RR02: the older form (its own entry; nothing routes to it) shows the repair types of GetMalfunctionClassList;
     * a picture's row opens the item editor (MalItemListPresenter), which hands the item back with its note.
     */
    @Test
    public void rr02_olderFormShowsRepairTypes() throws Exception {
        logInToMain();
        // The older form has its own static entry, since no page routes to it.
        MalfunctionActivity.startMalfunctionEditor(mApp);
        MalfunctionActivity form = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        final TextView first = (TextView) view(form, R.id.classMalClassTv_malfunction_fragment_editor1);
        final TextView second = (TextView) view(form, R.id.positionMalClassTv_malfunction_fragment_editor1);
        waitUntil("the repair types", new Condition() {
            @Override
            public boolean holds() {
                // Only the second type is awaited, because both labels fill from one reply and the
                // second is set last.
                return second.length() > 0;
            }
        });
        assertEquals("Plumbing", first.getText().toString());
        assertEquals("Electrical", second.getText().toString());
        addPicture(form, R.id.malItem_rv_malfunction_fragment_editor1);
        // RecyclerView children exist only after layout, so the form is measured before the first
        // row is read.
        layOut(form);
        ((RecyclerView) view(form, R.id.malItem_rv_malfunction_fragment_editor1)).getChildAt(0).performClick();
        MalfunctionActivity editor = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        ((EditText) view(editor, R.id.contentEt_ful_fragment_picture_matter_edition)).setText("Under the sink");
        view(editor, R.id.Confirm_malfunction_title_bar).performClick();
        // The editor hands its item back in the result intent under EXTRA_MalItemBean, so the note
        // is read from there.
        assertEquals("Under the sink", ((MalfunctionBean.MalItemBean) shadowOf(editor).getResultIntent()
                .getSerializableExtra("EXTRA_MalItemBean")).getContentStr());
    }

    /**
     * RR03: the older form's report, kept on the phone by its contact step's "not upload now" (MalfunctionEditor2Presenter:
     * no page in the tree calls its submit, so the test calls it, on the tree's one MalfunctionEditor2View, the check
     * page), lists in the "Not uploaded" tab; uploaded from its page, it lists as submitted.
     */
    @Test
    public void rr03_draftSubmittedLater() throws Exception {
        // The new form stays open underneath so its history button can later open the list.
        MalfunctionActivity form = openReportForm();
        MalfunctionActivity.startMalfunctionEditor(mApp);
        MalfunctionActivity older = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        final TextView types = (TextView) view(older, R.id.positionMalClassTv_malfunction_fragment_editor1);
        waitUntil("the repair types", () -> types.length() > 0);
        ((EditText) view(older, R.id.textContentEt_ful_fragment_add_record)).setText("Draft: the balcony door sticks");
        // The check page is opened only to host a MalfunctionEditor2View for the presenter below.
        new MalfunctionActivity.ABuilder(mApp, MalfunctionEditorCheckFragment.PAGE_TAG)
                .setMalfunctionEditorCheckFragmentBuilder(new MalfunctionEditorCheckFragment.Builder(mApp, "1")).displayActivity();
        MalfunctionActivity host = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        // The presenter is built by hand with these two arguments and attached to the check
        // fragment found in the host.
        MalfunctionEditor2Presenter contact = new MalfunctionEditor2Presenter("Tenant", "LOCAL_Malfunction");
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof MalfunctionEditorCheckFragment) {
                contact.attachView((MalfunctionEditorCheckFragment) f);
            }
        }
        final List<MalfunctionBean> loaded = new ArrayList<>();
        contact.setListener(new MalfunctionEditor2Presenter.OnMalfunctionModificationListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean result) {
                loaded.add(result);
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable e) {
                throw new AssertionError(e);
            }
        }).updateMalfunctionEditor();
        waitUntil("the older form's report", () -> !loaded.isEmpty());
        contact.uploadAdditionMalfunction4Gp();
        idle();
        // button2 is the negative button of the Wi-Fi tip, which keeps the report on the phone
        // instead of uploading.
        dialogWithText(mApp.getString(R.string.malfunction_wifi_tips)).findViewById(android.R.id.button2).performClick();
        idle();
        // The local store is read back for the logged-in user to confirm the draft was saved with
        // its remark.
        List<MalfunctionBean> drafts = new MalfunctionLocalSrDb(mApp, AppConfiguration.getInstance().getUserLoginBean()).readBuzObjList();
        assertEquals("Draft: the balcony door sticks", drafts.get(0).getRemark());

        MalfunctionActivity list = openList(form);
        // Drafts have no server id yet, so their row is found by the add time the store recorded.
        waitForRow(list, drafts.get(0).getAddTimeStr()).performClick();
        idle();
        view(list, R.id.uploadBtn_malfunction_fragment_detail).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the thanks", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)) != null;
            }
        });
        dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)).findViewById(android.R.id.button1).performClick();
        idle();
        // A successful upload removes the draft from the local store.
        assertTrue(new MalfunctionLocalSrDb(mApp, AppConfiguration.getInstance().getUserLoginBean()).readBuzObjList().isEmpty());

        // The backend list for the tenant processing state confirms the uploaded draft arrived as
        // a submitted report.
        MalfunctionServerInterface.GetMalfunctionMultiListArg arg = new MalfunctionServerInterface.GetMalfunctionMultiListArg(
                AppConfiguration.getInstance().getUserLoginBean(), MalfunctionStateBean.STATE_Tenant_Processing);
        boolean listed = false;
        // Only page 1 is read, so the draft must appear among the first page's reports.
        for (MalfunctionBean b : await(new MalfunctionDataModel().getBuzObjMultiListObservable(1, arg).Observable())) {
            // Using |= keeps the flag true once any report on the page matches.
            listed |= "Draft: the balcony door sticks".equals(b.getRemark());
        }
        assertTrue(listed);
    }

    /** RR07: staff list a state (StaffGetMalfunctionList) and move a report; a move its state does not allow is refused. */
    @Test
    public void rr07_staffHandling() throws Exception {
        logInToMain();
        String id = submitReport("The car park gate is stuck");
        assertEquals(1, staffUpdate(id, 3));
        // The second move returns ResultType 2, which the staff list below also expects as the
        // report's status.
        assertEquals(2, staffUpdate(id, 7));
        setOwnerSide(false);
        try {
            MalfunctionServerInterface.GetMalfunctionMultiListArg arg = new MalfunctionServerInterface.GetMalfunctionMultiListArg(
                    AppConfiguration.getInstance().getUserLoginBean(), MalfunctionStateBean.STATE_Staff_UnderProcessing);
            // The staff role is set on the arg before the request is built, so the staff list
            // request carries it.
            arg.setAppStaffRole("5");
            List<MalfunctionBean> page = await(MalfunctionDataManager.getMalfunctionDataModel(MalfunctionStateBean.STATE_Staff_UnderProcessing
                    .getMalfunctionStateId()).getBuzObjMultiListObservable(1, arg).Observable());
            boolean listed = false;
            for (MalfunctionBean b : page) {
                // Every listed report must have status 2, not only the one just moved.
                assertEquals(2, b.getStatus());
                listed |= id.equals(b.getMalfunctionId());
            }
            assertTrue(listed);
        } finally {
            setOwnerSide(true);
        }
    }

    /** RR08: the repair categories of a type (GetReportRepairClass) through the category data model. */
    @Test
    public void rr08_repairCategories() throws Exception {
        logInToMain();
        MalCategoryServerInterface.GetMalCategoryListArg arg =
                new MalCategoryServerInterface.GetMalCategoryListArg(AppConfiguration.getInstance().getUserLoginBean());
        // Type "2" selects the categories the backend returns as Plumbing then Electrical, in that
        // order.
        arg.setType("2");
        List<String> names = new ArrayList<>();
        for (MalCategoryBean b : await(MalCategoryDataManager.sMalCategoryDataModel.getBuzObjListObservable(arg).Observable())) {
            names.add(b.getName());
        }
        assertEquals(Arrays.asList("Plumbing", "Electrical"), names);
    }

    /** RR08: the repair categories page by page (GetMultiWorkTrayList, no page asks it) through the work-tray data model. */
    @Test
    public void rr08_categoriesPageByPage() throws Exception {
        logInToMain();
        List<String> names = new ArrayList<>();
        for (WorkTrayBean b : await(WorkTrayDataManager.sWorkTrayDataModel.getBuzObjMultiListObservable(1,
                new WorkTrayServerInterface.GetWorkTrayMultiListArg("1")).Observable())) {
            names.add(b.getName());
        }
        assertEquals(Arrays.asList("Inside the flat", "Common areas", "Plumbing", "Electrical"), names);
    }

    /** RR08: a new repair category or state and its delete (no page sends them) go out as the logged-in user. */
    @Test
    public void rr08_newCategoryAndStateAsTheUser() throws Exception {
        logInToMain();
        UserInterface user = AppConfiguration.getInstance().getUserLoginBean();
        RequestArg[] category = MalCategoryServerInterface.UploadMalCategory.newAdditionInstance(Locale.ENGLISH,
                new MalCategoryServerInterface.UploadMalCategoryArg("1")).getHttpRequestArgs();
        // The user id sits at index 1 and the token at index 2 of each request's args, so those
        // two slots are checked.
        assertEquals(user.getUserId(), category[1].getValue());
        assertEquals(user.getUserToken(), category[2].getValue());
        RequestArg[] state = MalfunctionStateServerInterface.UploadMalfunctionState.newAdditionInstance(Locale.ENGLISH,
                new MalfunctionStateServerInterface.UploadMalfunctionStateArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), state[1].getValue());
        assertEquals(user.getUserToken(), state[2].getValue());
        category = MalCategoryServerInterface.DeleteMalCategory.newInstance(Locale.ENGLISH,
                new MalCategoryServerInterface.DeleteMalCategoryArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), category[1].getValue());
        assertEquals(user.getUserToken(), category[2].getValue());
        state = MalfunctionStateServerInterface.DeleteMalfunctionState.newInstance(Locale.ENGLISH,
                new MalfunctionStateServerInterface.DeleteMalfunctionStateArg("1")).getHttpRequestArgs();
        assertEquals(user.getUserId(), state[1].getValue());
        assertEquals(user.getUserToken(), state[2].getValue());
    }

    /** RR09: the feedback copy of the form uploads its pictures (UploadFileByUser) and keeps their addresses. */
    @Test
    public void rr09_feedbackPictures() throws Exception {
        logInToMain();
        File photo = new File(mApp.getCacheDir(), "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed as JPEG gives a real image file for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.welbelia.fun.feedback.model.bean.MalfunctionBean feedback =
                new com.welbelia.fun.feedback.model.bean.MalfunctionBean(com.welbelia.fun.feedback.model.bean.MalfunctionBean.ID_LOCAL_ADDITION);
        feedback.getMalfunctionImage().add(new com.welbelia.fun.feedback.model.bean.MalfunctionBean.MalItemBean(photo.getPath()));
        // The upload writes each picture's returned address back into the same bean, which is read
        // next.
        await(MalfunctionMainManager.uploadMatterImageObservable(AppConfiguration.getInstance().getUserLoginBean(), feedback));
        String url = feedback.getMalfunctionImage().get(0).getImageUrl();
        // The url is passed as the message so a failing check shows the address actually received.
        assertTrue(url, url != null && url.endsWith("/feedback.jpg"));
    }

    /** Submits a report through the app's own request (SubmitReportRepair) as the logged-in user; returns its id. */
    private String submitReport(String remark) throws Exception {
        MalfunctionServerInterface.UploadMalfunctionArg arg = new MalfunctionServerInterface.UploadMalfunctionArg();
        arg.setUser(AppConfiguration.getInstance().getUserLoginBean());
        // These class ids are sent as given; the backend accepts them as a location and a type.
        arg.setLocationMalfunctionClassId("12");
        arg.setTypeMalfunctionClassId("42");
        arg.setRemark(remark);
        ResultBean result = await(MalfunctionDataManager.sMalfunctionDataModel.uploadBuzObjResultObservable(arg).Observable());
        // ResultType 1 marks an accepted submission here; any other value fails before the id is
        // returned.
        assertEquals(1, result.getResultType());
        return result.getMalfunctionId();
    }

    /**
     * RR07's update (StaffUpdateMalfunction) through the app's data model, as the staff side of the module
     * sends it (the owner side sends no report); returns the ResultType.
     */
    private int staffUpdate(String id, int doType) throws Exception {
        // The third argument is null, so the move is sent with no note.
        MalfunctionServerInterface.StaffUpdateMalfunctionArg arg = new MalfunctionServerInterface.StaffUpdateMalfunctionArg(id, doType, null);
        arg.setUser(AppConfiguration.getInstance().getUserLoginBean());
        // The staff request is built and sent only while the owner flag is false; finally restores
        // it even when await throws.
        setOwnerSide(false);
        try {
            return await(MalfunctionDataManager.sMalfunctionDataModel.staffUpdateMalfunctionObservable1(arg)).getResultType();
        } finally {
            setOwnerSide(true);
        }
    }

    /**
     * Re-initialising the module with its current context, server option and estate changes only
     * the owner-side flag.
     */
    private static void setOwnerSide(boolean ownerSide) {
        MalfunctionModule m = MalfunctionModule.getInstance();
        m.init(m.getContext(), m.getBgServerOption(), m.getEstate(), ownerSide);
    }

    /** Waits for the first item of a request's observable (its reply comes back on the main looper). */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        // The first reply or error lands in this list; anything emitted later is appended but
        // ignored.
        final List<Object> got = new ArrayList<>();
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                got.add(t);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                got.add(e);
            }
        });
        waitUntil("the reply", new Condition() {
            @Override
            public boolean holds() {
                return !got.isEmpty();
            }
        });
        // An error is rethrown as an AssertionError so the failing test shows the request's cause.
        if (got.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) got.get(0));
        }
        @SuppressWarnings("unchecked") T t = (T) got.get(0);
        return t;
    }

    /**
     * This opens a fresh form first, for tests that need no report submitted before the list.
     */
    private MalfunctionActivity openList() throws InterruptedException {
        return openList(openReportForm());
    }

    /** The form's history button: my reports by state. */
    private MalfunctionActivity openList(MalfunctionActivity form) throws InterruptedException {
        // The history button sits in the form's title bar and opens the list as a new activity.
        view(form, R.id.report_repair_ic_history_malfunction_title_bar).performClick();
        return launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
    }

    /** Waits for a shown list row with the text. */
    private static View waitForRow(final MalfunctionActivity page, final String text) throws InterruptedException {
        // A one-slot array lets the anonymous Condition hand the found row back out.
        final View[] row = new View[1];
        waitUntil("a row " + text, new Condition() {
            @Override
            public boolean holds() {
                // Layout is redone on each check, because rows are added to the RecyclerView only
                // once it has been measured.
                layOut(page);
                View t = find(page.getWindow().getDecorView(), text);
                // The match is usually a TextView inside a row, so the walk climbs until its
                // parent is the RecyclerView and returns the whole row.
                while (t != null && !(t.getParent() instanceof RecyclerView)) {
                    t = (View) t.getParent();
                }
                row[0] = t;
                return t != null;
            }
        });
        return row[0];
    }

    private static void layOut(MalfunctionActivity page) {
        View decor = page.getWindow().getDecorView();
        // A fixed 720 by 1280 exact measure gives the tree a real size, since the test window has
        // no layout pass of its own.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so text under hidden
        // parents is never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence text directly, so styled text matches as well as
        // plain strings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched depth first in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
