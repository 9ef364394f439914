/*
 * Logs a merchant user in by user code. login stores the code and password, then runs the request
 * with the password encrypted by StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class LoginMerchantInterface extends BaseAccountInterfaceTask {
    String userCode;
    String password;

    public LoginMerchantInterface(FormInterface context) {
        super(context, "01", "100008");
    }

    @Override
    public String InterfaceName() {
        return "appMerchantUser/login";
    }


    @Override
    public ContentValues BuildParams() {
        ContentValues values = new ContentValues();

        values.put("user_code", userCode);
        try {
            // If encryption throws, password is left out of the request and nothing is logged.
            values.put("password", StringUtil.encrypt(mBaseForm.getContext(), password));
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
