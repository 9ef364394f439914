/*
 * Callback contract a presenter uses to drive the pre-handover item creation screen. It shows the
 * editor for an upload argument, then reports the upload outcome. The same argument comes back on
 * success and failure, and the server's ResultBean comes only on success.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverItemCreatorView extends BaseView,
        UserBadAuthorityView<UserInterface> {

    void showPrehandoverItemEditorUI(PrehandoverItemServerInterface.UploadPrehandoverItemArg uploadPrehandoverItemArg);

    void showUploadEditedPrehandoverItemSuccUi(PrehandoverItemServerInterface.UploadPrehandoverItemArg uploadPrehandoverItemArg, ResultBean res);

    void showUploadEditedPrehandoverItemFailUi(PrehandoverItemServerInterface.UploadPrehandoverItemArg uploadPrehandoverItemArg);
}
