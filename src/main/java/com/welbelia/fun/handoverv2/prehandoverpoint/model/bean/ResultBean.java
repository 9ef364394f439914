/*
 * Outcome of an upload as a type and a message; PrehandoverPointCreatorPresenter treats type 1 as
 * success and shows the message when SysRes.isNotNAstring accepts it.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 新增、修改、删除（及提交备注）的结果：ResultType 1 成功
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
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
