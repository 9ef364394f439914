/*
 * Feeds the WebView base fragment a cashier address. getUrl prefers a ready URL; otherwise it
 * builds a preEntry.do request on the stored server address from the JSON pay data, then lets the
 * addPayParams hook add fields before the request is turned into the address string.
 */
package com.prisalia.sicpaysdk;

import android.text.TextUtils;

import com.prisalia.R;
import com.prisalia.base.BaseWebviewFragment;
import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.utils.PrisaliaRunningInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 网页收银台：打开 KEY_URL；没有时以 KEY_DATA 的支付参数（KEY_VALUE 为支付方式）打开网关的网页支付入口 preEntry.do。
 * 离开时以 "97"（已提交，结果以网关为准）返回，由收银台再查询支付结果。
 */
public class PayCashierFragment extends BaseWebviewFragment {

    @Override
    protected void init() {
        mActionBar.setTitle(getExtraStringFromBundle("KEY_TITLE"));
        // The flag is set exactly when KEY_TITLE is empty, so a given title and the flag never
        // hold together.
        ansyWebTitle = TextUtils.isEmpty(getExtraStringFromBundle("KEY_TITLE"));
    }

    @Override
    public String getUrl() {
        String url = getExtraStringFromBundle("KEY_URL");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // The server address is read through getOverallParam; its key contains "_URL_", so a
        // backend.url override applies here too.
        HttpRequestBeanIm bean = new HttpRequestBeanIm(
                PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_RUNNINFINFO_KEY_URL_SERVER"), "preEntry.do");
        try {
            // A missing or malformed KEY_DATA fails before any key is copied. The error is only
            // printed, and the URL still carries the addPayParams values.
            JSONObject payData = new JSONObject(getExtraStringFromBundle("KEY_DATA"));
            for (Iterator<String> iterator = payData.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // optString turns numbers and booleans into text, so every parameter is sent as a
                // string.
                bean.addParams(key, payData.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        addPayParams(bean);
        return bean.toString();
    }

    /**
     * 子类可加上其它支付参数
     */
    protected void addPayParams(HttpRequestBeanIm bean) {
        String bankCode = getExtraStringFromBundle("KEY_VALUE");
        if (!TextUtils.isEmpty(bankCode)) {
            bean.addParams("bank_code", bankCode);
        }
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    protected void back() {
        PrisaliaPayReusltUtil.back(mActivity, PrisaliaPayReusltUtil.buildResultData("97",
                getString(R.string.prisalia_cashier_payresult_inhand)));
    }
}
