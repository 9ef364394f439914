/*
 * Turns a staff role into its fixed list of tab states with no server call. Six candidate lists
 * are built, HandoverV2RoleHelper.getObj8RoleType picks the one for the role, and Observable.just
 * emits it once and completes.
 */
package com.welbelia.fun.handoverv2.defectState.model;

import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * 缺陷列表按状态分页（Tab）：各角色看到的状态是固定的，不需要向后台读取
 */
public class PreDefectStateDataModel {

    /**
     * @param appStaffRole 角色（见 HandoverV2RoleHelper），业主为 "-1"
     * @return 该角色的各状态，依 Tab 的顺序
     */
    public Observable<List<PreDefectStateBean>> getPreDefectStateListObservable(String appStaffRole) {
        // The lists are passed to getObj8RoleType in this order: monitoring group, subcontractor
        // follow-up, main contractor follow-up, acceptance, check, owner. The order inside each
        // list is the tab order.
        List<PreDefectStateBean> monitoringGroup = Arrays.asList(
                PreDefectStateBean.STATE_MonitoringGroup_1_NotSubmitted,
                PreDefectStateBean.STATE_MonitoringGroup_2_Submitted,
                PreDefectStateBean.STATE_MonitoringGroup_2_Processing,
                PreDefectStateBean.STATE_MonitoringGroup_3_Acceptanced,
                PreDefectStateBean.STATE_MonitoringGroup_3_checked);
        List<PreDefectStateBean> followUpSub = Arrays.asList(
                PreDefectStateBean.STATE_Subcontractor_2_ToBeRepaired,
                PreDefectStateBean.STATE_Subcontractor_2_receipt,
                PreDefectStateBean.STATE_Subcontractor_3_Repaired);
        // The number in the state names does not follow tab order here (2, 3, 3, 2, 2, 3), so keep
        // the order as written.
        List<PreDefectStateBean> followUpMain = Arrays.asList(
                PreDefectStateBean.STATE_Maincontractor_2_EvaluateWaiting,
                PreDefectStateBean.STATE_Maincontractor_3_EvaluateOver,
                PreDefectStateBean.STATE_Maincontractor_3_receipt,
                PreDefectStateBean.STATE_Maincontractor_2_ToBeProcessed,
                PreDefectStateBean.STATE_Maincontractor_2_WaitToBeProcess,
                PreDefectStateBean.STATE_Maincontractor_3_Acceptanced);
        List<PreDefectStateBean> acceptance = Arrays.asList(
                PreDefectStateBean.STATE_Acceptance_2_ProcessWaiting,
                PreDefectStateBean.STATE_Acceptance_2_ToBeCheck,
                PreDefectStateBean.STATE_Acceptance_2_WaitToBeProcess,
                PreDefectStateBean.STATE_Acceptance_3_Checked);
        List<PreDefectStateBean> check = Arrays.asList(
                PreDefectStateBean.STATE_Check_2_ProcessWaiting,
                PreDefectStateBean.STATE_Check_2_ToBeCheck,
                PreDefectStateBean.STATE_Check_3_Checked);
        // The owner role gets a single tab.
        List<PreDefectStateBean> owner = Arrays.asList(PreDefectStateBean.STATE_Owner_Submitted);
        // All six lists are built on every call, although only the chosen one is emitted.
        return Observable.just(HandoverV2RoleHelper.getObj8RoleType(appStaffRole,
                monitoringGroup, followUpSub, followUpMain, acceptance, check, owner));
    }
}
