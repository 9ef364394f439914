/*
 * Gson fills both fields by name in LeaseRecordDataModel.parseResultTypeFromResult, and the bean
 * then reaches the cancel success callback.
 */
package com.welbelia.fun.lease.leaserecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 取消租借（CancelLeaseRecord）的结果：ResultType 1 成功
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
    /**
     * A missing ResultType stays 0.
     */
    private int ResultType;
    private String ResultMessage;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }
}
