/*
 * Holds the one shared area data model and resets its caches.
 */
package com.welbelia.fun.area.model;

public class AreaDataManager {
    public static AreaDataModel sAreaDataModel = new AreaDataModel();

    public static void destroyAllCache() {
        sAreaDataModel.destroyAllCache();
    }
}
