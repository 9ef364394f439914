package com.welbelia.fun.malfunction.state.view.inter;

import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;

import rx.Observable;

/**
 * 取得当前用户的报修角色
 */
public interface RepairRoleView {

    /**
     * 未登录时不发出任何值即完成
     */
    Observable<MalfunctionRole> getRepairRoleObservable();
}
