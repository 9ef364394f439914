/*
 * Holds the SubmitLeaseProduct reply, whose field names match the keys in that call's return
 * description.
 */
package com.welbelia.fun.lease.leaseproduct.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 申请租借（SubmitLeaseProduct）的结果：ResultType 1 成功，并带回新的租借记录 ReservationRecordId
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
    /**
     * 1 means success, and any other value means failure.
     */
    private int ResultType;
    private String ResultMessage;
    private String ReservationRecordId;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }

    public String getReservationRecordId() {
        return ReservationRecordId;
    }
}
