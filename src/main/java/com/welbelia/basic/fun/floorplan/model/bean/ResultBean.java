/*
 * Holds a server reply's result type and message; the creator presenter treats type 1 as success.
 */
package com.welbelia.basic.fun.floorplan.model.bean;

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
