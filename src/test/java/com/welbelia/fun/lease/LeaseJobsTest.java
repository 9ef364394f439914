package com.welbelia.fun.lease;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;

import org.junit.Test;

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
}
