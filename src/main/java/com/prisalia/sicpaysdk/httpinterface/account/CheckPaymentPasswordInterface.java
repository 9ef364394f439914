/*
 * Checks a merchant user's payment password. check stores the user code and password, then runs
 * the request, which sends the password encrypted with StringUtil.encrypt.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.utils.StringUtil;

public abstract class CheckPaymentPasswordInterface extends BaseAccountInterfaceTask {

    String merchantNo;
    String password;


    public CheckPaymentPasswordInterface(FormInterface context) {
        super(context, "01", "100012");
    }

    @Override
    public String InterfaceName() {
        return "appMerchantUser/checkThePayPas";
    }

    @Override
    public ContentValues BuildParams() {
        ContentValues values = new ContentValues();
        values.put("user_code", merchantNo);
        // Always sent as 1 with every check.
        values.put("isLockPassWord", 1);
        try {
            // If encryption throws, the trace is printed and dealPassword is left out of the
            // request.
            values.put("dealPassword", StringUtil.encrypt(mBaseForm.getContext(), password));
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
