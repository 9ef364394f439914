/*
 * View contract for a screen that loads and edits data keyed by a GetActiveCodeArg. The presenter
 * reports mailbox errors, asks for the editor, and reports refresh and upload outcomes. Each
 * outcome callback receives the argument it was issued with, and success callbacks also receive
 * the GetActiveCodeBean.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface HttpCreatorView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showMailBoxExceptionUi(Throwable throwable);

    void showHttpEditorUI(HttpServerInterface.GetActiveCodeArg arg);

    void showRefreshUiSuccUi(HttpServerInterface.GetActiveCodeArg arg, GetActiveCodeBean result);

    //---------------------------------------------------------------------------

    void showUploadEditedHttpSuccUi(HttpServerInterface.GetActiveCodeArg arg, GetActiveCodeBean result);

    /**
     * The failure callback gets only the argument, so it can be retried with the same arg.
     */
    void showUploadEditedHttpFailUi(HttpServerInterface.GetActiveCodeArg arg);


}
