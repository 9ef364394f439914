/*
 * Six-digit string constants identifying transaction codes, with the operation named in each
 * trailing comment.
 */
package com.prisalia.lib.api.front.meta;

public class TranType {

    public static final String BASIC_INFO = "100001";                   //基础设置信息
    public static final String CARD_INFO = "100002";                    //预约信息
    public static final String BUSI_APPLY = "100003";                   //提交预约信息
    public static final String MERCHANT_INFO_SEARCH = "100004";         //商户信息查询
    public static final String MERCHANT_BALANCE_SEARCH = "100005";      //商户金额查询
    public static final String MERCHANT_BANK_SEARCH = "100006";         //商户银行信息查询
    public static final String BUSINESS_INFO_SEARCH = "100007";         //银行信息查询
    public static final String GET_BILL = "100008";                     //获取帳单
    public static final String OCR_UPLOAD_IMAGE ="100009";              //OCR上传图片
    public static final String OCR_DOWNLOAD_IMAGE ="100010";            //OCR下载图片

    /**
     * A catch-all code outside the 1000xx sequence. The same string is what SyncKeyApi puts in
     * errCode when key generation fails.
     */
    public static final String OTHER = "999999";
}
