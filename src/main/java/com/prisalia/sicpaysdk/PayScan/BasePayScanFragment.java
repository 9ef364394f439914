/*
 * Builds the scan screen in code (optional order number, amount, a QR image from the pay info's
 * qrCode, optional tip) and then polls the result query. init schedules the first poll. Every poll
 * that ends without a final status, or fails, schedules the next one, so polling stops only on a
 * paid or failed status or on back(). Subclasses supply the title and tip text and may turn on the
 * order number and the tip.
 */
package com.prisalia.sicpaysdk.PayScan;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalia.R;
import com.prisalia.base.BaseDoFragment;
import com.prisalia.sicpaysdk.PrisaliaPayReusltUtil;
import com.prisalia.sicpaysdk.httpinterface.SDK.PayQryResultInterface;
import com.prisalia.utils.StringUtil;
import com.prisalia.utils.ZxingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码支付：显示网关给的付款二维码，由顾客以钱包扫码付款；每 3 秒向网关查询一次支付结果。
 * 已支付则以成功返回，支付失败以失败返回；离开时以 "03"（处理中）返回。
 */
public abstract class BasePayScanFragment extends BaseDoFragment {
    private static final int MESSAGE_QRY_PAY_RESULT = 65443;
    private static final int QRY_PAY_RESULT_INTERVAL = 3000;

    /**
     * Parsed once in onCreate from the three bundle extras. They are never null: an absent or bad
     * extra gives an empty object.
     */
    private JSONObject mOrderInfo;
    private JSONObject mPayData;
    private JSONObject mPayInfo;

    protected abstract String getTitle();

    protected abstract String getQRCodeTip();

    protected boolean showOrderNo() {
        return false;
    }

    protected boolean showQrCodeTip() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderInfo = toJson(getExtraStringFromBundle("PRISALIA_CASHIER_ORDER_KEY"));
        mPayData = toJson(getExtraStringFromBundle("PRISALIA_CASHIER_PAYDATA_KEY"));
        mPayInfo = toJson(getExtraStringFromBundle("PRISALIA_CASHIER_PAYINFO_KEY"));
        mActionBar.setTitle(getTitle());
        mActionBar.setBarBackgroudResource(R.drawable.prisalia_sdk_action_bar_bg);
        mActionBar.getBackButton().setImageResource(R.mipmap.prisalia_sdk_back);
    }

    private static JSONObject toJson(String s) {
        try {
            // Falling back to an empty object lets every later optString read "" instead of
            // failing on a missing extra.
            return TextUtils.isEmpty(s) ? new JSONObject() : new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (showOrderNo()) {
            TextView orderNo = new TextView(mActivity);
            orderNo.setText(mOrderInfo.optString("OrderNo"));
            layout.addView(orderNo);
        }
        TextView amount = new TextView(mActivity);
        amount.setTextSize(24);
        // The currency sign from currencyType, followed by ConvertAmount as formatted by
        // StringUtil.
        amount.setText(String.format("%s%s", StringUtil.getCurrencySign(mOrderInfo.optString("currencyType")),
                StringUtil.prasePrice(mOrderInfo, "ConvertAmount")));
        layout.addView(amount);
        ImageView qrCode = new ImageView(mActivity);
        qrCode.setImageBitmap(ZxingUtils.CreateTwoDCodeDip(mActivity, mPayInfo.optString("qrCode"), 240, 240));
        layout.addView(qrCode);
        TextView tip = new TextView(mActivity);
        tip.setText(getQRCodeTip());
        tip.setVisibility(showQrCodeTip() ? View.VISIBLE : View.GONE);
        layout.addView(tip);
        rootView = layout;
        // The first query runs after the interval; every later one is queued from the callbacks
        // below.
        callDelayed(MESSAGE_QRY_PAY_RESULT, QRY_PAY_RESULT_INTERVAL);
    }

    @Override
    public void ui(int id, Message msg) {
        if (id == MESSAGE_QRY_PAY_RESULT) {
            // Automatic loading dialog is turned off before each request, since these polls repeat
            // without any user action.
            payQryResultInterface.AutoStartLoadingDialog(false);
            payQryResultInterface.RunRequest();
        }
    }

    @Override
    protected void back() {
        // Removing the pending poll first keeps a queued query from firing after the user has left
        // and sending a second result.
        removeMessage(MESSAGE_QRY_PAY_RESULT);
        PrisaliaPayReusltUtil.back(mActivity, PrisaliaPayReusltUtil.buildResultData("03",
                getString(R.string.prisalia_cashier_payresult_inhand)));
    }

    /**
     * Created together with the fragment, so it exists before init schedules the first poll; the
     * same instance serves every poll.
     */
    private final PayQryResultInterface payQryResultInterface = new PayQryResultInterface(this) {
        @Override
        public ContentValues BuildParams() {
            ContentValues cv = new ContentValues();
            // The six query fields are copied from the pay data; any absent one is sent as "".
            cv.put("token_id", mPayData.optString("token_id"));
            cv.put("busi_code", mPayData.optString("busi_code"));
            cv.put("merchant_no", mPayData.optString("merchant_no"));
            cv.put("terminal_no", mPayData.optString("terminal_no"));
            cv.put("child_merchant_no", mPayData.optString("child_merchant_no"));
            cv.put("access_type", mPayData.optString("access_type"));
            return cv;
        }

        @Override
        public void SuccWithBody(JSONObject body) {
            JSONObject order = body.optJSONObject("order");
            // A missing order counts as status 0 and leads to another poll, so payStatus 2 below
            // always comes with a non-null order.
            int payStatus = order == null ? 0 : order.optInt("PayStatus", 0);
            if (payStatus == 1) {
                PrisaliaPayReusltUtil.back(mActivity, PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(order, mActivity));
            } else if (payStatus == 2) {
                PrisaliaPayReusltUtil.back(mActivity, PrisaliaPayReusltUtil.buildResultData(false, order.optString("ErrMsg")));
            } else {
                // Any other status, e.g. 0 (no result yet), waits another interval.
                callDelayed(MESSAGE_QRY_PAY_RESULT, QRY_PAY_RESULT_INTERVAL);
            }
        }

        @Override
        public void FailRequest() {
            // Network or gateway failures do not end the flow; the next poll is scheduled exactly
            // as for a pending status.
            callDelayed(MESSAGE_QRY_PAY_RESULT, QRY_PAY_RESULT_INTERVAL);
        }
    };
}
