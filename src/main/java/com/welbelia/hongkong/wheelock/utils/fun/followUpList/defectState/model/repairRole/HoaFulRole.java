/*
 * Read-only view of a user's handover and follow-up role, from per-app staff permission sets to
 * company and pricing details; owners are told apart by a permission array holding just "-1".
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

import java.math.BigDecimal;

/**
 * 收楼与执修的角色：职员权限（角色 id）、职位与所属公司
 */
public interface HoaFulRole {

    String getRoleId();

    /**
     * @return 收楼/执修的职员权限，业主为 {"-1"}
     */
    String[] getHoaFulAppStaffPermission();

    String[] getAppStaffPermission();

    String[] getHandoverV2AppStaffPermission();

    int getPositionType();

    String getCompanyName();

    /**
     * @return 人工单价，没有时为 null
     */
    BigDecimal getLaborUnitPrice();

    String getMalfunctionRoleType();
}
