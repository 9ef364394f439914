/*
 * Result callbacks for editing an open-door user. On success the view gets both the
 * EditOpenDoorUserArg that was sent and the ResultBean the server returned. On failure it gets
 * only the sent argument, so it can tell which edit failed.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.OpenDoorUserServerInterface;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface OpenDoorUserOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 编辑开门用户完成后显示的ui界面
     *
     * @param args   编辑开门用户完成后，传递给服务器的数据
     * @param result 服务器返回的数据
     */
    void showEditOpenDoorUserSuccUi(OpenDoorUserServerInterface.EditOpenDoorUserArg args, ResultBean result);

    /**
     * 编辑开门用户失败后显示的ui界面
     *
     * @param args 编辑开门用户完成后，传递给服务器的数据
     */
    void showEditOpenDoorUserFailUi(OpenDoorUserServerInterface.EditOpenDoorUserArg args);
}
