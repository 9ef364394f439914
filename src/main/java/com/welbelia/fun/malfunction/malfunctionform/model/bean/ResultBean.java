/*
 * Gson target for the outcome of report operations: it exposes the code and message through the
 * shared ResultType interface, plus the id of the affected report. Field names match the response
 * JSON keys.
 */
package com.welbelia.fun.malfunction.malfunctionform.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 报修单提交、查核等操作的结果：ResultType 1 为成功，MalfunctionId 为新建或修改的报修单
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private int ResultType;
    private String ResultMessage;
    private String MalfunctionId;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }
}
