/*
 * Carries a server operation's outcome through BaseBuzObjDataManager.ResultType. The presenters
 * treat only ResultType 1 as success and fall back to a default text when ResultMessage is empty.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.io.Serializable;

/**
 * 操作的结果：ResultType 0 失败，1 成功，其他值按接口说明
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType, Serializable {
    int ResultType;
    String ResultMessage;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }
}
