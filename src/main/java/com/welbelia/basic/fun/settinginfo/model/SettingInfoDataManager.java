/*
 * One static model is shared by every caller, so destroyAllCache clears the cached data for all of
 * them at once.
 */
package com.welbelia.basic.fun.settinginfo.model;

/**
 * 进程内共用的设置信息数据模型
 */
public class SettingInfoDataManager {
    public static SettingInfoDataModel sSettingInfoDataModel = new SettingInfoDataModel();

    /**
     * 清除共用模型中缓存的数据
     */
    public static void destroyAllCache() {
        sSettingInfoDataModel.destroyAllCache();
    }
}
