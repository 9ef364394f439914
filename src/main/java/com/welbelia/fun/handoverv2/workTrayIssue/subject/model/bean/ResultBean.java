/*
 * Holds a server result code and message exposed through getters; the creator presenter treats
 * code 1 as success and any other code as failure.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean;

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
