/*
 * Read-only result type and message exposed as BaseBuzObjDataManager.ResultType; no constructor or
 * setter here assigns them, so they stay 0 and null unless filled elsewhere.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
