/*
 * Result query sent to payQryResult.do, with its fields taken from the subclass's BuildParams.
 * getRequestBean reads merchant_no from those same fields to address the request.
 */
package com.prisalia.sicpaysdk.httpinterface.SDK;

import android.content.ContentValues;
import android.text.TextUtils;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 功能：支付结果查询接口。回应的 body.order.PayStatus：1 已支付，2 支付失败（ErrMsg），其它为未有结果
 */
public abstract class PayQryResultInterface extends BaseAccountInterfaceTask {

    public PayQryResultInterface(FormInterface form) {
        super(form, "01", "100006");
    }

    @Override
    public String InterfaceName() {
        return "appSDK/payQryResult.do";
    }

    /**
     * 报文的 agencyId 为所查订单的商户号（参数 merchant_no）
     */
    @Override
    protected HttpRequestBean getRequestBean() {
        HttpRequestBean requestBean = super.getRequestBean();
        // BuildParams runs a second time here, so it must give the same values on each call.
        ContentValues params = BuildParams();
        String merchantNo = params == null ? null : params.getAsString("merchant_no");
        // An empty or missing merchant_no leaves the base class's merchant code in place.
        if (requestBean instanceof AccountRequstBean && !TextUtils.isEmpty(merchantNo)) {
            ((AccountRequstBean) requestBean).setMerchantCode(merchantNo);
        }
        return requestBean;
    }
}
