/*
 * States of the cabinet detail page. The presenter calls loading first, then at most one of shown,
 * empty or failed for each load.
 */
package com.welbelia.access_acx.fun.accesslocker.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessLockerDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingAccessLockerDetailUi();

    void showAccessLockerDetailUi();

    void showEmptyAccessLockerDetailUi();

    void showFailAccessLockerDetailUi();
}
