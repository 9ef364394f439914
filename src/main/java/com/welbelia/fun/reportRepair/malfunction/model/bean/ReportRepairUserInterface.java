/*
 * Extends UserInterface with the name, gender and phone values the feature reads and the unit
 * location it writes. The unit setters return the interface so they chain before commitSave, whose
 * boolean reports the outcome.
 */
package com.welbelia.fun.reportRepair.malfunction.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * 报事模块所需的用户资料：称呼、联络电话与所在单位（楼宇、楼层、单位），修改后以 commitSave 保存
 */
public interface ReportRepairUserInterface extends UserInterface {

    String getNickName();

    void setNickName(String nickName);

    String getFirstName();

    String getLastName();

    String getGender();

    String getTel();

    ReportRepairUserInterface setBuilding(String building);

    ReportRepairUserInterface setFloor(String floor);

    ReportRepairUserInterface setUnit(String unit);

    /**
     * 保存修改后的用户资料
     */
    boolean commitSave();
}
