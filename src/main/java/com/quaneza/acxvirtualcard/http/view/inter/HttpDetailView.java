/*
 * View contract for a detail screen with four display states: loading, empty, loaded and failed,
 * plus authority callbacks.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface HttpDetailView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showLoadingHttpDetailUi();

    void showEmptyHttpDetailUi();

    void showHttpDetailUi();

    void showFailHttpDetailUi();


}
