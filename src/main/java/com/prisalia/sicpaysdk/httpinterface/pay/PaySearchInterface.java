/*
 * Queries the status of a payment order. search stores the merchant, terminal and order numbers in
 * fields and starts the request. BuildParams reads only those fields, so they are null until
 * search has run. SuccCallBack reads pay_result from the reply and passes the data to one of three
 * abstract handlers that subclasses implement.
 */
package com.prisalia.sicpaysdk.httpinterface.pay;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;

import org.json.JSONObject;

public abstract class PaySearchInterface extends PayQuickInterface {
    String busiCode = "SEARCH";
    String merchant;
    String terminal;
    String order;

    public PaySearchInterface(FormInterface formInterface) {
        super(formInterface);
    }

    @Override
    public ContentValues BuildParams() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("busi_code", busiCode);
        contentValues.put("merchant_no", merchant);
        contentValues.put("terminal_no", terminal);
        contentValues.put("order_no", order);
        contentValues.put("sign_type", "SHA256");

        return contentValues;
    }

    /**
     * The fields are assigned before RunRequest, so BuildParams, which reads them, gets this
     * search's values.
     */
    public void search(String merchant, String terminal, String order) {
        this.merchant = merchant;
        this.terminal = terminal;
        this.order = order;
        RunRequest();
    }

    @Override
    public void SuccCallBack(JSONObject data) {
        // optInt gives 0 when pay_result is missing or not a number, so such replies go to payNo,
        // as does any unknown code such as 3.
        switch (data.optInt("pay_result")) {
            case 0:
                payNo(data);
                break;
            case 1:
                paySuccess(data);
                break;
            case 2:
                payFail(data);
                break;
            default:
                payNo(data);
                break;
        }
    }

    public abstract void paySuccess(JSONObject data);

    public abstract void payFail(JSONObject data);

    public abstract void payNo(JSONObject data);
}
