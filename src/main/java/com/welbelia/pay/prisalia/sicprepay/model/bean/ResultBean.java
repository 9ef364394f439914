package com.welbelia.pay.prisalia.sicprepay.model.bean;

/**
 * Prisalia 收银台返回的结果
 * resp_code：00 成功，03 处理中，97 已提交（以后台通知为准），其它为失败
 * resp_desc：说明
 */
public class ResultBean {
    private final String resp_code;
    private final String resp_desc;

    public ResultBean(String respCode, String respDesc) {
        resp_code = respCode;
        resp_desc = respDesc;
    }
}
