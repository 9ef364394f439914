/*
 * Result of submitting or deleting a visitor registration: the presenters treat ResultType 1 as
 * success and otherwise show ResultMessage; KeyId names the registration concerned.
 */
package com.welbelia.fun.visitorregister.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 访客登记的提交、删除结果：ResultType 1 成功
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private int ResultType;
    private String ResultMessage;
    private String KeyId;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }

    /**
     * @return 新增的访客登记的 KeyId
     */
    public String getKeyId() {
        return KeyId;
    }
}
