/*
 * Holds the rule-info response: the raw server message and a result type exposed through
 * BaseBuzObjDataManager.ResultType. Only the message has a setter.
 */
package com.welbelia.basic.fun.main.view.base.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetRuleInfoVJResultBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType ;
    private String ResultMessage;

    @Override
    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }
}
