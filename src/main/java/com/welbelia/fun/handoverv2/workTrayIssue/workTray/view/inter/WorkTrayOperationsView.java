package com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 工作盘的删除等操作的界面；结果经 WorkTrayOperationPresenter 的 listener 通知
 */
public interface WorkTrayOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
}
