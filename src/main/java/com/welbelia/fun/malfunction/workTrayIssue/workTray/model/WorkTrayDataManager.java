/*
 * Hands out WorkTrayDataModel instances: one shared static model, plus one model per type key that
 * is created the first time that key is requested. All of them live in static fields for the life
 * of the process.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.model;

import java.util.HashMap;

/**
 * 报修的事项分类与位置：sWorkTrayDataModel 为共用的一份，getWorkTrayDataModel 按 Type（1.事项類別 2.事項位置）各一份
 */
public class WorkTrayDataManager {
    public static WorkTrayDataModel sWorkTrayDataModel = new WorkTrayDataModel();

    private static HashMap<String, WorkTrayDataModel> sTypeDataModelMap = new HashMap<>();

    public static WorkTrayDataModel getWorkTrayDataModel(String type) {
        WorkTrayDataModel dataModel = sTypeDataModelMap.get(type);
        if (dataModel == null) {
            dataModel = new WorkTrayDataModel();
            sTypeDataModelMap.put(type, dataModel);
        }
        return dataModel;
    }

    public static void destroyAllCache() {
        sWorkTrayDataModel.destroyAllCache();
        // Old per-type models are dropped, not cleared. A caller still holding one keeps its
        // cache.
        sTypeDataModelMap = new HashMap<>();
    }
}
