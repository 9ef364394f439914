/*
 * Supplies the state pages for the repair list by role, as an Observable that emits one fresh list
 * of MalfunctionStateBean and then completes. The role string picks between two fixed lists
 * through MalfunctionRoleHelper. A null role, "Tenant" or any unknown role gets the tenant pages.
 */
package com.welbelia.fun.malfunction.state.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRoleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * 报修列表的状态页：住户看暂不上传、已提交、已完成、已取消；职员按 SearchStatus 看各处理阶段
 */
public class MalfunctionStateDataModel {

    private static final List<MalfunctionStateBean> TENANT_STATES = Arrays.asList(
            MalfunctionStateBean.STATE_Tenant_Submitted,
            MalfunctionStateBean.STATE_Tenant_Processing,
            MalfunctionStateBean.STATE_Tenant_Finished,
            MalfunctionStateBean.STATE_Tenant_Cancelled);

    private static final List<MalfunctionStateBean> STAFF_STATES = Arrays.asList(
            MalfunctionStateBean.STATE_Staff_Submitted,
            MalfunctionStateBean.STATE_Staff_UnderProcessing,
            MalfunctionStateBean.STATE_Staff_UnderCheck,
            MalfunctionStateBean.STATE_Staff_CheckedFailed,
            MalfunctionStateBean.STATE_Staff_Checked,
            MalfunctionStateBean.STATE_Staff_Cancelled);

    /**
     * @param appStaffRole 报修角色类型，"Tenant" 或 null 为住户
     * @param user         已登录的用户（状态页不随用户不同）
     */
    public Observable<List<MalfunctionStateBean>> getMalfunctionStateListObservable(String appStaffRole, UserInterface user) {
        // Roles "1" to "7" all map to STAFF_STATES. The order of each list is the order of the
        // emitted list.
        List<MalfunctionStateBean> states = MalfunctionRoleHelper.getObj8RoleType(appStaffRole,
                TENANT_STATES, STAFF_STATES, STAFF_STATES, STAFF_STATES, STAFF_STATES, STAFF_STATES, STAFF_STATES, STAFF_STATES);
        // The list is copied so callers get a resizable list. The Arrays.asList constants are
        // fixed-size and shared, so a change to them would reach every later call.
        return Observable.<List<MalfunctionStateBean>>just(new ArrayList<>(states));
    }
}
