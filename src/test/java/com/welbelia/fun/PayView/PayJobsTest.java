package com.welbelia.fun.PayView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.basic.JobTest;
import com.welbelia.clubhousebookingmodule.ClubhouseJobsTest;
import com.welbelia.fun.PayView.act.PayAct;

import org.junit.Test;

/**
 * The generic pay page (job PA01) through its own entry (nothing in the app opens it), against the backend
 * stand-in; the gateways are billing services whose stand-ins leave an order unpaid.
 */
public class PayJobsTest extends JobTest {

    /** PA01: the pay page of an unpaid shop trade (seeded PV20261201, HK$88, its shop takes cash on delivery) shows
     *  the trade and lists its ways to pay (MerchantPayWay), cash on delivery among them; the trade stays unpaid. */
    @Test
    public void pa01_payWaysOfATrade() throws Exception {
        PayAct.start(logInToMain(), "{\"tradId\":\"PV20261201\",\"ActualPayment\":88.0,\"title\":\"Garden Grocer\",\"PayType\":1}");
        final PayAct pay = launch(PayAct.class, waitForStarted(PayAct.class));
        final RecyclerView ways = findList(pay);
        waitUntil("the ways to pay", new Condition() {
            @Override
            public boolean holds() {
                return ways.getAdapter() != null && ways.getAdapter().getItemCount() == 4;
            }
        });
        RecyclerView.ViewHolder cod = ways.getAdapter().createViewHolder(ways, ways.getAdapter().getItemViewType(3));
        ways.getAdapter().bindViewHolder(cod, 3);
        assertNotNull(ClubhouseJobsTest.containing(cod.itemView, "Cash on delivery"));
        assertNotNull(ClubhouseJobsTest.containing(pay.getWindow().getDecorView(), "PV20261201"));
        assertTrue(backendSays("paidResultVJ", "{\"TradingNumCode\":\"PV20261201\"}", "false"));
    }

    /** PA01: choosing a way to pay (Alipay HK) and paying places the trade with that gateway (MerchantPaymentByPayway);
     *  the gateway is a billing service, so the page shows the trade still unpaid. */
    @Test
    public void pa01_chooseAWayToPay() throws Exception {
        PayAct.start(logInToMain(), "{\"tradId\":\"PV20261201\",\"ActualPayment\":88.0,\"title\":\"Garden Grocer\",\"PayType\":1}");
        final PayAct pay = launch(PayAct.class, waitForStarted(PayAct.class));
        final RecyclerView ways = findList(pay);
        waitUntil("the ways to pay", () -> ways.getAdapter() != null && ways.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder alipay = ways.getAdapter().createViewHolder(ways, ways.getAdapter().getItemViewType(1));
        ways.getAdapter().bindViewHolder(alipay, 1);
        android.view.View payButton = ClubhouseJobsTest.containing(pay.getWindow().getDecorView(), pay.getString(android.R.string.ok));
        assertTrue(!payButton.isEnabled());
        alipay.itemView.findViewById(com.welbelia.countrygarden.altissimo.R.id.merchant_pay_ry).performClick();
        assertTrue(payButton.isEnabled());
        payButton.performClick();
        waitUntil("the unpaid answer", () -> hasText(pay.getWindow().getDecorView(), "false"));
        assertTrue(backendSays("paidResultVJ", "{\"TradingNumCode\":\"PV20261201\"}", "false"));
    }

    static boolean backendSays(String method, String json, String part) {
        try {
            return backend(method, json).contains(part);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView findList(PayAct pay) {
        return (RecyclerView) first(pay.getWindow().getDecorView(), RecyclerView.class);
    }

    public static android.view.View first(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
