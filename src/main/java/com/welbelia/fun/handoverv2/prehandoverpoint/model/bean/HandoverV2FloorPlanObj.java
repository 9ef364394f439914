/*
 * Read-only contract for a unit's floor plan: the unit id, area type, plan address and two plan
 * values X and Y, added on top of LocationObjInter.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model.bean;

import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;

/**
 * 单位的收楼平面图：单位的位置与平面图（及其尺寸），在页面参数中以 Serializable 传递
 */
public interface HandoverV2FloorPlanObj extends LocationObjInter {

    String getUnitInfoId();

    /**
     * @return 区域类型（单位 / 公共地方等）
     */
    int getAreaType();

    /**
     * @return 平面图的网址
     */
    String getHandoverFloorPlan();

    int getHandoverFloorPlanX();

    int getHandoverFloorPlanY();
}
