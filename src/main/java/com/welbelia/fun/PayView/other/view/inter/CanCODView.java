/*
 * View contract through which a presenter passes a success message string for the CanCOD request
 * to the screen.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface CanCODView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showCanCODViewSuccUi(String msg);
}
