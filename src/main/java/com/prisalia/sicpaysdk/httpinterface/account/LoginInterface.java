/*
 * Logs a user in by mobile number. login stores the number and password, then runs the request
 * with the password encrypted by StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class LoginInterface extends BaseAccountInterfaceTask {
    String userCode;
    String password;

    public LoginInterface(FormInterface context) {
        super(context, "01", "100008");
    }

    @Override
    public String InterfaceName() {
        return "appUser/login";
    }


    @Override
    public ContentValues BuildParams() {
        ContentValues values = new ContentValues();

        values.put("corpmanMobile", userCode);
        try {
            // If encryption throws, loginPwd is left out of the request and nothing is logged.
            values.put("loginPwd", StringUtil.encrypt(mBaseForm.getContext(), password));
        } catch (Exception e) {
        }
        return values;
    }


    public void login(String userCode, String password) {
        this.userCode = userCode;
        this.password = password;
        RunRequest();
    }
}
