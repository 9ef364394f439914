package com.welbelia.MerchantModule.bean;

/**
 * 后台只回复成败、不带业务数据时的结果（如重设密码邮件已发出）；结果由 StateList 给出
 */
public class ServerResultTypeBean {
}
