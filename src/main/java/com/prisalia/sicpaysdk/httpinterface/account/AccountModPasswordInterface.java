/*
 * Changes a user's login password through the appUser/modPwd interface, identifying the user by
 * mobile number under corpmanMobile. modify must store the phone and passwords before RunRequest,
 * because BuildParams reads them from fields and encrypts both passwords with StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class AccountModPasswordInterface extends BaseAccountInterfaceTask {
    String phone;
    String oldPassword;
    String newPassword;
    String smsVerifyCode;


    public AccountModPasswordInterface(FormInterface baseForm) {
        super(baseForm, "01", "100010");
    }

    @Override
    public ContentValues BuildParams() {
        ContentValues params = new ContentValues();
        params.put("corpmanMobile", phone);
        // If encryption throws, the form keeps only the entries put before the throw.
        try {
            params.put("loginPwd", StringUtil.encrypt(mBaseForm.getContext(), oldPassword));
            params.put("newLoginPwd", StringUtil.encrypt(mBaseForm.getContext(), newPassword));
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public String InterfaceName() {
        return "appUser/modPwd";
    }

    public void modify(String qphone, String qoldPassword, String qnewPassword, String qsmsVerifyCode) {
        phone = qphone;
        oldPassword = qoldPassword;
        newPassword = qnewPassword;
        smsVerifyCode = qsmsVerifyCode;
        RunRequest();
    }
}
