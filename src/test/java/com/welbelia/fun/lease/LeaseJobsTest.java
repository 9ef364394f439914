package com.welbelia.fun.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Borrowing items (jobs LE01-LE04) through the app's own pages, against the backend stand-in.
 */
public class LeaseJobsTest extends JobTest {

    /** Taps the home tile whose title is the string (binding each tile as the home's list would). */
    static void tapHomeTile(MainActivity main, int titleRes) throws InterruptedException {
        final RecyclerView tiles = (RecyclerView) view(main, R.id.rv_view);
        final String title = main.getString(titleRes);
        final View[] tile = new View[1];
        waitUntil("the tile " + title, new Condition() {
            @Override
            public boolean holds() {
                RecyclerView.Adapter adapter = tiles.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount() && tile[0] == null; i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    tile[0] = hasText(holder.itemView, title) ? holder.itemView : null;
                }
                return tile[0] != null;
            }
        });
        tile[0].performClick();
        idle();
    }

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
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Waits until the activity shows the text. */
    static void waitForText(final Activity activity, final String text) throws InterruptedException {
        waitUntil("the text " + text, new Condition() {
            @Override
            public boolean holds() {
                return hasText(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Opens the first page of the borrowable items from the home tile. */
    private LeaseProductActivity openItems() throws Exception {
        tapHomeTile(logInToMain(), R.string.lease_client_borrow_and_return);
        return launch(LeaseProductActivity.class, waitForStarted(LeaseProductActivity.class));
    }

    /** Taps the list row that shows the text (null: the first row), once the list has it. */
    static void tapRow(final RecyclerView list, final String text) throws InterruptedException {
        waitUntil("a row " + text, new Condition() {
            @Override
            public boolean holds() {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 4000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (text == null || hasText(list.getChildAt(i), text)) {
                        list.getChildAt(i).performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        idle();
    }

    /** LE02: an umbrella for the first free hour of the day, the quantity that is free, the rules agreed. */
    @Test
    public void le02_applyToBorrow() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        LeaseProductActivity lease = openItems();
        tapRow((RecyclerView) view(lease, R.id.list_rv_leaseproduct_fragment_list), "Umbrella");
        LeaseProductActivity detail = launch(LeaseProductActivity.class, waitForStarted(LeaseProductActivity.class));
        view(detail, R.id.rent_time_ll_leaseproduct_fragment_detail).performClick();
        final Dialog slots = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) slots.findViewById(R.id.rv_select_dialog_select), null);
        slots.findViewById(R.id.commit_select).performClick();
        view(detail, R.id.rent_count_ll_leaseproduct_fragment_detail).performClick();
        waitUntil("the quantities", new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null;
            }
        });
        AlertDialog counts = (AlertDialog) ShadowDialog.getLatestDialog();
        counts.getListView().performItemClick(null, 0, 0);
        counts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) view(detail, R.id.agree_to_use_cb_leaseproduct_fragment_detail)).setChecked(true);
        view(detail, R.id.submit_rent_tv_leaseproduct_fragment_detail).performClick();
        LeaseRecordActivity record = launch(LeaseRecordActivity.class, waitForStarted(LeaseRecordActivity.class));
        waitForText(record, "Umbrella");
        assertTrue(hasText(record.getWindow().getDecorView(), "1"));
    }
}
