package com.welbelia.fun.handoverv2.defectState.model.defectRole;

/**
 * 收楼 v2 的角色：职员权限（角色 id 列表），业主为 {"-1"}，见 {@link HandoverV2RoleHelper}
 */
public interface HandoverV2Role {

    String[] getHandoverV2AppStaffPermission();
}
