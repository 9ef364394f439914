package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;

/**
 * 站内信分页列表；列表数据由 InboxMsgMultiListPresenter 的 getter 取得
 */
public interface InboxMsgMultiListView extends UserBadAuthorityView<UserInterface> {

    void showInboxMsgListUi();

    /**
     * @param active        显示加载中的界面（第一页）
     * @param pullToRefresh 仍在下拉刷新
     * @param updatingData  已到列表末尾
     */
    void showLoadingInboxMsgListUi(boolean active, boolean pullToRefresh, boolean updatingData);

    void showEmptyInboxMsgListUi();

    void showFailInboxMsgListUi();

    void showSelectedInboxMsgUiAction(InboxMsgBean inboxMsgBean);
}
