/*
 * Field names match the server's JSON keys so Gson fills them by name; a missing key leaves the
 * field null.
 */
package com.welbelia.fun.interestclass.other.model.bean;

/**
 * GetWebUrl（WebUrl）与 GetOtherInfo（Content）的结果
 */
public class ResultBean {
    private String WebUrl;
    private String Content;

    public String getWebUrl() {
        return WebUrl;
    }

    public String getContent() {
        return Content;
    }
}
