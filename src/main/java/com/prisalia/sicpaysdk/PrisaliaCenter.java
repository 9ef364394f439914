/*
 * Starts payment from the host Activity. It makes sure a runtime environment is registered, posts
 * the host's prepay fields to payInit.do through PayInitInterface, and on a usable answer opens
 * the cashier with the order, the payment list and a title. ActivityForm lets that request run
 * against a plain Activity, supplying the context, a reusable progress dialog and the error text
 * for response codes.
 */
package com.prisalia.sicpaysdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.prisalia.R;
import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * SDK 入口：以宿主 App 从自己后台取得的预下单参数（token_id、merchant_no 等）向网关取得订单与可用的支付方式，
 * 再打开收银台。支付结果以 onActivityResult（请求码 0xFF01，extra "prisaliaPayResult"）返回给 activity。
 */
public class PrisaliaCenter {

    public static void startPrisalia(final Activity activity, final JSONObject payRequest, final String title) {
        // 宿主未注册运行环境时，以测试环境（资产中的测试密钥）注册
        if (TextUtils.isEmpty(PrisaliaRunningInfo.getOverallParam(activity, "PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT"))) {
            PrisaliaSDK.registerRuntimeEnvironment(activity.getApplicationContext(), PrisaliaSDK.PRISALIA_TEST_ENVIRONMENT);
        }
        new PayInitInterface(new ActivityForm(activity), payRequest) {
            @Override
            public void SuccWithBody(JSONObject body) {
                JSONObject order = body.optJSONObject("order");
                JSONArray payments = body.optJSONArray("payments");
                // The cashier needs an order and at least one payment method; otherwise an alert
                // is shown and the cashier is not opened.
                if (order == null || payments == null || payments.length() == 0) {
                    NotesUtil.alert(activity, activity.getString(R.string.prisalia_cashier_order_abnormal));
                    return;
                }
                // An empty or null title falls back to the default receive title.
                PrisaliaSDKFactory.startCashier(activity, order, payRequest, payments,
                        TextUtils.isEmpty(title) ? activity.getString(R.string.prisalia_cashier_title_receive) : title);
            }
        }.RunRequest();
    }

    /**
     * 功能：收银台初始化，以预下单参数取得订单（order）与支付方式列表（payments）
     */
    abstract static class PayInitInterface extends BaseAccountInterfaceTask {
        private final JSONObject mPayRequest;

        PayInitInterface(FormInterface form, JSONObject payRequest) {
            super(form, "01", "100004");
            mPayRequest = payRequest;
        }

        @Override
        public String InterfaceName() {
            return "appSDK/payInit.do";
        }

        @Override
        public ContentValues BuildParams() {
            ContentValues cv = new ContentValues();
            // Every field of the host's request is copied as text, so the gateway receives exactly
            // the keys the host sent.
            for (Iterator<String> iterator = mPayRequest.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                cv.put(key, mPayRequest.optString(key));
            }
            return cv;
        }

        @Override
        protected HttpRequestBean getRequestBean() {
            HttpRequestBean bean = super.getRequestBean();
            // merchant_no is applied even when absent, which sets the merchant code to "".
            // PayQryResultInterface keeps the default merchant code in that case instead.
            if (bean instanceof AccountRequstBean) {
                ((AccountRequstBean) bean).setMerchantCode(mPayRequest.optString("merchant_no"));
            }
            return bean;
        }
    }

    /**
     * 以宿主 Activity 作为发出请求的界面
     */
    static class ActivityForm implements FormInterface {
        private final Activity mActivity;
        /**
         * Created on the first show and then reused, so repeated requests share one dialog.
         */
        private ProgressDialog mLoadingDialog;

        ActivityForm(Activity activity) {
            mActivity = activity;
        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public void showCancelableLoadingDialog(DialogInterface.OnCancelListener cancelListener) {
            // Skipped for a finishing Activity, so no dialog window is attached to an Activity
            // that is going away.
            if (mActivity.isFinishing()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(mActivity);
            }
            // Cancelling is allowed only when a listener is supplied; a null listener gives a
            // dialog the user cannot dismiss.
            mLoadingDialog.setCancelable(cancelListener != null);
            mLoadingDialog.setOnCancelListener(cancelListener);
            mLoadingDialog.show();
        }

        @Override
        public void hideLoadingDialog_mt() {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public String getStringByRespCode(String respCode, String defMsg) {
            // Three-digit numeric codes such as "404" or "500" show the generic network error.
            // Anything else, e.g. "E01" or "0001", shows defMsg, or the code itself when defMsg is
            // empty.
            if (!TextUtils.isEmpty(respCode) && TextUtils.isDigitsOnly(respCode) && respCode.length() == 3) {
                return mActivity.getString(R.string.prisalia_network_error);
            }
            return TextUtils.isEmpty(defMsg) ? respCode : defMsg;
        }
    }
}
