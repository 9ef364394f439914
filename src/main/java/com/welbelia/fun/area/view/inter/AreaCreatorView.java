/*
 * Callbacks a presenter uses to drive the area-creation screen. It shows the editor for an upload
 * argument and reports upload success, with the server result, or failure.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AreaCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showAreaEditorUI(AreaServerInterface.UploadAreaArg uploadAreaParam);

    /**
     * Receives both the argument that was sent and the server's ResultBean.
     */
    void showUploadEditedAreaSuccUi(AreaServerInterface.UploadAreaArg uploadAreaParam, ResultBean resultBean);

    void showUploadEditedAreaFailUi(AreaServerInterface.UploadAreaArg uploadAreaParam);
}
