package com.welbelia.MerchantModule.search.model.bean;

/**
 * 保存查找条件后后台的回复
 */
public class ResultBean {
}
