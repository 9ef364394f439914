package com.welbelia.fun.malfunction.state.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 按报修角色判断能否进入报修页面（见 RepairRolePermissionPresenter）
 */
public interface RepairRolePermissionView extends BaseView, RepairRoleView {
}
