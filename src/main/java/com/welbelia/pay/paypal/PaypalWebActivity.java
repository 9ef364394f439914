/*
 * ABuilder parks the callback in the static sCallBack and starts the activity with the order
 * fields as extras. onCreate takes that callback, preferring one retained across a configuration
 * change, and clears the static slot. It then loads the checkout page in a WebView built in code.
 * The return redirect and the back key both lead to checkOrder, which queries on a new thread and
 * posts the outcome to the main thread before finishing. mChecking limits that sequence to one run
 * per instance.
 */
package com.welbelia.pay.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisalia.utils.PrisaliaRunningInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.welbelia.pay.R;

/**
 * PayPal 网页支付页：在网页中打开 PayPal 的付款页（订单号、金额、标题），用户回到应用（返回地址或返回键）后
 * 向 PayPal 查询这张订单：已完成（COMPLETED）则以成功回调，否则以"支付失败"回调；订单是否付款只以 PayPal 的结果为准。
 * 设置了系统属性 backend.url 时，PayPal 的地址换成它的主机（见 PrisaliaRunningInfo.hostUrl）。
 */
public class PaypalWebActivity extends Activity {
    /**
     * Intent extra keys that ABuilder.disPlayActivity fills in.
     */
    static final String EXTRA_ORDER_NO = "EXTRA_ORDER_NO";
    static final String EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE";
    static final String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    static final String EXTRA_BODY = "EXTRA_BODY";
    static final String CHECKOUT_URL = "https://www.paypal.com/checkoutnow";
    /**
     * Base address for the order lookup; orderStatus appends the URL-encoded order number, so
     * order AB 1 becomes .../orders/AB%201.
     */
    static final String ORDERS_URL = "https://api-m.paypal.com/v2/checkout/orders/";
    /** PayPal 付款页结束后转到的地址 */
    static final String RETURN_URL = "altissimo://paypal/return";

    /** 回调不能放进 Intent，只保存当前这一次支付的 */
    private static OnPayPalCallBack sCallBack;
    /**
     * The callback for this instance only. When it is null the result is dropped, but the page
     * still closes.
     */
    private OnPayPalCallBack mCallBack;
    private String mOrderNo;
    /**
     * Set by checkOrder and never reset, so a second back press or redirect during the query is
     * ignored.
     */
    private boolean mChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation the old instance's callback comes back here. The first onCreate already
        // cleared sCallBack, so without this the recreated page would have no callback.
        Object retained = getLastNonConfigurationInstance();
        mCallBack = retained != null ? (OnPayPalCallBack) retained : sCallBack;
        // Clearing the static slot stops a later launch from picking up this payment's callback.
        sCallBack = null;
        mOrderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        WebView web = new WebView(this);
        setContentView(web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix match lets the redirect carry any query string. Returning true keeps
                // the WebView from trying to load the custom-scheme address itself.
                if (url.startsWith(RETURN_URL)) {
                    checkOrder();
                    return true;
                }
                return false;
            }
        });
        // The order number doubles as the token. The Uri builder percent-encodes the amount,
        // subject and return address.
        web.loadUrl(Uri.parse(PrisaliaRunningInfo.hostUrl(CHECKOUT_URL)).buildUpon()
                .appendQueryParameter("token", mOrderNo)
                .appendQueryParameter("amount", getIntent().getStringExtra(EXTRA_TOTAL_PRICE))
                .appendQueryParameter("subject", getIntent().getStringExtra(EXTRA_SUBJECT))
                .appendQueryParameter("return", RETURN_URL).build().toString());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the callback to the instance created after a configuration change, which reads it
        // through getLastNonConfigurationInstance.
        return mCallBack;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the page directly; it runs the same status query, so leaving still
        // reports a result, and finish follows the query.
        checkOrder();
    }

    /**
     * 向 PayPal 查询订单状态（后台线程），再在主线程回调并关闭
     */
    void checkOrder() {
        if (mChecking) {
            return;
        }
        mChecking = true;
        // A plain thread keeps the blocking HttpURLConnection call off the main thread; the thread
        // is not tied to the activity lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = orderStatus();
                // Any status other than exactly COMPLETED counts as unpaid, including CREATED and
                // the empty string from a failed lookup.
                final boolean paid = "COMPLETED".equals(status);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            if (paid) {
                                mCallBack.paySucc(null, mOrderNo, PaypalWebPayment.SUCC_CODE_NORMAL);
                            } else {
                                mCallBack.PayFail(PaypalWebPayment.FAILCODE_FROM_PAYPAL, getString(R.string.pay_fail));
                            }
                        }
                        // finish runs whether or not a callback exists, so the page closes after
                        // every check.
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * @return 订单状态（如 CREATED、COMPLETED）；查询不到时为 ""
     */
    private String orderStatus() {
        // Every failure path yields the empty string: a non-200 reply, an I/O error or timeout
        // (SocketTimeoutException is an IOException), or unparsable JSON.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    PrisaliaRunningInfo.hostUrl(ORDERS_URL + Uri.encode(mOrderNo))).openConnection();
            // Up to 10 s to connect plus 20 s to read, so the worst case before the callback is
            // roughly 30 s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try {
                if (connection.getResponseCode() != 200) {
                    return "";
                }
                // \A matches only at the start of input, so next() returns the whole body as one
                // token. An empty body falls back to {}, whose missing status gives "".
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                return new JSONObject(scanner.hasNext() ? scanner.next() : "{}").optString("status");
            } finally {
                // Also runs after the early return for a non-200 response.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return "";
        }
    }

    public static class ABuilder {
        private final Context mContext;
        private final String mOrderNo;
        private final String mTotalPrice;
        private final String mSubject;
        private final String mBody;
        private OnPayPalCallBack mCallBack;

        public ABuilder(Context context, String orderNo, String totalPrice, String subject, String body) {
            this.mContext = context;
            this.mOrderNo = orderNo;
            this.mTotalPrice = totalPrice;
            this.mSubject = subject;
            this.mBody = body;
        }

        public ABuilder setCallBack(OnPayPalCallBack callBack) {
            this.mCallBack = callBack;
            return this;
        }

        public void disPlayActivity() {
            // Intent extras cannot carry the callback, so it goes into the static slot. Calling
            // this twice before the first page's onCreate lets the second callback replace the
            // first.
            sCallBack = mCallBack;
            Intent intent = new Intent(mContext, PaypalWebActivity.class);
            intent.putExtra(EXTRA_ORDER_NO, mOrderNo);
            intent.putExtra(EXTRA_TOTAL_PRICE, mTotalPrice);
            intent.putExtra(EXTRA_SUBJECT, mSubject);
            intent.putExtra(EXTRA_BODY, mBody);
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
