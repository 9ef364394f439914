/*
 * Callbacks for sending an announcement by email. Both outcomes get back the request argument, and
 * only a success also gets the server's result.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 公告的操作：以电邮发送公告
 */
public interface AnnounceOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showSendEmailForNoticeSuccUi(AnnounceServerInterface.SendEmailForNoticeArg arg, ResultBean resultBean);

    void showSendEmailForNoticeFailUi(AnnounceServerInterface.SendEmailForNoticeArg arg);
}
