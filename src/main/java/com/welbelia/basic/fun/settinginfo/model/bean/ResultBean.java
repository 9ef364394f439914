/*
 * Fields are named as the reply's JSON keys, with getters only, so they are filled by name-based
 * parsing.
 */
package com.welbelia.basic.fun.settinginfo.model.bean;

/**
 * 设置信息的新增、修改、删除结果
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
