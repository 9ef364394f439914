/*
 * Holds a result code and message as read-only fields, exposing the code through the ResultType
 * contract that BaseBuzObjDataManager declares.
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetVisitorCardParkResultBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;
    private String ResultMessage;

    @Override
    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

}
