/*
 * View contract for an access-area detail screen, with one method per display state: loaded,
 * empty, loading and failed, none of them carrying data.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessAreaDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAccessAreaDetailUi();

    void showEmptyAccessAreaDetailUi();

    void showLoadingAccessAreaDetailUi();

    void showFailAccessAreaDetailUi();
}
