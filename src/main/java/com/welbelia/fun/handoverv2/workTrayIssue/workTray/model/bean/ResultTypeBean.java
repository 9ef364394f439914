/*
 * Holds the ResultType and ResultMessage of an add, modify or delete call; getType and
 * getResultType both read the same field, so either serves the success check.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 新增、修改、删除的结果：ResultType 1 成功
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

    /**
     * 同 {@link #getResultType()}
     */
    public int getType() {
        return ResultType;
    }
}
