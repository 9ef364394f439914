/*
 * Exposes the server's numeric result and message through BaseBuzObjDataManager.ResultType.
 * MyPropertyDataModel fills it from JSON with Gson, and the operation presenter compares the type
 * with 1.
 */
package com.welbelia.basic.fun.myproperty.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 切换单位等操作的结果：ResultType 1 成功，其他为失败；ResultMessage 为后台的提示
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
