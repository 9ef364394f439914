package com.welbelia.fun.l_register_activity.sample.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 新增/修改/删除示例的结果：ResultType 1 成功
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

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
