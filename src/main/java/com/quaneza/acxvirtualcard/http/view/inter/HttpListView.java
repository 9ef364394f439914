/*
 * View contract for a list screen with loading, empty, loaded and failed states, plus a callback
 * that receives the HttpBean the user selected.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface HttpListView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showLoadingHttpListUi();

    void showEmptyHttpListUi();

    void showHttpListUi();

    void showFailHttpListUi();

    void showSelectedHttpUiAction(HttpBean httpBean);


}
