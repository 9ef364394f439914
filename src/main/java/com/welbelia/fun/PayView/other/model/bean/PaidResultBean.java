/*
 * Wraps one boolean result, which is false when the key is missing.
 */
package com.welbelia.fun.PayView.other.model.bean;

public class PaidResultBean {
    boolean ResultData;


    public boolean isResultData() {
        return ResultData;
    }
}
