package com.welbelia.fun.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.view.impl.MalfunctionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Repair reports (jobs RR01-RR09) through the app's own code, against the backend stand-in
 * (stubs/server/server.py; seed user demo / demo1234, repair classes and two reports of area 11).
 */
public class RepairReportsJobsTest extends JobTest {

    /** Opens the repair report form from the home page's repair tile. */
    private MalfunctionActivity openReportForm() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, com.welbelia.countrygarden.altissimo.R.id.report_repair_tv_main_fragment_home_4_tm).performClick();
        return launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
    }

    /** Taps a chooser row and confirms the dialog's first choice; returns the row's text. */
    private static String choose(MalfunctionActivity page, int rowId, final int textId) throws InterruptedException {
        final TextView text = (TextView) view(page, textId);
        view(page, rowId).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return text.getText().toString();
    }

    /** RR01: a report with its location, category and text goes to the stand-in and lists as submitted. */
    @Test
    public void rr01_reportRepair() throws Exception {
        final MalfunctionActivity form = openReportForm();
        final TextView location = (TextView) view(form, R.id.LocationTv_malfunction_fragment_editor3);
        final TextView category = (TextView) view(form, R.id.TypeTv_malfunction_fragment_editor3);
        waitUntil("the repair classes", new Condition() {
            @Override
            public boolean holds() {
                return location.length() > 0 && category.length() > 0;
            }
        });
        assertEquals("Inside the flat", location.getText().toString());
        assertEquals("Kitchen", choose(form, R.id.LocationSubLl_malfunction_fragment_editor3, R.id.LocationSubTv_malfunction_fragment_editor3));
        assertEquals("Leak", choose(form, R.id.TypeSubLl_malfunction_fragment_editor3, R.id.TypeSubTv_malfunction_fragment_editor3));
        ((EditText) view(form, R.id.textContentEt_ful_fragment_add_record)).setText("The bathroom light flickers");
        view(form, R.id.submitBtn_malfunction_fragment_list).performClick();
        MalfunctionActivity contact = launch(MalfunctionActivity.class, waitForStarted(MalfunctionActivity.class));
        assertEquals("demo@example.com", ((EditText) view(contact, R.id.mContactEmailAddressEt_malfunction_fragment_editor2)).getText().toString());
        view(contact, R.id.submit_malfunction_title_bar).performClick();
        waitUntil("the thanks", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(mApp.getString(R.string.malfunction_thinks_for_your_feedback)) != null;
            }
        });
    }
}
