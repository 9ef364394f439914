/*
 * Resets the login password for a mobile number using an SMS code. modify stores the three values,
 * then RunRequest builds the parameters with the new password encrypted.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class ForgetLoginPasswordInterface extends BaseAccountInterfaceTask {

    String password;
    String smsVerifyCode;
    String phone;


    public ForgetLoginPasswordInterface(FormInterface context) {
        super(context, "01", "100010");
    }

    @Override
    public String InterfaceName() {
        return "appUser/modPwdWithSms";
    }


    @Override
    public ContentValues BuildParams() {
        ContentValues values = new ContentValues();

        values.put("corpmanMobile", phone);
        try {
            // If encryption throws, newLoginPwd is omitted and nothing is logged.
            values.put("newLoginPwd", StringUtil.encrypt(mBaseForm.getContext(), password));
        } catch (Exception e) {
        }

        values.put("smsCode", smsVerifyCode);

        return values;
    }


    /**
     * The fields must be set before RunRequest, because BuildParams reads them.
     */
    public void modify(String phone, String password, String smsVerifyCode) {
        this.phone = phone;
        this.password = password;
        this.smsVerifyCode = smsVerifyCode;

        RunRequest();
    }


}
