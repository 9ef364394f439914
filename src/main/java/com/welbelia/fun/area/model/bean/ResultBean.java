/*
 * Read-only upload result: a numeric result type and a message, exposed through
 * BaseBuzObjDataManager.ResultType, with no setters.
 */
package com.welbelia.fun.area.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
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
