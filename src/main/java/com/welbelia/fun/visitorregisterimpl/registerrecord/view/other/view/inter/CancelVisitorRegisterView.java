/*
 * Declares the callbacks CancelVisitorRegisterPresenter calls when a cancel request ends, each
 * receiving the argument that was sent so the outcome can be matched to its record key.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.OtherServerInterface;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.bean.CancelVisitorRegisterResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface CancelVisitorRegisterView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Called with the parsed reply whenever it passes the null check, whatever its ResultType.
     */
    void showCancelVisitorRegisterSuccUi(OtherServerInterface.CancelVisitorRegisterArg arg, CancelVisitorRegisterResultBean responseBean);

    /**
     * 處理失敗
     */
    void showCancelVisitorRegisterFailUi(OtherServerInterface.CancelVisitorRegisterArg arg);
}
