/*
 * Carries a numeric result code and message, which the tips presenter branches on.
 */
package com.welbelia.fun.PayView.PayOffLine.other.model.bean;

public class PayOffLineBean {
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
