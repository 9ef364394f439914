/*
 * Wraps a single boolean result flag, which stays false when never assigned.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean;

public class PaidResultBean {
    boolean ResultData;

    public boolean isResultData() {
        return ResultData;
    }
}
