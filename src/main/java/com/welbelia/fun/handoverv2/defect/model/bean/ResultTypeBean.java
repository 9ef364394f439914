/*
 * Carries a numeric result code and a message for BaseBuzObjDataManager.ResultType; the code can
 * be set here, while the message has only a getter.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean  implements BaseBuzObjDataManager.ResultType {
    private String ResultMessage;
    private int ResultType;

    public void setResultType(int resultType) {
        this.ResultType = resultType;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
