/*
 * Changes a merchant user's login password through the appMerchantUser/modPwd interface. modify
 * stores its arguments in fields and only then calls RunRequest. BuildParams builds the form from
 * those fields: user_code in plain text and both passwords encrypted with StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class AccountMerchantModPasswordInterface extends BaseAccountInterfaceTask {
    String userCode;
    String oldPassword;
    String newPassword;
    String smsVerifyCode;


    public AccountMerchantModPasswordInterface(FormInterface baseForm) {
        super(baseForm, "01", "100010");
    }

    @Override
    public ContentValues BuildParams() {
        ContentValues params = new ContentValues();
        params.put("user_code", userCode);
        // If encryption throws, the exception is swallowed and the map goes out with only the
        // entries put before the throw.
        try {
            params.put("loginPwd", StringUtil.encrypt(mBaseForm.getContext(), oldPassword));
            params.put("newLoginPwd", StringUtil.encrypt(mBaseForm.getContext(), newPassword));
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public String InterfaceName() {
        return "appMerchantUser/modPwd";
    }

    public void modify(String quserCode, String qoldPassword, String qnewPassword, String qsmsVerifyCode) {
        userCode = quserCode;
        oldPassword = qoldPassword;
        newPassword = qnewPassword;
        smsVerifyCode = qsmsVerifyCode;
        RunRequest();
    }
}
