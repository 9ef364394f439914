/*
 * Result of a minor-class add, edit or delete; the getters return the fields as filled, defaulting
 * to 0 and null.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 新增、修改、删除的结果：ResultType 1 成功，0 失败，其他值按接口说明
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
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
