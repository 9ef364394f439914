/*
 * Holds a reply's integer result code and message, exposed only through read-only getters, since
 * the class declares no setters or constructor.
 */
package com.welbelia.ecommerce.upgradeUI.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetProductDetailsByIdVJResultBean implements BaseBuzObjDataManager.ResultType{

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
