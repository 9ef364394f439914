/*
 * Holds the result of an update call as a numeric type and a message; the class has getters only
 * and assigns neither field.
 */
package com.welbelia.access_acx.fun.accessarea.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 更新数据的返回查询结果
 * <br>
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType
{

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
