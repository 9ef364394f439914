/*
 * Keeps one data model shared by the whole process and lets callers drop all of its cached data at
 * once.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

/**
 * 全进程共用的 {@link RegisterRecordDataModel}
 */
public class RegisterRecordDataManager {
    public static RegisterRecordDataModel sRegisterRecordDataModel = new RegisterRecordDataModel();

    public static void destroyAllCache() {
        sRegisterRecordDataModel.destroyAllCache();
    }
}
