/*
 * Result of the coin query, exposing its result type and message through the ResultType contract
 * of BaseBuzObjDataManager.
 */
package com.welbelia.fun.LocalReload.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetMyCICCoinResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * ResultType : 0
     * ResultMessage : null
     */

    private int ResultType;
    /**
     * getResultMessage returns this as stored, with no null fallback.
     */
    private String ResultMessage;

    @Override
    public int getResultType() {
        return ResultType;
    }
    @Override
    public String getResultMessage (){
        return ResultMessage;
    }
}
