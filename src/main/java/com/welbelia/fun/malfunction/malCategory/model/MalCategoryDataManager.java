/*
 * Holds one MalCategoryDataModel shared by the whole process, with a static call that clears that
 * model's caches.
 */
package com.welbelia.fun.malfunction.malCategory.model;

/**
 * 报修大类的数据，全进程共用
 */
public class MalCategoryDataManager {
    public static MalCategoryDataModel sMalCategoryDataModel = new MalCategoryDataModel();

    public static void destroyAllCache() {
        sMalCategoryDataModel.destroyAllCache();
    }
}
