/*
 * View contract for editing and uploading an access area. The editor is shown with an
 * UploadAccessAreaArg, and the upload outcome is reported with that same argument. Only the
 * success callback also receives the server's ResultBean.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessAreaCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAccessAreaEditorUI(AccessAreaServerInterface.UploadAccessAreaArg uploadAccessAreaArg);

    void showUploadEditedAccessAreaFailUi(AccessAreaServerInterface.UploadAccessAreaArg uploadAccessAreaArg);

    void showUploadEditedAccessAreaSuccUi(AccessAreaServerInterface.UploadAccessAreaArg uploadAccessAreaArg, ResultBean resultBean);
}
