/*
 * Contract the push-message presenter drives: page closing and announcement display, on top of the
 * user, app-page and inbox-operation contracts its sub-presenters rely on.
 */
package com.welbelia.basic.fun.pushMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.utils.mvp.BaseView;

public interface PushMsgView extends BaseView,
        UserBadAuthorityView<UserInterface>, AppPageStarterView, InboxMsgOperationsView {
    void closePage();
    void showAnnounceUi(String announceId_json);
}
