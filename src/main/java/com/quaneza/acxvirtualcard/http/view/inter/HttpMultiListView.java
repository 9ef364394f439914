/*
 * Paged variant of the list contract: the loading state takes three flags, for a refresh, for
 * pulling to load more, and for whether the list is reset. Otherwise it matches HttpListView.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface HttpMultiListView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showLoadingHttpListUi(boolean isRefresh, boolean isPullDownLoadMore, boolean isResetList);

    void showEmptyHttpListUi();

    void showHttpListUi();

    void showFailHttpListUi();

    void showSelectedHttpUiAction(HttpBean httpBean);


}
