/*
 * Extends the common user with the current building, floor and unit, chainable setters, a save
 * call, two add-matter permission flags, the warranty end time and floor-plan data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * 执修跟进所需的用户信息：当前单位、新增事项的权限与保修期，及选择单位后的保存
 */
public interface FulUserInterface extends UserInterface {

    String getBuilding();

    String getFloor();

    String getUnit();

    /**
     * Setters return the user for chaining; commitSave is the separate call that saves it.
     */
    FulUserInterface setBuilding(String building);

    FulUserInterface setFloor(String floor);

    FulUserInterface setUnit(String unit);

    /**
     * 保存当前用户（如改变单位后）
     */
    boolean commitSave();

    /**
     * @return 1 可以新增执修单
     */
    int getAddMatterStatus();

    /**
     * @return 1 可以在执修单中新增事项
     */
    int getDetailsAddMatterStatus();

    /**
     * @return 保修期（DLP）结束时间
     */
    String getDLPEndTime();

    /**
     * 单位平面图与其尺寸、所属楼层平面图
     */
    String getHandoverFloorPlan();

    int getHandoverFloorPlanX();

    int getHandoverFloorPlanY();

    String getHouseFloorInfoId();
}
