/*
 * Sets a user's payment password through the appUser/setPayPass interface. modify stores the user
 * code and password and calls RunRequest, and BuildParams sends the password encrypted with
 * StringUtil.encrypt. SuccCallBack then reads the reply body to decide whether to report success
 * or failure.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

import org.json.JSONObject;

public abstract class AccountMerchantSetPaymentPasswordInterface extends BaseAccountInterfaceTask {

    String userCode;
    String payPassword;
    String smsVerifyCode;

    public AccountMerchantSetPaymentPasswordInterface(FormInterface f) {
        super(f, "01", "100010");
    }

    @Override
    public ContentValues BuildParams() {
        ContentValues params = new ContentValues();
        params.put("user_code", userCode);
        try {
            params.put("payPassword", StringUtil.encrypt(mBaseForm.getContext(), payPassword));
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public String InterfaceName() {
        return "appUser/setPayPass";
    }

    @Override
    public void SuccCallBack(JSONObject json) {
        JSONObject o = json.optJSONObject("body");
        if (o == null || o.length() <= 0)
            o = new JSONObject();

        if ("1".equals(o.optString("isSetPayPassSuccess"))) {
            SuccWithBody(o);
        } else {
            lastErrorMessage = o.optString("errorMsg");
            FailRequest();
        }


    }

    public void modify(String quserCode, String qpayPassword, String qsmsVerifyCode) {
        userCode = quserCode;
        payPassword = qpayPassword;
        smsVerifyCode = qsmsVerifyCode;
        RunRequest();
    }




}
