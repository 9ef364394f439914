/*
 * Requests update info and compares the returned version code with the installed one. The outcome
 * is reported through hasNewVersion or noNewVersion, and a failed request also ends in
 * noNewVersion.
 */
package com.prisalia.lib.domain.update;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.autoupdate.VersionInfoBean;
import com.prisalia.lib.domain.DomainCommInterface;
import com.prisalia.lib.domain.util.SystemUtil;

/**
 * 检查版本更新
 */
public abstract class Update extends DomainCommInterface<VersionInfoBean> {

    private final static String UPDATE_FORCE = "1";

    public Update() {
        this.apiName = "/appServiceInfo/getUpdateInfo";
        // Gson needs this full generic type to parse the response body into VersionInfoBean.
        ipayType = new TypeToken<IPay<FrontRespHead,VersionInfoBean>>(){}.getType();
    }

    @Override
    public void succ(IPay<FrontRespHead,VersionInfoBean> iPay) {
        VersionInfoBean versionInfoBean = iPay.getBody();
        CheckApkVersion(versionInfoBean);
    }


    @Override
    public void fail(IPay<FrontRespHead,VersionInfoBean> iPay) {
        // Replaces the default toast, so a failed check is reported as no new version.
        noNewVersion();
    }

    public void CheckApkVersion(VersionInfoBean updateInfoBean) {
        String url = updateInfoBean.getUpdateUrl();
        int verCode = updateInfoBean.getVersionCode();
        // Only the exact string "1" forces the update; null or any other value does not.
        boolean forceUpdate = UPDATE_FORCE.equals(updateInfoBean.getUpdateForce());
        String updateTips = updateInfoBean.getUpdateTips();
        updateInfoBean.getVersionName();
        int currentVerCode = SystemUtil.getVersionCode(context);
        //判断是否有新版本
        if ((currentVerCode < verCode) && !TextUtils.isEmpty(url)) {
            hasNewVersion(url, forceUpdate, updateTips);
        } else {
            noNewVersion();
        }
    }

    @Override
    public void complete() {

    }

    /**
     * 有新版本更新
     */
    abstract public void hasNewVersion(String url, boolean forceUpadte, String updateTips);

    /**
     * 无新版本
     */
    abstract public void noNewVersion();
}
