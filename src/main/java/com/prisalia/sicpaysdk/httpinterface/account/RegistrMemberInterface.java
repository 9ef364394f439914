/*
 * Registers a user by mobile number, SMS code and an optional invite code. registr stores the
 * values, then RunRequest builds the parameters, with the password encrypted and the display name
 * taken from app resources.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.R;
import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class RegistrMemberInterface extends BaseAccountInterfaceTask {
    String password;
    String phone;
    String inviteCode;
    String smsVerifyCode;


    public RegistrMemberInterface(FormInterface context) {
        super(context, "01", "100007");
    }

    @Override
    public String InterfaceName() {
        return "appUser/register";
    }


    @Override
    public ContentValues BuildParams() {
        ContentValues values = new ContentValues();

        // Every new user gets the same nickname string from resources.
        values.put("corpmanName", mBaseForm.getContext().getString(R.string.prisalia_nickname));
        values.put("corpmanMobile", phone);
        // The one phone argument fills both corpmanMobile and corpmanPhone.
        values.put("corpmanPhone", phone);
        try {
            // If encryption throws, loginPwd is left out of the request.
            values.put("loginPwd", StringUtil.encrypt(mBaseForm.getContext(), password));
        } catch (Exception e) {
        }

        values.put("smsCode", smsVerifyCode);
        values.put("inviteCode", inviteCode);
        return values;
    }


    /**
     * The three-argument form sends an empty invite code.
     */
    public void registr(String phone, String password, String smsVerifyCode) {
        registr("", phone, password, smsVerifyCode);
    }

    public void registr(String inviteCode, String phone, String password, String smsVerifyCode) {
        this.phone = phone;
        this.password = password;
        this.smsVerifyCode = smsVerifyCode;
        this.inviteCode = inviteCode;

        RunRequest();
    }
}
