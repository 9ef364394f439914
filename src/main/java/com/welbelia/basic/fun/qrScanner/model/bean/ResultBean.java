/*
 * Fields are named exactly as the keys in the CheckQrCode reply and have no setters, so a parser
 * that fills fields by name supplies them.
 */
package com.welbelia.basic.fun.qrScanner.model.bean;

/**
 * 二维码检查的结果：ResultType 1 有效；FileUrl 为要打开的页面（App 页面 URI 或网址）
 */
public class ResultBean {
    private int ResultType;
    private String ResultMessage;
    private String FileUrl;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getFileUrl() {
        return FileUrl;
    }
}
