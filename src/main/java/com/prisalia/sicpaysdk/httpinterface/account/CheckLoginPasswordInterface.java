/*
 * Checks a merchant user's login password. check stores the user code and password, then calls
 * RunRequest, which builds the parameters with the password encrypted by StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class CheckLoginPasswordInterface extends BaseAccountInterfaceTask {

    public CheckLoginPasswordInterface(FormInterface context) {
        super(context, "01", "100012");
    }

    @Override
    public String InterfaceName() {
        return "appMerchantUser/checkTheLoginPas";
    }

    String merchantNo;
    String password;

    @Override
    public ContentValues BuildParams() {

        ContentValues values = new ContentValues();
        values.put("user_code", merchantNo);
        try {
            // If encryption throws, the stack trace is printed and the request goes out without
            // loginPassword.
            values.put("loginPassword", StringUtil.encrypt(mBaseForm.getContext(), password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }


    public void check(String merchantNo, String password) {
        this.password = password;
        this.merchantNo = merchantNo;
        RunRequest();
    }

    /**
     * Sets only the code; the password from the last check call stays.
     */
    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }
}
