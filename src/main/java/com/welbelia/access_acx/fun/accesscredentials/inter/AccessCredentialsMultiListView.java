/*
 * Paged list contract for credentials. It covers loading, shown, empty and failed states and
 * reports the selected bean.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.utils.mvp.BaseView;

public interface  AccessCredentialsMultiListView extends BaseView
        , UserBadAuthorityView<UserInterface>
{
    /**
     * Three flags describe the load: whether it is load-more, whether it is a refresh, and whether
     * the previous list stays in place while loading.
     */
    void showLoadingAccessCredentialsListUi(boolean isLoadMoreMode, boolean isRefreshMode, boolean holdPreList);

    void showAccessCredentialsListUi();
    void showSelectedAccessCredentialsUiAction(AccessCredentialsBean selectedAccessCredentialsBean);
    void showEmptyAccessCredentialsListUi();
    void showFailAccessCredentialsListUi();

}
