/*
 * Reply to adding or editing an open-door user, read through plain getters; unlike the open-door
 * record result, it implements no data manager interface.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean;

/**
 * 新增/修改开门人的结果：ResultType 1 成功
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
