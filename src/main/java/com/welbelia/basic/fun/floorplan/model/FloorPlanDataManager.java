/*
 * Static holder sharing one FloorPlanDataModel across the process; destroyAllCache forwards to it.
 */
package com.welbelia.basic.fun.floorplan.model;

/**
 * 单位结构图数据的全局持有者
 */
public class FloorPlanDataManager {
    public static FloorPlanDataModel sFloorPlanDataModel = new FloorPlanDataModel();

    public static void destroyAllCache() {
        sFloorPlanDataModel.destroyAllCache();
    }
}
