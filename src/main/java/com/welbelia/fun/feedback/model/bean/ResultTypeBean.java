/*
 * Gson target for the ResultType and ResultMessage reply fields of submit and update, exposed
 * through the module's ResultType interface.
 */
package com.welbelia.fun.feedback.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 提交、修改意见反馈的结果：ResultType 1 为成功
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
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
