package com.welbelia.fun.malfunction.state.model.repairRole;

import com.welbelia.Module.bean.UserInterface;

/**
 * 报修模块中的使用者角色（住户或各类职员），角色类型见 {@link MalfunctionRoleHelper}
 */
public interface MalfunctionRole extends UserInterface {

    /**
     * 角色 Id（请求报修状态列表时作为 userId 发送）
     */
    String getRoleId();

    /**
     * 角色类型："Tenant" 为住户，职员为 AppStaffRole 1~7
     */
    String getMalfunctionRoleType();

    /**
     * 职员的 App 权限
     */
    String[] getAppStaffPermission();

    String getEmail();

    /**
     * 性别："男" 为先生，其它为女士
     */
    String getGender();
}
