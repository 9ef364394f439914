/*
 * Keeps one process-wide AccessAreaDataModel in a static field and offers a single call to clear
 * its caches.
 */
package com.welbelia.access_acx.fun.accessarea.model;

/**
 * 全进程共用的 {@link AccessAreaDataModel}
 */
public class AccessAreaDataManager {
    public static AccessAreaDataModel sAccessAreaDataModel = new AccessAreaDataModel();

    public static void destroyAllCache() {
        sAccessAreaDataModel.destroyAllCache();
    }
}
