/*
 * View contract for editing access credentials and reporting how the upload of the edits turned
 * out.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAccessCredentialsEditorUI(AccessCredentialsServerInterface.UploadAccessCredentialsArg arg);

    /**
     * Success and failure both get the same upload argument, so the view can tell which request
     * finished. Only success also receives the server ResultBean.
     */
    void showUploadEditedAccessCredentialsSuccUi(
            AccessCredentialsServerInterface.UploadAccessCredentialsArg arg,
            ResultBean result);
    void showUploadEditedAccessCredentialsFailUi(AccessCredentialsServerInterface.UploadAccessCredentialsArg arg);
}
