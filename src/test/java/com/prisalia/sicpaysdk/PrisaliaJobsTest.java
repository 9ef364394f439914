package com.prisalia.sicpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import android.content.ContentValues;

import com.prisalia.R;
import com.prisalia.base.PrisaliaActivity;
import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.Environments;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.comm.service.CommConfigService;
import com.prisalia.lib.api.front.RespBean;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.net.NetRequest;
import com.prisalia.lib.api.net.NetRequestBean;
import com.prisalia.lib.willnet.RequestMethod;
import com.prisalia.sicpaysdk.data.SDKDataCommBody;
import com.prisalia.sicpaysdk.domain.SDKCommonDomain;
import com.prisalia.sicpaysdk.domain.SDKCommonDomainFactory;
import com.prisalia.sicpaysdk.httpinterface.SDK.PayQryResultInterface;
import com.prisalia.sicpaysdk.httpinterface.account.LoginMerchantInterface;
import com.prisalia.sicpaysdk.httpinterface.account.RegistrMemberInterface;
import com.prisalia.sicpaysdk.httpinterface.account.RegistrVCodeSMSInterface;
import com.prisalia.sicpaysdk.httpinterface.merchant.GetBalanceInterface;
import com.prisalia.sicpaysdk.httpinterface.merchant.WithdrawInterface;
import com.welbelia.basic.JobTest;
import com.welbelia.fun.PayView.PayJobsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

/**
 * The Prisalia payment SDK (jobs PA02-PA04) through its public calls (PrisaliaCenter.startPrisalia, the
 * account and merchant tasks, the front library), against the gateway's stand-in (stubs/server/paygate):
 * sealed XML packets both ways. The gateway is a billing service: an order stays unpaid until the test's own
 * call (POST /_paygate/paid) pays it.
 */
public class PrisaliaJobsTest extends JobTest {

    static JSONObject payRequest(String token) throws Exception {
        return new JSONObject().put("busi_code", "PRE_PAY").put("merchant_no", "100000000001").put("terminal_no", "T0001")
                .put("child_merchant_no", "").put("token_id", token).put("access_type", "2").put("bank_code", "")
                .put("reserved1", "").put("reserved2", "").put("reserved3", "");
    }

    /** PA02: the cashier lists the gateway's ways to pay; WeChat Pay shows a QR code whose order the queries
     *  find unpaid, until the test's own call pays it: then the cashier hands back a paid result. */
    @Test
    public void pa02_cashierQrPayStaysUnpaidUntilPaid() throws Exception {
        PrisaliaCenter.startPrisalia(logInToMain(), payRequest("tok-pa02"), "Pay the booking");
        PrisaliaActivity cashier = launch(PrisaliaActivity.class, waitForStarted(PrisaliaActivity.class));
        ListView ways = (ListView) PayJobsTest.first(cashier.getWindow().getDecorView(), ListView.class);
        assertTrue("the cashier shows its ways", ways.isShown());
        int wechat = -1;
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            Object item = ways.getAdapter().getItem(i);
            if (item instanceof JSONObject && "WECHAT".equals(((JSONObject) item).optString("BankCode"))) wechat = i;
        }
        assertTrue("WeChat Pay listed", wechat >= 0);
        ways.performItemClick(null, wechat, 0);
        PrisaliaActivity scan = launch(PrisaliaActivity.class, waitForStarted(PrisaliaActivity.class));
        assertTrue(scan.getIntent().getStringExtra("PRISALIA_CASHIER_PAYINFO_KEY").contains("qrCode"));
        queryRound(scan);
        assertFalse("an unpaid order keeps the QR code", scan.isFinishing());
        assertEquals("paid", gateway("/_paygate/paid?token_id=tok-pa02"));
        waitUntil("the paid result", () -> queryRound(scan));
        JSONObject result = new JSONObject(shadowOf(scan).getResultIntent().getStringExtra("prisaliaPayResult"));
        assertEquals("00", result.optString("resp_code"));
    }

    /** A gateway that answers nothing: the cashier does not open; the SDK shows its own network message. */
    @Test
    public void pa02_noGatewayShowsTheNetworkMessage() throws Exception {
        Activity host = logInToMain();
        String backend = System.getProperty("backend.url");
        System.setProperty("backend.url", "http://127.0.0.1:9");
        try {
            PrisaliaCenter.startPrisalia(host, payRequest("tok-none"), "Pay the booking");
            // the home's own requests fail too and may show their toast after the SDK's
            waitUntil("the network message", () -> ShadowToast.showedToast(host.getString(R.string.prisalia_network_error)));
        } finally {
            System.setProperty("backend.url", backend);
        }
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            assertFalse("no cashier", PrisaliaActivity.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName()));
        }
    }

    /** PA04: the SDK's environment (service info), the RSA key exchange and front packet calls over the
     *  exchanged keys: the order of a token (unpaid); after the gateway has lost the key, the call re-syncs it and
     *  gets the gateway's own message for an order it does not know. */
    @Test
    public void pa04_serviceInfoKeyExchangeAndAFrontCall() throws Exception {
        DeviceKeyStore.install();
        PrisaliaSDKInternal.initDefaultUrl(mApp, "PRISALIA_SDK");
        waitUntil("the service info and the key", () -> {
            runConfigService();
            return Environments.hasSyncKey(mApp);
        });
        ServerBean server = new EnvironmentFactory(mApp).getChoosedServer();
        assertEquals(System.getProperty("backend.url") + "/front", server.getServerFront());
        assertFalse(server.getPublicKey().isEmpty());
        final PrisaliaCenter.ActivityForm form = new PrisaliaCenter.ActivityForm(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] order = new String[1];
        new PrisaliaCenter.PayInitInterface(form, payRequest("tok-front")) {
            @Override
            public void SuccWithBody(JSONObject body) {
                order[0] = body.optJSONObject("order").optString("OrderNo") + " " + body.optJSONObject("order").optInt("PayStatus");
            }
        }.runRequest200();
        waitUntil("the order over the front channel", () -> {
            runConfigService();
            return order[0] != null;
        });
        assertEquals("tok-front 0", order[0]);
        gateway("/_reset"); // the gateway forgets the exchanged key: the next call re-syncs it, then goes through
        final String[] answer = new String[1];
        new PayQryResultInterface(form) {
            @Override
            public ContentValues BuildParams() {
                ContentValues cv = new ContentValues();
                cv.put("token_id", "no-such-token");
                cv.put("merchant_no", "100000000001");
                return cv;
            }

            @Override
            public void SuccWithBody(JSONObject body) {
                answer[0] = "paid state " + body;
            }

            @Override
            public void FailRequest() {
                answer[0] = lastErrorMessage;
            }
        }.runRequest200();
        waitUntil("the front call's answer", () -> {
            runConfigService();
            return answer[0] != null;
        });
        assertEquals("No such order", answer[0]);
    }

    /** A gateway that answers nothing: each try of a front call gets the SDK's failure, also once the SDK's worker
     *  threads take their second try. */
    @Test
    public void pa04_everyTryWithoutTheGatewayIsAnswered() throws Exception {
        DeviceKeyStore.install();
        String backend = System.getProperty("backend.url");
        System.setProperty("backend.url", "http://127.0.0.1:9");
        try {
            PrisaliaSDKInternal.initDefaultUrl(mApp, "PRISALIA_SDK");
            final PrisaliaCenter.ActivityForm form = new PrisaliaCenter.ActivityForm(Robolectric.buildActivity(Activity.class).setup().get());
            final java.util.List<String> answers = new java.util.ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                new PayQryResultInterface(form) {
                    @Override
                    public ContentValues BuildParams() {
                        ContentValues cv = new ContentValues();
                        cv.put("token_id", "tok-none");
                        return cv;
                    }

                    @Override
                    public void SuccWithBody(JSONObject body) {
                        answers.add("paid state " + body);
                    }

                    @Override
                    public void FailRequest() {
                        answers.add("failed");
                    }
                }.runRequest200();
                final int tries = i;
                waitUntil("the answer of try " + i, () -> {
                    runConfigService();
                    return answers.size() >= tries;
                });
            }
        } finally {
            System.setProperty("backend.url", backend);
        }
    }

    /** PA04: a head or common field set by its name (setHeadParam, setCommonParam) goes out with the front call: the
     *  gateway's reply carries both back. */
    @Test
    public void pa04_fieldsSetByNameGoOut() throws Exception {
        DeviceKeyStore.install();
        PrisaliaSDKInternal.initDefaultUrl(mApp, "PRISALIA_SDK");
        waitUntil("the service info and the key", () -> {
            runConfigService();
            return Environments.hasSyncKey(mApp);
        });
        final IPay[] reply = new IPay[1];
        SDKCommonDomain domain = new SDKCommonDomain("appSDK/payQryResult.do") {
            @Override
            public void update(IPay<FrontRespHead, SDKDataCommBody> iPay) {
                reply[0] = iPay;
            }
        };
        domain.addParam("token_id", "no-such-token");
        domain.addParam("merchant_no", "100000000001");
        domain.setHeadParam("reqMsgId", "4242");
        domain.setCommonParam("tokenId", "tok-by-name");
        SDKCommonDomainFactory.doamin(domain);
        waitUntil("the front call's reply", () -> {
            runConfigService();
            return reply[0] != null;
        });
        assertEquals(4242, reply[0].getHead().getReqMsgId());
        assertEquals("tok-by-name", reply[0].getCommon().getTokenId());
    }

    /** PA04: the SDK's HTTP layer posts text fields as the parts of the multipart body it declares: each field
     *  arrives whole, "&" and "=" in a value too. */
    @Test
    public void pa04_postSendsTextFieldsAsFormData() throws Exception {
        final String[] got = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", exchange -> {
            got[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] answer = "errCode=".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            NetRequestBean<java.io.Serializable> bean = NetRequestBean.builder("http://127.0.0.1:" + server.getAddress().getPort() + "/form");
            bean.setMethod(RequestMethod.POST);
            NetRequest<RespBean> request = new NetRequest<>(bean, RespBean.class);
            java.util.Map<String, String> fields = new java.util.HashMap<>();
            fields.put("remark", "tea & cake = HK$20");
            fields.put("amount", "20.00");
            request.addParams(fields);
            assertEquals(200, request.call().getRespHttpBean().getCode());
        } finally {
            server.stop(0);
        }
        java.util.Map<String, String> parts = new java.util.HashMap<>();
        String boundary = got[0].substring(got[0].indexOf("boundary=") + "boundary=".length());
        for (String part : got[1].split("--" + java.util.regex.Pattern.quote(boundary))) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)^\\r\\nContent-Disposition: form-data; ?name=\"([^\"]*)\"\\r\\n\\r\\n(.*)\\r\\n$").matcher(part);
            if (m.matches()) parts.put(m.group(1), m.group(2));
        }
        assertEquals("tea & cake = HK$20", parts.get("remark"));
        assertEquals("20.00", parts.get("amount"));
    }

    /** PA03: a merchant user logs in, reads the balance and withdraws HK$50 to the bank card: the balance goes down;
     *  a withdrawal beyond the balance gets the gateway's own message. */
    @Test
    public void pa03_merchantLogInBalanceAndWithdrawal() throws Exception {
        PrisaliaSDK.registerRuntimeEnvironment(mApp, PrisaliaSDK.PRISALIA_TEST_ENVIRONMENT);
        final PrisaliaCenter.ActivityForm form = new PrisaliaCenter.ActivityForm(Robolectric.buildActivity(Activity.class).setup().get());
        final java.util.List<String> answers = new java.util.ArrayList<>();
        new LoginMerchantInterface(form) {
            @Override
            public void SuccWithBody(JSONObject body) {
                answers.add("logged in " + body.optString("merchantNo"));
            }
        }.login("altissimo", "pay1234");
        waitFor(answers, 1);
        WithdrawInterface withdraw = new WithdrawInterface(form) {
            @Override
            public void SuccWithBody(JSONObject body) {
                new GetBalanceInterface(form, "100000000001") {
                    @Override
                    public void SuccWithBody(JSONObject body) {
                        answers.add("balance " + body.optString("balance"));
                    }
                }.get("100000000001");
            }

            @Override
            public void FailRequest() {
                answers.add(lastErrorMessage);
            }
        };
        withdraw.withdraw("100000000001", "BOD", "A1234567", "6222000000000001", "Altissimo Estate", 50);
        waitFor(answers, 2);
        withdraw.withdraw("100000000001", "BOD", "A1234567", "6222000000000001", "Altissimo Estate", 5000);
        waitFor(answers, 3);
        assertEquals(java.util.Arrays.asList("logged in 100000000001", "balance 1200.00", "The balance is not enough"), answers);
    }

    /** A member registers only with the SMS code that the gateway sent (a random one, read from the phone's part):
     *  without a code sent, the gateway's own message. */
    @Test
    public void pa03_registerNeedsTheSmsCode() throws Exception {
        PrisaliaSDK.registerRuntimeEnvironment(mApp, PrisaliaSDK.PRISALIA_TEST_ENVIRONMENT);
        final PrisaliaCenter.ActivityForm form = new PrisaliaCenter.ActivityForm(Robolectric.buildActivity(Activity.class).setup().get());
        final java.util.List<String> answers = new java.util.ArrayList<>();
        RegistrMemberInterface register = new RegistrMemberInterface(form) {
            @Override
            public void SuccWithBody(JSONObject body) {
                answers.add("registered " + body.optString("corpmanMobile"));
            }

            @Override
            public void FailRequest() {
                answers.add(lastErrorMessage);
            }
        };
        register.registr("91234567", "secret12", "000000");
        waitFor(answers, 1);
        new RegistrVCodeSMSInterface(form) {
            @Override
            public void SuccWithBody(JSONObject body) {
                answers.add("sent");
            }
        }.send("91234567");
        waitFor(answers, 2);
        register.registr("91234567", "secret12", gateway("/_paygate/sms?phone=91234567", "GET"));
        waitFor(answers, 3);
        assertEquals(java.util.Arrays.asList("Wrong SMS code", "sent", "registered 91234567"), answers);
    }

    static void waitFor(final java.util.List<String> answers, final int count) throws InterruptedException {
        waitUntil(count + " answers", () -> answers.size() >= count);
    }

    /** The device's part: runs the SDK's config service that the app started. */
    void runConfigService() {
        for (Intent i; (i = shadowOf(mApp).getNextStartedService()) != null; ) {
            Robolectric.buildService(CommConfigService.class, i).create().startCommand(0, 1);
        }
    }

    /** PA02: the withhold (bank card) way: its agreement, then the gateway's web cashier; back in the cashier the
     *  result is queried and, still unpaid, the result page shows it unknown; once the test's own call has paid
     *  the order, "Paid" there queries again and shows it paid. */
    @Test
    public void pa02_withholdPayResultAndQuery() throws Exception {
        PrisaliaCenter.startPrisalia(logInToMain(), payRequest("tok-wh"), "Pay the booking");
        PrisaliaActivity cashier = launch(PrisaliaActivity.class, waitForStarted(PrisaliaActivity.class));
        ListView ways = (ListView) PayJobsTest.first(cashier.getWindow().getDecorView(), ListView.class);
        assertTrue("the cashier shows its ways", ways.isShown());
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            Object item = ways.getAdapter().getItem(i);
            if (item instanceof JSONObject && "WITHHOLE_BANK".equals(((JSONObject) item).optString("BankCode"))) {
                ways.performItemClick(null, i, 0);
            }
        }
        Intent agreement = waitForStarted(PrisaliaActivity.class);
        PrisaliaActivity protocol = launch(PrisaliaActivity.class, agreement);
        view(protocol, R.id.agree).performClick();
        shadowOf(cashier).receiveResult(agreement, shadowOf(protocol).getResultCode(), null);
        Intent card = waitForStarted(PrisaliaActivity.class);
        PrisaliaActivity web = launch(PrisaliaActivity.class, card);
        WebView page = (WebView) PayJobsTest.first(web.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/preEntry.do?"));
        web.onBackPressed();
        shadowOf(cashier).receiveResult(card, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        final Intent[] resultPage = new Intent[1];
        waitUntil("the result page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // the home's own pages may start too: take the cashier's result page
            for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && PrisaliaActivity.class.getName().equals(i.getComponent().getClassName())) resultPage[0] = i;
            }
            return resultPage[0] != null;
        });
        PrisaliaActivity result = launch(PrisaliaActivity.class, resultPage[0]);
        waitUntilShows(result, result.getString(R.string.prisalia_pay_result_unknown));
        assertEquals("paid", gateway("/_paygate/paid?token_id=tok-wh"));
        view(result, R.id.paied_btn).performClick();
        waitUntilShows(result, result.getString(R.string.prisalia_pay_result_success));
    }

    /** One round of the scan page's query (every 3 s); true once the page has finished. */
    static boolean queryRound(Activity scan) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        long end = System.currentTimeMillis() + 3000;
        while (!scan.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return scan.isFinishing();
    }

    /** A call to the gateway's stand-in itself (the test's part); its reply text. */
    public static String gateway(String path) throws Exception {
        return gateway(path, "POST");
    }

    static String gateway(String path, String verb) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("backend.url") + path).openConnection();
        c.setRequestMethod(verb);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
