/*
 * Result of an email or sign-in request, parsed from JSON. It implements the shared ResultType
 * interface so common code can read the type code and message.
 */
package com.welbelia.AnnounceModule.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 操作的结果（发送电邮、签到）：ResultType 0 失败，1 成功，2 已签到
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
