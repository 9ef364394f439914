/*
 * Read-only result holder. The fields keep the server's capitalized names and have no setters, so
 * only reflection-based JSON mapping can fill them.
 */
package com.welbelia.pay.other.model.bean;

/**
 * 支付相关请求（MerchantPaymentByPayway、DeletePaymentOrder）的通用结果
 * ResultType	number	1 成功，其它失败
 * ResultMessage	string	返回信息
 */
public class ResultBean {
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
