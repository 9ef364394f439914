/*
 * Extends the web cashier's parameter hook. The base bank_code is added first, then card_no, but
 * only when a card number was passed.
 */
package com.prisalia.sicpaysdk.PayQuick;

import android.text.TextUtils;

import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.sicpaysdk.PayCashierFragment;

/**
 * 快捷支付：网页收银台上填写银行卡；已知的卡号（KEY_CARDNO）一并带上
 */
public class PayQuickBankNumberFragment extends PayCashierFragment {

    @Override
    protected void addPayParams(HttpRequestBeanIm bean) {
        super.addPayParams(bean);
        String cardNo = getExtraStringFromBundle("KEY_CARDNO");
        if (!TextUtils.isEmpty(cardNo)) {
            bean.addParams("card_no", cardNo);
        }
    }
}
