/*
 * Keeps one VisitorManagementDataModel in a static field that every caller shares, and
 * destroyAllCache forwards to that same model.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

/**
 * 全进程共用的 {@link VisitorManagementDataModel}
 */
public class VisitorManagementDataManager {
    public static VisitorManagementDataModel sVisitorManagementDataModel = new VisitorManagementDataModel();

    public static void destroyAllCache() {
        sVisitorManagementDataModel.destroyAllCache();
    }
}
