/*
 * Holds the version-check reply that Gson fills by field name. The presenter offers an update only
 * when UpdateLevel is non-zero, so a missing level, which stays 0, leads to the failure UI. Each
 * string getter turns a missing value into an empty string.
 */
package com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetAppVersionInfoResultBean implements BaseBuzObjDataManager.ResultType {

    private String VersionName;

    public String getVersionName() {
        return VersionName != null ? VersionName : "";
    }

    private int UpdateLevel;

    public int getUpdateLevel() {
        return UpdateLevel;
    }

    private String VersionExplain;

    public String getVersionExplain() {
        return VersionExplain != null ? VersionExplain : "";
    }

    private String TextContext;

    public String getTextContext() {
        return TextContext != null ? TextContext : "";
    }

}
