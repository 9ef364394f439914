package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 删除站内信、标记已读的视图；结果经 InboxMsgOperationPresenter.Listener 通知
 */
public interface InboxMsgOperationsView extends UserBadAuthorityView<UserInterface> {
}
