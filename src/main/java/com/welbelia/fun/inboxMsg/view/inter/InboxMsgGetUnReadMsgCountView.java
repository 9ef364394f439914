package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 显示未读站内信数目的视图（主页、侧边菜单）；数目由 InboxMsgDataManager.sInboxMsgDataModel.getUnReadMsgCount 取得
 */
public interface InboxMsgGetUnReadMsgCountView extends UserBadAuthorityView<UserInterface> {
}
