package com.welbelia.utils.thirdParty.other.model.bean;

/**
 * DeleteAllDeviceByPushAlia 的返回結果 (客戶端不讀取其中的字段)
 */
public class DeleteAllDeviceByPushAliaResultBean {
}
