/*
 * Holds a numeric result type and a message, readable only through getters, as the ResultType used
 * by BaseBuzObjDataManager.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private String ResultMessage;
    private int ResultType;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

}
