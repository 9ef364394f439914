/*
 * Carries a server reply's result type and message. The presenters treat type 1 as success and
 * show the message when it is present.
 */
package com.welbelia.basic.fun.locationImage.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;
    private String ResultMessage;

    public int getResultType(){
        return ResultType;
    }

    public String getResultMessage(){
        return ResultMessage;
    }

}
