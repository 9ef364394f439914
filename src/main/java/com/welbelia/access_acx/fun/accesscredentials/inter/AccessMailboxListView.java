package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * View contract for the mailbox list. Its three states are shown, empty and failed, with no
 * loading callback.
 */
public interface AccessMailboxListView extends BaseView
        , UserBadAuthorityView<UserInterface>{
    void showMailBoxListUiAction();
    void showEmptyMailBoxListUi();
    void showFailMailBoxListUi();
}
