/*
 * Callbacks a presenter uses while an edited open-door user is uploaded. One is called when the
 * upload starts, then either success with the server's ResultBean or failure. Each receives the
 * same UploadOpenDoorUserArg, so the view can tell which upload finished, and bad-authority
 * handling is inherited from UserBadAuthorityView.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.OpenDoorUserServerInterface;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface OpenDoorUserCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 上传在编辑的openUser时调用ui部分的方法
     *
     * @param arg 上传的openUser参数
     */
    void showOpenDoorUserEditorUI(OpenDoorUserServerInterface.UploadOpenDoorUserArg arg);

    /**
     * 上传编辑的openDoorUser成功时的ui调用方法
     *
     * @param arg    上传的openUser参数
     * @param result 返回的数据
     */
    void showUploadEditedOpenDoorUserSuccUi(OpenDoorUserServerInterface.UploadOpenDoorUserArg arg, ResultBean result);

    /**
     * 上传编辑的openDoorUser时失败调用的方法
     *
     * @param arg 上传的openUser参数
     */
    void showUploadEditedOpenDoorUserFailUi(OpenDoorUserServerInterface.UploadOpenDoorUserArg arg);
}
