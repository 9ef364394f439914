/*
 * Read-only holder of the latest version's details. versionCode is an int, the same type
 * SystemUtil.getVersionCode returns, while updateForce is kept as a string flag.
 */
package com.prisalia.lib.data.front.autoupdate;

import java.io.Serializable;

/**
 * 最新版本的信息：版本号、版本名、下载地址、更新说明、是否强制更新（"1"）
 */
public class VersionInfoBean implements Serializable {
    private int versionCode;
    private String versionName;
    private String updateUrl;
    private String updateTips;
    private String updateForce;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public String getUpdateForce() {
        return updateForce;
    }
}
