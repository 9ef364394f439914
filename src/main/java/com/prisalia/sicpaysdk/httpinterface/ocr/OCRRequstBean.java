/*
 * Request bean for OCR image transfer that adds nothing to AccountRequstBean; the constructor
 * passes the URL, message type and business code on unchanged.
 */
package com.prisalia.sicpaysdk.httpinterface.ocr;

import android.content.Context;

import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;

/**
 * OCR 图片上传/下载的请求报文：与账户接口同样加密签名，图片作为文件上传
 */
public class OCRRequstBean extends AccountRequstBean {

    public OCRRequstBean(Context context, String url, String messageType, String businessCode) {
        super(context, url, messageType, businessCode);
    }
}
