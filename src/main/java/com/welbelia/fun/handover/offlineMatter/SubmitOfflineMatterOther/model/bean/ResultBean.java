/*
 * Holds a result type code, a result message and a malfunction ID, and implements
 * BaseBuzObjDataManager.ResultType; only the malfunction ID has a setter here.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private int ResultType;
    private String ResultMessage;
    private long MalfunctionId;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public long getMalfunctionId() {
        return MalfunctionId;
    }

    public void setMalfunctionId(long malfunctionId) {
        MalfunctionId = malfunctionId;
    }
}
