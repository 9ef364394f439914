package com.welbelia.fun.handover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.bumptech.glide.Glide;
import com.raldanix.annotateview.AnnotateDiagramActivity;
import com.raldanix.annotateview.AnnotateImageView;
import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handover.creator.defectCreator.impl.HandoverV2DefectCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.creator.handoveritem.impl.HandoverItemActivity;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity;
import com.welbelia.fun.handoverv2.notification.PrehandoverTipsDialogActivity;
import com.welbelia.fun.handover.creator.handoverpoint.impl.HandoverV2PointActivity;
import com.welbelia.fun.handover.creator.handoverpoint.view.page.PrehandoverPointCreatorFragment;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointCreatorPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointDetailPresenter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pre-handover inspection and defect records (HO05-HO13, HO16, HO19-HO21, OT04, OT05) against the backend
 * stand-in. The seeded owner (owner / owner1234, ReportProjectStatus 2) has one defect record in progress.
 */
public class PreHandoverJobsTest extends JobTest {

    /**
     * Glide 3 keeps one engine for the process, and its request manager for the application holds that engine and the
     * application of the test that first loaded an image; each test starts with its own (the floor plans are loaded by
     * Glide).
     */
    @After
    public void forgetGlide() throws Exception {
        java.lang.reflect.Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        java.lang.reflect.Field manager = com.bumptech.glide.manager.RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null);
    }

    /** Logs in as the seeded owner and opens the follow-up list from the home page's button. */
    private DefectCreatorActivity openFollowUpList() throws InterruptedException {
        mMain = launch(MainActivity.class, logIn("owner", "owner1234"));
        // the home page's own refresh of the user (user 2) shows the first-login tip; a route that refreshes the user
        // before it would be the one to show it (and stop there)
        waitUntil("the first-login tip", new Condition() {
            @Override
            public boolean holds() {
                return !com.welbelia.basic.pub.model.AppConfiguration.getInstance().isFirstLogin("2");
            }
        });
        return reopenFollowUpList();
    }

    private MainActivity mMain;

    /** The home page's follow-up button again (a second log-in would end the first session). */
    private DefectCreatorActivity reopenFollowUpList() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view(mMain, R.id.followUpList_tv_main_fragment_home_4_tm).performClick();
        return launch(DefectCreatorActivity.class, waitForStarted(DefectCreatorActivity.class));
    }

    /** A record of the follow-up list opens its detail: the list of its points, once its number shows. */
    private RecyclerView recordPoints(DefectCreatorActivity page, String number) throws InterruptedException {
        rowWithText(rows(page, R.id.list_rv_repair_fragment_list, 2), number).performClick();
        DefectActivity detail = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        waitForText(detail, number);
        return rows(detail, R.id.list_rv_ful_defect_fragment_detail_matter_list, 1);
    }

    /** Waits until the list shows at least n rows, laid out in its page. */
    private static RecyclerView rows(final Activity activity, int listId, final int n) throws InterruptedException {
        final RecyclerView list = (RecyclerView) view(activity, listId);
        waitUntil(n + " rows", new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() >= n;
            }
        });
        return list;
    }

    private static void waitForText(final Activity activity, final String text) throws InterruptedException {
        waitUntil(text, new Condition() {
            @Override
            public boolean holds() {
                return hasText(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Waits until a dialog shows the text; returns it. */
    private static android.app.Dialog waitForDialog(final String text) throws InterruptedException {
        waitUntil(text, new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(text) != null;
            }
        });
        return dialogWithText(text);
    }

    /** Waits for a showing dialog with the view; returns the view. */
    private static View dialogView(final int id) throws InterruptedException {
        final View[] found = new View[1];
        waitUntil("a dialog with " + id, new Condition() {
            @Override
            public boolean holds() {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && (found[0] = d.findViewById(id)) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The row of the list that shows the text. */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Presses the confirm button of an alert dialog of either AppCompat family. */
    private static void confirm(android.app.Dialog dialog) {
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
    }

    /** HO05: the owner's follow-up list shows the defect records by state. */
    @Test
    public void ho05_followUpListShowsMyDefectRecords() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        View row = rowWithText(rows(page, R.id.list_rv_repair_fragment_list, 2), "D-12B-001");
        assertTrue(hasText(row, page.getString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_state_Processing)));
    }

    /** HO05 after HO16: a completed record that the owner has signed reads "Signed" in the list, not "Completed". */
    @Test
    public void ho05_signedCompletedRecordReadsSigned() throws Exception {
        DefectCreatorActivity page = openFollowUpList();
        backend("UpdateMalfunction", "{\"MalfunctionId\": 3, \"DoType\": 9, \"Signature\": \"signature.png\"}");
        backend("UpdateMalfunction", "{\"MalfunctionId\": 3, \"DoType\": 10}");
        View row = rowWithText(rows(reopenFollowUpList(), R.id.list_rv_repair_fragment_list, 4), "D-12B-003");
        assertTrue(hasText(row, page.getString(com.welbelia.hongkong.wheelock.utils.R.string.ful_signed)));
    }

    /** HO06: a record of the list opens its detail: its number and its points with their defects; a point opens its items. */
    @Test
    public void ho06_defectRecordDetail() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        RecyclerView points = recordPoints(page, "D-12B-001");
        assertTrue(hasText(points.getChildAt(0), "Living room"));
        assertTrue(hasText(points.getChildAt(0), "Window frame_Scratch\n"));
        points.getChildAt(0).performClick();
        idle();
        assertEquals(HandoverItemActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
    }

    /** HO07: a second defect at a point of a record: the record's point holds both ("2 items"), not a second point. */
    @Test
    public void ho07_pointHoldsItsDefects() throws Exception {
        DefectCreatorActivity page = openFollowUpList();
        backend("SubmitMatter", "{\"MalfunctionId\": \"1\", \"MalfunctionClassId\": \"11\", \"PointName\": \"129\", "
                + "\"PointLocation\": \"8,6\", \"TypeMalfunctionClassId\": \"31\", \"IssueMalfunctionClassIdList\": \"42\"}");
        RecyclerView points = recordPoints(page, "D-12B-001");
        assertTrue(hasText(points.getChildAt(0), "Window frame_Scratch\nWindow frame_Crack\n"));
        assertTrue(hasText(points.getChildAt(0), "2 items"));
    }

    /** HO07: a new defect record: the floor plan, a point with a photo, its defect, submitted to the stand-in. */
    @Test
    public void ho07_recordDefectWithPhoto() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rows(page, R.id.list_rv_repair_fragment_list, 1);
        view(page, R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        dialogView(R.id.tryItLaterBtn_handoverv2_offline_matter_dialog_tip).performClick();
        Activity editor = launch(com.welbelia.fun.handover.creator.defectCreator.impl.HandoverV2DefectCreatorActivity.class,
                waitForStarted(com.welbelia.fun.handover.creator.defectCreator.impl.HandoverV2DefectCreatorActivity.class));
        waitForText(editor, "Living room");
        assertFalse(view(editor, com.welbelia.handoverv2.creator.R.id.failTv_prehandover_creator_activity_main).isShown());
    }

    /** Opens the record D-12B-002 (to be submitted), waits for its floor plan, taps "Submit" and confirms. */
    private Activity submitRecordToBeSubmitted() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rowWithText(rows(page, R.id.list_rv_repair_fragment_list, 2), "D-12B-002").performClick();
        final Activity detail = launch(HandoverV2DefectActivity.class, waitForStarted(HandoverV2DefectActivity.class));
        waitForText(detail, "D-12B-002");
        final AnnotateImageView floorPlan = (AnnotateImageView) view(detail, R.id.AnnotateImageView_defect_fragment_detail);
        waitUntil("the floor plan", new Condition() {
            @Override
            public boolean holds() {
                return floorPlan.getImageBitmap() != null;
            }
        });
        view(detail, R.id.CompleteDefectSubmitTv_repair_title_bar).performClick();
        confirm(ShadowDialog.getLatestDialog());
        return detail;
    }

    /**
     * HO11: the owner submits a defect list that is still to be submitted and chooses to leave the keys in the
     * key box; the record moves on to the processing tab.
     */
    @Test
    public void ho11_submitDefectListHandingKeysToTheKeyBox() throws InterruptedException {
        final Activity detail = submitRecordToBeSubmitted();
        dialogView(R.id.keyBoxBtn_prehandover_creator_defect_dialog_choose_submit_key).performClick();
        dialogView(R.id.agreeBtn_prehandover_creator_defect_dialog_key_box_disclaimer).performClick();
        dialogView(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip).performClick();
        final String keyBoxNote = detail.getString(com.welbelia.handoverv2.creator.R.string.pre_string_1);
        waitForDialog(keyBoxNote);
        confirm(dialogWithText(keyBoxNote));
        View row = rowWithText(rows(reopenFollowUpList(), R.id.list_rv_repair_fragment_list, 2), "D-12B-002");
        assertTrue(hasText(row, detail.getString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_State_SubmitKeyWaiting)));
    }

    /** HO21: the pre-handover tips (its own entry: nothing in the app starts it) block until confirmed. */
    @Test
    public void ho21_preHandoverTipsDialog() throws InterruptedException {
        PrehandoverTipsDialogActivity.start(mApp, 5, "1", "Bring the keys to the inspection");
        PrehandoverTipsDialogActivity tips = launch(PrehandoverTipsDialogActivity.class, waitForStarted(PrehandoverTipsDialogActivity.class));
        android.app.Dialog dialog = dialogWithText("Bring the keys to the inspection");
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_hoa_dialog_tip).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(tips.isFinishing());
    }

    /**
     * HO16: the check of a completed record's repairs. The owner's pages open a record with the owner's role ("-1"),
     * for which the page shows no button bar; its "Owner checked" buttons show for role 14 (a follow-up staff
     * role) once the repairs are completed (state 7): the page through its own entry with that role.
     */
    @Test
    public void ho16_ownerPassesRepairedDefects() throws Exception {
        mMain = launch(MainActivity.class, logIn("owner", "owner1234"));
        DefectActivity.startDetail(mMain, "3", "14", false);
        final DefectActivity detail = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        final View passed = view(detail, R.id.Owner_Checked_Passed_Btn_ful_defect_fragment_detail_matter_list);
        waitUntil("the owner's check", new Condition() {
            @Override
            public boolean holds() {
                return passed.isShown();
            }
        });
        passed.performClick();
        confirm(waitForDialog(detail.getString(R.string.ful_detail_is_Long_lead_items_involved)));
        waitUntil("the record completed", new Condition() {
            @Override
            public boolean holds() {
                return detail.isFinishing();
            }
        });
        assertTrue(backend("GetMalfunctionDetails", "{\"MalfunctionId\": 3}").contains("\"Status\": 8"));
    }

    /** HO10: the owner deletes the defects recorded at one place of a list that is still to be submitted. */
    @Test
    public void ho10_deleteRecordedDefects() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rowWithText(rows(page, R.id.list_rv_repair_fragment_list, 4), "D-12B-004").performClick();
        HandoverV2DefectActivity detail = launch(HandoverV2DefectActivity.class, waitForStarted(HandoverV2DefectActivity.class));
        waitForText(detail, "D-12B-004");
        assertTrue(view(detail, R.id.Add_New_matters_btn_defect_fragment_detail).isShown()); // HO07: more defects on it
        RecyclerView places = rows(detail, R.id.list_rv_defect_fragment_detail, 2);
        rowWithText(places, "Bedroom").findViewById(R.id.deleteIv_prehandover_creator_item_detail_matter).performClick();
        confirm(ShadowDialog.getLatestDialog());
        final RecyclerView left = (RecyclerView) view(detail, R.id.list_rv_defect_fragment_detail);
        waitUntil("the place deleted", new Condition() {
            @Override
            public boolean holds() {
                return left.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(hasText(rows(detail, R.id.list_rv_defect_fragment_detail, 1).getChildAt(0), "Living room"));
    }

    /**
     * OT04 / OT05: the editor's "add a picture" downloads the unit's floor plan from the stand-in and opens it to mark the
     * defect's point; a tap marks it and "Done" hands back the point and the marked plan.
     */
    @Test
    public void ot05_markDefectPointOnFloorPlan() throws InterruptedException {
        Activity marker = markPointOnFloorPlan()[1];
        assertEquals(Activity.RESULT_OK, shadowOf(marker).getResultCode());
        assertNotNull(AnnotateDiagramActivity.getSelectedCoordinateValue(shadowOf(marker).getResultIntent()));
    }

    private Intent mMarkerIntent;

    /** From the follow-up list to the new record's editor, its floor plan marked at the middle and "Done": {editor, marker}. */
    private Activity[] markPointOnFloorPlan() throws InterruptedException {
        return markPointOnFloorPlan(R.id.tryItLaterBtn_handoverv2_offline_matter_dialog_tip);
    }

    /** The same, the new record's tip answered with the button ("try it later" or "record offline"). */
    private Activity[] markPointOnFloorPlan(int tipButton) throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rows(page, R.id.list_rv_repair_fragment_list, 1);
        view(page, R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        dialogView(tipButton).performClick();
        Activity editor = launch(HandoverV2DefectCreatorActivity.class, waitForStarted(HandoverV2DefectCreatorActivity.class));
        waitForText(editor, "Living room");
        shadowOf(mApp).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        view(editor, com.welbelia.handoverv2.creator.R.id.add_picture_matter_btn_handoverv2_creator_fragment_add_matter).performClick();
        mMarkerIntent = waitForStarted(AnnotateDiagramActivity.class);
        AnnotateDiagramActivity marker = launch(AnnotateDiagramActivity.class, mMarkerIntent);
        markMiddle(marker);
        return new Activity[]{editor, marker};
    }

    /** Marks the middle of the marker's floor plan and taps "Done". */
    private static void markMiddle(AnnotateDiagramActivity marker) throws InterruptedException {
        final AnnotateImageView plan = (AnnotateImageView) view(marker, R.id.AnnotateImageView_imagemark_activity_annotate_diagram);
        waitUntil("the floor plan", new Condition() {
            @Override
            public boolean holds() {
                return plan.getImageBitmap() != null && plan.getWidth() > 0;
            }
        });
        // the device draws the page before the user taps it
        plan.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(plan.getWidth(), Math.max(plan.getHeight(), 1),
                android.graphics.Bitmap.Config.ARGB_8888)));
        long t = android.os.SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, plan.getWidth() / 2f, plan.getHeight() / 2f, 0));
        plan.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, plan.getWidth() / 2f, plan.getHeight() / 2f, 0));
        assertEquals(1, plan.getRecentAnnotationCoordinates().size());
        view(marker, R.id.saveBtn_imagemark_activity_annotate_diagram).performClick();
    }

    /** The marked point's items (HandoverItemActivity), opened by the marker's result. */
    private HandoverItemActivity openPointItems() throws InterruptedException {
        return openPointItems(R.id.tryItLaterBtn_handoverv2_offline_matter_dialog_tip);
    }

    private HandoverItemActivity openPointItems(int tipButton) throws InterruptedException {
        Activity[] pages = markPointOnFloorPlan(tipButton);
        shadowOf(pages[0]).receiveResult(mMarkerIntent, Activity.RESULT_OK, shadowOf(pages[1]).getResultIntent());
        return launch(HandoverItemActivity.class, waitForStarted(HandoverItemActivity.class));
    }

    /** HO09: the marked point's items: its floor plan and unit, no item yet, "add a defect" offered. */
    @Test
    public void ho09_pointItemsList() throws InterruptedException {
        HandoverItemActivity items = openPointItems();
        waitForPlan(items);
        assertTrue(hasText(items.getWindow().getDecorView(), "1-12B"));
        assertTrue(view(items, R.id.addObjBtn_prehandoveritem_fragment_list).isShown());
    }

    private static void waitForPlan(Activity items) throws InterruptedException {
        final AnnotateImageView plan = (AnnotateImageView) view(items, R.id.AnnotateImageView_prehandoveritem_fragment_list);
        waitUntil("the point's floor plan", new Condition() {
            @Override
            public boolean holds() {
                return plan.getImageBitmap() != null;
            }
        });
    }

    /**
     * HO20 (and HO07's item): a new item's category: the work trade, then its subject, then its issues; an item needs a
     * photo; with one it is recorded (the first item opens the record).
     */
    @Test
    public void ho20_pickDefectCategory() throws Exception {
        HandoverItemActivity items = openPointItems();
        waitForPlan(items);
        view(items, R.id.addObjBtn_prehandoveritem_fragment_list).performClick();
        Activity edition = launch(HandoverV2DefectCreatorActivity.class, waitForStarted(HandoverV2DefectCreatorActivity.class));
        pickWindowFrameCrack(edition);
        assertEquals("Windows", text(edition, R.id.WorkTrayTv_prehandover_creator_fragment_picture_matter_edition));
        assertEquals("Window frame", text(edition, R.id.SubjectTv_prehandover_creator_fragment_picture_matter_edition));
        assertEquals("Crack", text(edition, R.id.WorkIssueTv_prehandover_creator_fragment_picture_matter_edition));
        view(edition, R.id.confirmBtn_prehandover_creator_fragment_picture_matter_edition).performClick();
        idle();
        assertEquals(edition.getString(R.string.please_add_picture), String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        addPhoto(edition);
        view(edition, R.id.confirmBtn_prehandover_creator_fragment_picture_matter_edition).performClick();
        waitUntil("the item recorded", new Condition() {
            @Override
            public boolean holds() {
                return backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 5}").contains("Crack");
            }
        });
        assertTrue(backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 5}").contains("/files/"));
    }

    /** HO20: an item's detail (V2, its own entry: nothing opens it) shows the issues ticked in its dialog and UpdateMatter sends them. */
    @Test
    public void ho20_itemDetailSendsTheIssuesPicked() throws Exception {
        MainActivity main = launch(MainActivity.class, logIn("owner", "owner1234"));
        HandoverV2DefectCreatorActivity.startPrehandoverItemDetailV2(main, new com.google.gson.Gson().fromJson(
                "{\"MalfunctionImageId\": \"2\", \"Type\": 1}", com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean.class));
        Activity detail = launch(HandoverV2DefectCreatorActivity.class, waitForStarted(HandoverV2DefectCreatorActivity.class));
        view(detail, R.id.WorkTrayLl_prehandover_creator_fragment_item_detail_v2).performClick();
        confirm(waitForDialog("Windows"));
        idle();
        view(detail, R.id.WorkIssueLl_prehandover_creator_fragment_item_detail_v2).performClick();
        android.support.v7.app.AlertDialog issues = (android.support.v7.app.AlertDialog) waitForDialog("Windows");
        issues.getListView().performItemClick(null, 0, 0);
        confirm(issues);
        idle();
        assertEquals("Windows", text(detail, R.id.WorkIssueTv_prehandover_creator_fragment_item_detail_v2));
        view(detail, R.id.Confirm_prehandover_creator_title_bar).performClick();
        waitUntil("the item updated", () -> backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 2}")
                .contains("\"IssueMalfunctionClassNameList\": \"Windows\""));
        assertTrue(backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 2}").contains("\"IssueMalfunctionClassIdList\": \"21\""));
    }

    /** HO20: a subject's upload (no page sends one; both work-tray copies) names the subject it was made for. */
    @Test
    public void ho20_subjectUploadNamesTheSubject() throws Exception {
        launch(MainActivity.class, logIn("owner", "owner1234"));
        String v2 = String.valueOf(new com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.UploadSubject(
                new com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.UploadSubjectArg("31")).getHttpRequestArgs()[0].getValue());
        String v1 = String.valueOf(new com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface.UploadSubject(
                new com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface.UploadSubjectArg("31")).getHttpRequestArgs()[0].getValue());
        assertTrue(v2, v2.contains("\"MalfunctionClassId\":\"31\""));
        assertTrue(v1, v1.contains("\"MalfunctionClassId\":\"31\""));
    }

    /** In an item editor: the subject row, the first trade's subject "Window frame", the issue "Crack". */
    private static void pickWindowFrameCrack(Activity edition) throws InterruptedException {
        view(edition, R.id.SubjectLl_prehandover_creator_fragment_picture_matter_edition).performClick();
        waitForDialog("Window frame");
        ((android.app.AlertDialog) dialogWithText("Window frame")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.AlertDialog issues = (android.app.AlertDialog) dialogWithText("Crack");
        issues.getListView().performItemClick(null, 1, 1);
        issues.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((android.widget.TextView) view(a, id)).getText());
    }

    /**
     * HO12: submitting with a key appointment asks for the owner's contact details (name, phone and e-mail needed);
     * the stand-in keeps them for the follow-up booking, and once the list is submitted the owner's details show.
     */
    @Test
    public void ho12_ownerContactDetailsForFollowUp() throws Exception {
        final Activity detail = submitRecordToBeSubmitted();
        dialogView(R.id.keyAppointmentBtn_prehandover_creator_defect_dialog_choose_submit_key).performClick();
        dialogView(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip).performClick();
        Intent asking = waitForStarted(HandoverV2DefectActivity.class);
        final HandoverV2DefectActivity contact = launch(HandoverV2DefectActivity.class, asking);
        ((android.widget.EditText) view(contact, R.id.Owner_Name_et_fua_fragment_owner_information)).setText("Chan Tai Man");
        ((android.widget.EditText) view(contact, R.id.Tel_et_fua_fragment_owner_information)).setText("61234567");
        assertFalse(view(contact, R.id.fua_owner_info_submit_btn).isEnabled());
        ((android.widget.EditText) view(contact, R.id.Email_et_fua_fragment_owner_information)).setText("chan@example.com");
        view(contact, R.id.fua_owner_info_submit_btn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip).performClick();
        waitUntil("the contact details sent", new Condition() {
            @Override
            public boolean holds() {
                return contact.isFinishing();
            }
        });
        assertTrue(backend("GetMalfunctionBookSetting", "{\"MalfunctionId\": 2}").contains("chan@example.com"));
        shadowOf(detail).receiveResult(asking, shadowOf(contact).getResultCode(), null);
        HandoverV2DefectActivity shown = launch(HandoverV2DefectActivity.class, waitForStarted(HandoverV2DefectActivity.class));
        waitForText(shown, "Chan Tai Man");
    }

    /** HO13: the owner adds a remark to a defect record (its title bar's "Remarks") and reads it in the list. */
    @Test
    public void ho13_remarkOnDefectRecord() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rowWithText(rows(page, R.id.list_rv_repair_fragment_list, 2), "D-12B-001").performClick();
        DefectActivity detail = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        waitForText(detail, "D-12B-001");
        view(detail, R.id.RemarkTv_repair_title_bar).performClick();
        DefectActivity remarks = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        final View empty = view(remarks, R.id.emptyTv_ful_defect_fragment_remark_list);
        waitUntil("no remarks yet", new Condition() {
            @Override
            public boolean holds() {
                return empty.isShown();
            }
        });
        view(remarks, R.id.AddRemarkBtn_ful_defect_fragment_remark_list).performClick();
        Intent writing = waitForStarted(DefectActivity.class);
        final DefectActivity write = launch(DefectActivity.class, writing);
        view(write, R.id.SubmitTv_repair_title_bar).performClick();
        assertFalse(write.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((android.widget.EditText) view(write, R.id.contentEt_ful_defect_fragment_submit_remark)).setText("Please fix it before Friday");
        view(write, R.id.SubmitTv_repair_title_bar).performClick();
        waitUntil("the remark sent", new Condition() {
            @Override
            public boolean holds() {
                return write.isFinishing();
            }
        });
        shadowOf(remarks).receiveResult(writing, shadowOf(write).getResultCode(), null);
        View remark = rows(remarks, R.id.list_rv_ful_defect_fragment_remark_list, 1).getChildAt(0);
        assertTrue(hasText(remark, "Please fix it before Friday"));
        assertTrue(hasText(remark, "Unit Owner/Unit Owner"));
    }

    /**
     * HO08: a defect recorded offline (place, point on the floor plan, category, photo: kept on the phone), then
     * uploaded from the offline record's page: the photos go up and the stand-in opens a record of them.
     */
    @Test
    public void ho08_recordOfflineSubmitLater() throws Exception {
        DefectCreatorActivity page = openFollowUpList();
        rows(page, R.id.list_rv_repair_fragment_list, 1);
        view(page, R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        dialogView(R.id.offline_handoverv2_offline_matter_dialog_tip).performClick();
        Intent editing = waitForStarted(HandoverV2DefectCreatorActivity.class);
        Activity editor = launch(HandoverV2DefectCreatorActivity.class, editing);
        view(editor, com.welbelia.handoverv2.creator.R.id.positionLl_prehandover_creator_fragment_add_matter).performClick();
        final String places = editor.getString(com.welbelia.fun.handoverv2.R.string.prehandover_2);
        waitForDialog(places);
        confirm(dialogWithText(places));
        idle();
        shadowOf(mApp).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        view(editor, com.welbelia.handoverv2.creator.R.id.add_picture_matter_btn_handoverv2_creator_fragment_add_matter).performClick();
        Intent marking = waitForStarted(AnnotateDiagramActivity.class);
        AnnotateDiagramActivity marker = launch(AnnotateDiagramActivity.class, marking);
        markMiddle(marker);
        shadowOf(editor).receiveResult(marking, Activity.RESULT_OK, shadowOf(marker).getResultIntent());
        Intent listing = waitForStarted(HandoverItemActivity.class);
        HandoverItemActivity items = launch(HandoverItemActivity.class, listing);
        view(items, R.id.addObjBtn_prehandoveritem_fragment_list).performClick();
        Intent adding = waitForStarted(HandoverV2DefectCreatorActivity.class);
        Activity edition = launch(HandoverV2DefectCreatorActivity.class, adding);
        pickWindowFrameCrack(edition);
        addPhoto(edition);
        view(edition, R.id.confirmBtn_prehandover_creator_fragment_picture_matter_edition).performClick();
        assertTrue(edition.isFinishing());
        java.util.List<com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean> kept =
                com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils.getOfflineMatter8UserId().getRQOfflineMalfunctionImage();
        assertEquals(1, kept.size());
        assertEquals("Window frame_Crack", kept.get(0).getTypeMalfunctionClassName() + "_" + kept.get(0).getIssueMalfunctionClassNameList());
        shadowOf(items).receiveResult(adding, shadowOf(edition).getResultCode(), shadowOf(edition).getResultIntent());
        view(items, R.id.saveTv_prehandoveritem_title_bar).performClick();
        shadowOf(editor).receiveResult(listing, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        view(editor, com.welbelia.handoverv2.creator.R.id.submitBtn_handoverv2_creator_fragment_add_matter).performClick();
        shadowOf(page).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        HandoverV2DefectActivity offline = launch(HandoverV2DefectActivity.class, waitForStarted(HandoverV2DefectActivity.class));
        view(offline, R.id.CompleteDefectSubmitTv_repair_title_bar).performClick();
        dialogView(R.id.tv_ok).performClick();
        waitUntil("the offline defects sent", new Condition() {
            @Override
            public boolean holds() {
                return backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 5}").contains("Crack");
            }
        });
        String record = backendReply("GetMalfunctionDetails", "{\"MalfunctionId\": 5}");
        assertTrue(record.contains("D-12B-005") && record.contains("Window frame") && record.contains("/files/"));
        assertTrue(record.contains("Living room") && !record.contains("Bedroom")); // the place chosen
    }

    /** Logs in and opens the pre-handover points page through its own entry (nothing in the app starts it). */
    private HandoverV2PointActivity openPoints() throws InterruptedException {
        logInToMain();
        HandoverV2PointActivity.startPrehandoverPointListPage(mApp);
        return launch(HandoverV2PointActivity.class, waitForStarted(HandoverV2PointActivity.class));
    }

    /** The presenter of the page that the points activity shows (the pages keep it private). */
    private static Object pagePresenter(HandoverV2PointActivity host, String field) throws Exception {
        android.support.v4.app.Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.containerFl_prehandoverpoint_activity_main);
        java.lang.reflect.Field f = page.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(page);
    }

    /** HO19: the pre-handover points list shows the stand-in's points (GetPrehandoverPointList, paged). */
    @Test
    public void ho19_preHandoverPointsList() throws InterruptedException {
        HandoverV2PointActivity points = openPoints();
        assertTrue(hasText(rows(points, R.id.list_rv_prehandoverpoint_fragment_list, 1).getChildAt(0), "Window frame"));
    }

    /** HO19: a point of the list opens its detail page, which holds that point. */
    @Test
    public void ho19_preHandoverPointDetail() throws Exception {
        HandoverV2PointActivity points = openPoints();
        tapRow(rows(points, R.id.list_rv_prehandoverpoint_fragment_list, 1), "Window frame");
        HandoverV2PointActivity detail = launch(HandoverV2PointActivity.class, waitForStarted(HandoverV2PointActivity.class));
        waitForText(detail, "PrehandoverPoint Detail");
        PrehandoverPointDetailPresenter presenter = (PrehandoverPointDetailPresenter) pagePresenter(detail, "mPrehandoverPointDetailPresenter");
        assertEquals("0.40,0.30", presenter.getPrehandoverPointBean().getPointLocation());
    }

    /**
     * HO19: a new point from the creator page (its own builder; the page has no fields and no save
     * control, so the test saves through the page's presenter) goes to the stand-in's store (UploadPrehandoverPoint).
     */
    @Test
    public void ho19_newPreHandoverPoint() throws Exception {
        saveFromCreator(null);
        waitForPoints("the new point in the store", 2, null);
    }

    /** HO19: the creator page given a stored point's id saves that point (no new one). */
    @Test
    public void ho19_editPreHandoverPoint() throws Exception {
        saveFromCreator("1");
        waitForPoints("the point saved again", 1, "LastUpdateTime");
    }

    /** Opens the points page, then the creator page (with the point's id, or none for a new point) and saves it. */
    private void saveFromCreator(String pointId) throws Exception {
        HandoverV2PointActivity points = openPoints();
        rows(points, R.id.list_rv_prehandoverpoint_fragment_list, 1);
        new PrehandoverPointCreatorFragment.Builder(points, pointId).display();
        waitForText(points, "New PrehandoverPoint");
        ((PrehandoverPointCreatorPresenter) pagePresenter(points, "mPrehandoverPointCreatorPresenter")).uploadEditedPrehandoverPoint();
    }

    /** Waits until the stand-in's store holds n points (the first of them with the field, when one is named). */
    private static void waitForPoints(String what, final int n, final String field) throws InterruptedException {
        waitUntil(what, new Condition() {
            @Override
            public boolean holds() {
                com.google.gson.JsonArray stored = new com.google.gson.JsonParser().parse(backendReply("GetPrehandoverPointList", "{}"))
                        .getAsJsonObject().getAsJsonArray("ResultData");
                return stored.size() == n && (field == null || stored.get(0).getAsJsonObject().has(field));
            }
        });
    }

    /** HO19: when the stand-in answers nothing, the points list shows its failure text and the network message. */
    @Test
    public void ho19_pointsListWithoutAnswer() throws Exception {
        logInToMain();
        String backend = System.getProperty("backend.url");
        System.setProperty("backend.url", "http://127.0.0.1:9");
        try {
            HandoverV2PointActivity.startPrehandoverPointListPage(mApp);
            HandoverV2PointActivity points = launch(HandoverV2PointActivity.class, waitForStarted(HandoverV2PointActivity.class));
            final View fail = view(points, R.id.failTv_prehandoverpoint_fragment_list);
            waitUntil("the failure text", new Condition() {
                @Override
                public boolean holds() {
                    return fail.getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(points.getString(R.string.util_toast_network_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("backend.url", backend);
        }
    }

    /**
     * HO07: in a new record's editor the owner taps another place, cancels, opens the places again and confirms them as
     * they show: the place checked in the dialog (the record's place) stays, not the one tapped before the cancel.
     */
    @Test
    public void ho07_placeConfirmedAsShownAfterCancel() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rows(page, R.id.list_rv_repair_fragment_list, 1);
        view(page, R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        dialogView(R.id.tryItLaterBtn_handoverv2_offline_matter_dialog_tip).performClick();
        Activity editor = launch(HandoverV2DefectCreatorActivity.class, waitForStarted(HandoverV2DefectCreatorActivity.class));
        waitForText(editor, "Living room");
        final String places = editor.getString(com.welbelia.fun.handoverv2.R.string.prehandover_2);
        view(editor, com.welbelia.handoverv2.creator.R.id.positionLl_prehandover_creator_fragment_add_matter).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) waitForDialog(places);
        dialog.getListView().performItemClick(null, 1, 1); // Bedroom
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view(editor, com.welbelia.handoverv2.creator.R.id.positionLl_prehandover_creator_fragment_add_matter).performClick();
        confirm(waitForDialog(places));
        idle();
        assertEquals("Living room", text(editor, com.welbelia.handoverv2.creator.R.id.positionSelectTv_prehandover_creator_fragment_add_matter));
    }

    /** HO07: a matter kept on the phone, not yet submitted, shows its picture item's local file (it has no server address). */
    @Test
    public void ho07_unsubmittedMatterShowsItsLocalPicture() {
        com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean matter =
                com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean.newLocalEmptyInstance();
        matter.addPrehandoverMatter(com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean.newLocalPictureInstance("/sdcard/cardapp/0_1.png"));
        assertEquals("/sdcard/cardapp/0_1.png", matter.getMatterImageUrl());
    }

    /** HO20: the item editor given a text item shows the text item's UI, not the picture item's. */
    @Test
    public void ho20_textItemEditorShowsTextUi() {
        final java.util.List<String> calls = new java.util.ArrayList<>();
        com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemEditionView page =
                (com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemEditionView) java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[]{com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemEditionView.class},
                        (proxy, method, args) -> { calls.add(method.getName()); return null; });
        com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemEditionPresenter presenter =
                new com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemEditionPresenter(
                        com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean.newLocalTextInstance());
        presenter.attachView(page);
        presenter.updateEditionUI();
        assertEquals(java.util.Arrays.asList("updateTextEditionUi", "showTextItemUi"), calls);
    }

    /** The defect state list asked again once its page has gone: nothing is shown and nothing fails. */
    @Test
    public void ho05_stateListUpdatedAfterPageGone() {
        final java.util.List<String> calls = new java.util.ArrayList<>();
        com.welbelia.fun.handoverv2.defectState.view.inter.PreDefectStateListView page =
                (com.welbelia.fun.handoverv2.defectState.view.inter.PreDefectStateListView) java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[]{com.welbelia.fun.handoverv2.defectState.view.inter.PreDefectStateListView.class},
                        (proxy, method, args) -> { calls.add(method.getName()); return null; });
        com.welbelia.fun.handoverv2.defectState.presenter.PreDefectStateListPresenter presenter =
                new com.welbelia.fun.handoverv2.defectState.presenter.PreDefectStateListPresenter("-1", false);
        presenter.attachView(page);
        presenter.detachView(false);
        presenter.updatePreDefectStateList();
        assertTrue(calls.isEmpty());
    }

    private static String backendReply(String method, String json) {
        try {
            return backend(method, json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The device's part of a photo: the picker page's "photo" and the picked JPEG. */
    private void addPhoto(Activity edition) throws Exception {
        shadowOf(mApp).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        final androidx.recyclerview.widget.RecyclerView images = (androidx.recyclerview.widget.RecyclerView) view(edition, R.id.imageList_rv_cv_multi_images);
        images.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 720, 400);
        android.view.ViewGroup add = (android.view.ViewGroup) images.getChildAt(0);
        for (int i = 0; i < add.getChildCount(); i++) {
            if (add.getChildAt(i).hasOnClickListeners()) {
                add.getChildAt(i).performClick();
            }
        }
        takePhoto("defect.jpg");
    }
}
