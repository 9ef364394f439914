/*
 * Runs the borrowing pages under Robolectric: each test logs in, reaches a page from the home tile
 * or a page's own static starter, and launches every following page with the intent the previous
 * click started. The same activity class serves a list and its detail, so each launch returns a
 * new instance chosen by that intent. Replies arrive asynchronously, so tests wait on adapters,
 * displayed states, dialogs or text before clicking or asserting, and check the backend's results
 * through the pages themselves.
 */
package com.welbelia.fun.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.lease.leaseobj.impl.LeaseObjActivity;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Borrowing items (jobs LE01-LE04) through the app's own pages, against the backend stand-in.
 */
public class LeaseJobsTest extends JobTest {

    /** LE01: the home tile opens the items that can be borrowed. */
    @Test
    public void le01_itemsToBorrow() throws Exception {
        MainActivity main = logInToMain();
        tapHomeTile(main, R.string.lease_client_borrow_and_return);
        LeaseProductActivity lease = launch(LeaseProductActivity.class, waitForStarted(LeaseProductActivity.class));
        final RecyclerView list = (RecyclerView) view(lease, R.id.list_rv_leaseproduct_fragment_list);
        waitUntil("the items", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
            }
        });
        // The wait stops at two or more items, and this assertion then requires exactly two, so an
        // extra item fails the test.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Opens the first page of the borrowable items from the home tile. */
    private LeaseProductActivity openItems() throws Exception {
        tapHomeTile(logInToMain(), R.string.lease_client_borrow_and_return);
        return launch(LeaseProductActivity.class, waitForStarted(LeaseProductActivity.class));
    }

    /** LE02: an umbrella for the first free hour of the day, the quantity that is free, the rules agreed. */
    @Test
    public void le02_applyToBorrow() throws Exception {
        // Granted up front so that, after submitting, the return time can be written to the
        // calendar without a permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        LeaseProductActivity lease = openItems();
        tapRow((RecyclerView) view(lease, R.id.list_rv_leaseproduct_fragment_list), "Umbrella");
        final LeaseProductActivity detail = launch(LeaseProductActivity.class, waitForStarted(LeaseProductActivity.class));
        waitUntil("the borrowing rules", new Condition() {
            @Override
            public boolean holds() {
                // The detail's state view shows its first child once the item and its borrowing
                // rules have loaded.
                return ((ViewAnimator) view(detail, R.id.viewAnimator_leaseproduct_fragment_detail)).getDisplayedChild() == 0;
            }
        });
        view(detail, R.id.rent_time_ll_leaseproduct_fragment_detail).performClick();
        // The time row opens a selection dialog; the row picked in its list is committed with the
        // dialog's own commit button.
        final Dialog slots = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) slots.findViewById(R.id.rv_select_dialog_select), null);
        slots.findViewById(R.id.commit_select).performClick();
        view(detail, R.id.rent_count_ll_leaseproduct_fragment_detail).performClick();
        waitUntil("the quantities", new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The quantity list is a platform AlertDialog; waiting until it is showing with a
                // list view ensures the quantities have arrived.
                return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null;
            }
        });
        AlertDialog counts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 picks the first quantity offered, then the positive button applies it.
        counts.getListView().performItemClick(null, 0, 0);
        counts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) view(detail, R.id.agree_to_use_cb_leaseproduct_fragment_detail)).setChecked(true);
        view(detail, R.id.submit_rent_tv_leaseproduct_fragment_detail).performClick();
        // This string, found in a dialog, marks that the return time was added to the calendar;
        // that dialog is an AndroidX AlertDialog.
        final String added = detail.getString(R.string.str_ritle_11);
        waitUntil("the return time added to the calendar", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(added) != null;
            }
        });
        ((androidx.appcompat.app.AlertDialog) dialogWithText(added)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LeaseRecordActivity record = launch(LeaseRecordActivity.class, waitForStarted(LeaseRecordActivity.class));
        waitUntilShows(record, "Umbrella");
        // The record page shows the item and, somewhere in its views, the text "1".
        assertTrue(hasText(record.getWindow().getDecorView(), "1"));
    }

    /** LE03: my borrow records from the items page; a booked one shows its QR code and can be cancelled. */
    @Test
    public void le03_myRecordsAndCancel() throws Exception {
        LeaseProductActivity lease = openItems();
        // The record icon in the items page's title bar opens the list of the user's borrow
        // records.
        view(lease, R.id.leaseRecordIv_leaseproduct_title_bar).performClick();
        LeaseRecordActivity records = launch(LeaseRecordActivity.class, waitForStarted(LeaseRecordActivity.class));
        tapRow((RecyclerView) view(records, R.id.list_rv_leaserecord_fragment_list), "Folding table");
        LeaseRecordActivity detail = launch(LeaseRecordActivity.class, waitForStarted(LeaseRecordActivity.class));
        waitUntilShows(detail, "L000001");
        // A booked record shows its booked section, which carries the QR code and the cancel
        // button.
        assertEquals(View.VISIBLE, view(detail, R.id.booked_ll_leaserecord_fragment_detail).getVisibility());
        view(detail, R.id.cancel_booking_btn_leaserecord_fragment_detail).performClick();
        // After the cancel the same page shows the cancelled text and switches to its cancelled
        // section.
        waitUntilShows(detail, detail.getString(R.string.leaserecord_cancelled));
        assertEquals(View.VISIBLE, view(detail, R.id.cancel_ll_leaserecord_fragment_detail).getVisibility());
    }

    /** LE04: the lease objects (a page that only its route names), one opened with its detail. */
    @Test
    public void le04_leaseObjects() throws Exception {
        logIn("demo", "demo1234");
        // The lease-object list is opened through its static starter with the application context
        // after a plain login.
        LeaseObjActivity.startLeaseObjListPage(mApp);
        LeaseObjActivity objects = launch(LeaseObjActivity.class, waitForStarted(LeaseObjActivity.class));
        tapRow((RecyclerView) view(objects, R.id.list_rv_leaseobj_fragment_list), "Party room");
        LeaseObjActivity detail = launch(LeaseObjActivity.class, waitForStarted(LeaseObjActivity.class));
        final TextView name = (TextView) view(detail, R.id.name_tv_leaseobj_fragment_detail);
        waitUntil("the object's detail", new Condition() {
            @Override
            public boolean holds() {
                // contentEquals compares the TextView's CharSequence directly, holding once the
                // detail's reply has set the name.
                return "Party room".contentEquals(name.getText());
            }
        });
    }

    /** LE03: the page of a record that the stand-in no longer has loads nothing; its rules button then opens nothing. */
    @Test
    public void le03_rulesButtonOfAMissingRecord() throws Exception {
        logIn("demo", "demo1234");
        // Opens the detail of a record id that the backend does not have.
        LeaseRecordActivity.startLeaseRecordDetailPage(mApp, "99");
        LeaseRecordActivity detail = launch(LeaseRecordActivity.class, waitForStarted(LeaseRecordActivity.class));
        waitForReplies();
        view(detail, R.id.rentInfoIv_leaserecord_title_bar).performClick();
        idle();
        // After the replies are handled the rules button starts no activity, so no started intent
        // is recorded.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
