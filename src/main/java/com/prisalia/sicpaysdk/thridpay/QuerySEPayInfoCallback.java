package com.prisalia.sicpaysdk.thridpay;

/**
 * 银联 SDK 查询手机支付（Samsung Pay、Huawei Pay 等）是否可用的结果
 */
public interface QuerySEPayInfoCallback {
    void onResult(SEPayintfoModel seInfo);
}
