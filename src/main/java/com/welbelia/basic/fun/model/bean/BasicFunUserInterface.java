/*
 * Reads and changes a user's current building, floor and unit. Each setter returns the interface
 * type, so calls can be chained before commitSave stores the change and reports success as a
 * boolean.
 */
package com.welbelia.basic.fun.model.bean;

/**
 * 基础功能所需的登录用户资料：当前所选的单位（座、层、室），切换单位后保存
 */
public interface BasicFunUserInterface {

    String getBuilding();

    String getFloor();

    String getUnit();

    BasicFunUserInterface setBuilding(String building);

    BasicFunUserInterface setFloor(String floor);

    BasicFunUserInterface setUnit(String unit);

    /**
     * 保存当前用户（如改变单位后）
     */
    boolean commitSave();
}
