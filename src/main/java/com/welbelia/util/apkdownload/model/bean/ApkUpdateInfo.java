/*
 * Read-only record of the latest installer registered on the backend: version code and name,
 * download URL, change notes and a force-update flag, exposed through getters only.
 */
package com.welbelia.util.apkdownload.model.bean;

/**
 * 后台登记的最新安装包
 */
public class ApkUpdateInfo {
    private int VersionCode;
    private String VersionName;
    private String ApkUrl;
    private String UpdateContent;
    private boolean IsForceUpdate;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getApkUrl() {
        return ApkUrl;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    /**
     * When true, DefaultNewVersionDialog shows no cancel button and the dialog cannot be canceled.
     */
    public boolean isForceUpdate() {
        return IsForceUpdate;
    }
}
