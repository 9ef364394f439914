/*
 * Fixes the quickPay.do endpoint and reads each reply through a new PayResponseBean. Concrete
 * subclasses pick the business with busi_code and supply parameters and callbacks.
 */
package com.prisalia.sicpaysdk.httpinterface.pay;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;

/**
 * 功能：商户快捷支付接口（以商户密钥签名的参数；回应为签名的 XML）。子类以 busi_code 区分业务
 */
public abstract class PayQuickInterface extends BaseHttpInterfaceTask {

    public PayQuickInterface(FormInterface form) {
        super(form);
    }

    @Override
    public String InterfaceName() {
        return "quickPay.do";
    }

    @Override
    public HttpResponseBean getHttpResponseBean() {
        return new PayResponseBean();
    }
}
