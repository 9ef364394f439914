/*
 * Holds the cancel reply that Gson fills by field name, leaving ResultType at 0 and ResultMessage
 * null when the reply lacks those keys.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class CancelVisitorRegisterResultBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }


    public String getResultMessage() {
        return ResultMessage;
    }
}
