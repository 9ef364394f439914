/*
 * Shared accessors so floor-plan code can handle a plan and a user's unit through one type.
 */
package com.welbelia.basic.fun.floorplan.model.bean;

/**
 * 带收楼平面图的对象（平面图本身、登录用户的单位）：平面图地址、单位在图上的位置与楼层资料Id
 */
public interface FloorPlanObjInter {

    String getHandoverFloorPlan();

    int getHandoverFloorPlanX();

    int getHandoverFloorPlanY();

    String getHouseFloorInfoId();
}
