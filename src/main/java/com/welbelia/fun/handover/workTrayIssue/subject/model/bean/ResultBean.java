/*
 * Holds an upload response as a numeric result type and a message, both only readable;
 * SubjectCreatorPresenter treats type 1 as success.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType{
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
