/*
 * Holds the jump-URL reply that Gson fills by matching JSON keys to these field names.
 */
package com.welbelia.fun.LocalReload.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetJumpUrlResultBean implements BaseBuzObjDataManager.ResultType {

    private String WebUrl;

    public String getWebUrl() {
        // A missing WebUrl reads back as an empty string, while the int fields stay 0 when absent.
        return WebUrl != null ? WebUrl : "";
    }


    private int JumpType;

    public int getJumpType() {
        return JumpType;
    }

    private int ResultType;

    public int getResultType() {
        return ResultType;
    }

    private String ResultMessage;

    public String getResultMessage() {
        return ResultMessage;
    }
}
