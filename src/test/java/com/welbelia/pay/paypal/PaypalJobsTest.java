package com.welbelia.pay.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prisalia.sicpaysdk.PrisaliaJobsTest;
import com.welbelia.basic.JobTest;
import com.welbelia.pay.bean.PaypalPayOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * PayPal web payment (job PA05) through its own entry (PaypalWebPayment: nothing in the app starts it), against
 * the PayPal stand-in (stubs/server/paygate), a billing service: an order stays unpaid until the test's own call.
 */
public class PaypalJobsTest extends JobTest {

    /** PA05: the checkout page of the order opens; back in the app, an order that PayPal has not completed fails;
     *  once the test's own call has paid it, the return from the page reports it paid. */
    @Test
    public void pa05_paypalWebPayStaysUnpaidUntilPaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        OnPayPalCallBack callBack = resultsInto(results);
        PaypalPayOrder order = new PaypalPayOrder("PP900", new BigDecimal("88.00"), "Garden Grocer", "2 items");
        new PaypalWebPayment(host, order, callBack).startPay();
        PaypalWebActivity page = launch(PaypalWebActivity.class, waitForStarted(PaypalWebActivity.class));
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("/checkoutnow?token=PP900&amount=88.00"));
        page.onBackPressed();
        waitUntil("the unpaid result", () -> results.size() == 1);
        assertEquals("failed", results.get(0));

        assertEquals("paid", PrisaliaJobsTest.gateway("/_paypal/paid?token=PP900"));
        new PaypalWebPayment(host, order, callBack).startPay();
        page = launch(PaypalWebActivity.class, waitForStarted(PaypalWebActivity.class));
        WebView web = web(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PaypalWebActivity.RETURN_URL + "?token=PP900");
        waitUntil("the paid result", () -> results.size() == 2);
        assertEquals("paid PP900", results.get(1));
        assertTrue(page.isFinishing());
    }

    /** PA05: the checkout page recreated (a rotation) before the user comes back still reports the result. */
    @Test
    public void pa05_recreatedPageStillReportsTheResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        new PaypalWebPayment(host, new PaypalPayOrder("PP901", new BigDecimal("12.00"), "Garden Grocer", "1 item"), resultsInto(results)).startPay();
        ActivityController<PaypalWebActivity> page = Robolectric.buildActivity(PaypalWebActivity.class,
                waitForStarted(PaypalWebActivity.class)).setup();
        page.recreate().get().onBackPressed();
        waitUntil("the unpaid result", () -> results.size() == 1);
        assertEquals("failed", results.get(0));
    }

    /** The app's pay callback, writing each result that the page reports into results ("paid TXID" or "failed"). */
    private static OnPayPalCallBack resultsInto(final List<String> results) {
        return new OnPayPalCallBack() {
            @Override
            public void paySucc(PaypalPayOrder payOrder, String payTxId, String succCode) {
                results.add("paid " + payTxId);
            }

            @Override
            public void PayFail(String errorCode, String errorMes) {
                results.add("failed");
            }
        };
    }

    static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
