/*
 * Extends the user credentials of UserInterface with a clerk's personal, company and
 * labour-pricing details; every member is a getter except setNickName, the one writable value.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.math.BigDecimal;

/**
 * 处理报修的职员：姓名、联络电话、所属公司与职位，及完工时计算人工费用的单价
 */
public interface MalfunctionClerk extends UserInterface {

    String getFirstName();

    String getLastName();

    String getTel();

    String getCompanyName();

    /**
     * 职位类型
     */
    int getPositionType();

    /**
     * 人工单价，没有时为 null
     */
    BigDecimal getLaborUnitPrice();

    String[] getAppStaffPermission();

    String getNickName();

    void setNickName(String nickName);

    String getGender();
}
