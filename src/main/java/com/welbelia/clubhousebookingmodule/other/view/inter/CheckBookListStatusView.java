/*
 * Defines the view side of the booking-record check: it supplies the login step through the
 * user-authority interface and receives success or failure, each with the argument that was sent.
 */
package com.welbelia.clubhousebookingmodule.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * 预订记录状态检查的结果
 */
public interface CheckBookListStatusView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCheckBookListStatusSuccUi(OtherServerInterface.CheckBookListStatusArg arg);

    void showCheckBookListStatusFailUi(OtherServerInterface.CheckBookListStatusArg arg);
}
