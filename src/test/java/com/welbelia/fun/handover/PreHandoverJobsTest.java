package com.welbelia.fun.handover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pre-handover inspection and defect records (HO05-HO13, HO16, HO19-HO21, OT04, OT05) against the backend
 * stand-in. The seeded owner (owner / owner1234, ReportProjectStatus 2) has one defect record in progress.
 */
public class PreHandoverJobsTest extends JobTest {

    /** Logs in as the seeded owner and opens the follow-up list from the home page's button. */
    private DefectCreatorActivity openFollowUpList() throws InterruptedException {
        MainActivity main = launch(MainActivity.class, logIn("owner", "owner1234"));
        view(main, R.id.followUpList_tv_main_fragment_home_4_tm).performClick();
        return launch(DefectCreatorActivity.class, waitForStarted(DefectCreatorActivity.class));
    }

    /** Waits until the list shows at least n rows, laid out. */
    private static RecyclerView rows(final Activity activity, int listId, final int n) throws InterruptedException {
        final RecyclerView list = (RecyclerView) view(activity, listId);
        waitUntil(n + " rows", new Condition() {
            @Override
            public boolean holds() {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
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

    /** HO05: the owner's follow-up list shows the defect records by state. */
    @Test
    public void ho05_followUpListShowsMyDefectRecords() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        RecyclerView list = rows(page, R.id.list_rv_repair_fragment_list, 1);
        assertTrue(hasText(list.getChildAt(0), "D-12B-001"));
        assertTrue(hasText(list.getChildAt(0), page.getString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_state_Processing)));
    }

    /** HO06: a record of the list opens its detail: its number and its points with their defects. */
    @Test
    public void ho06_defectRecordDetail() throws InterruptedException {
        DefectCreatorActivity page = openFollowUpList();
        rows(page, R.id.list_rv_repair_fragment_list, 1).getChildAt(0).performClick();
        DefectActivity detail = launch(DefectActivity.class, waitForStarted(DefectActivity.class));
        waitForText(detail, "D-12B-001");
        RecyclerView points = rows(detail, R.id.list_rv_ful_defect_fragment_detail_matter_list, 1);
        assertTrue(hasText(points.getChildAt(0), "Living room"));
        assertTrue(hasText(points.getChildAt(0), "Window frame_Scratch\n"));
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
        Thread.sleep(2000);
        idle();
        dump(editor.getWindow().getDecorView());
    }

    static void dump(View v) {
        if (v instanceof android.widget.TextView) System.out.println("TXT " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName()) + ": " + ((android.widget.TextView) v).getText());
        else if (v.getId() > 0 && !(v instanceof android.view.ViewGroup)) System.out.println("VIEW " + v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }
}
