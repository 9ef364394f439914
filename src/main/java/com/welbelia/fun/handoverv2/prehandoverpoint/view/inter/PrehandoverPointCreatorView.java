/*
 * View contract for adding or editing a point. The editor is shown from an upload argument, and
 * the upload outcome is reported with that kind of argument, plus a ResultBean on success.
 * Bad-authority handling comes from UserBadAuthorityView.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 标点新增 / 编辑的界面
 */
public interface PrehandoverPointCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showPrehandoverPointEditorUI(PrehandoverPointServerInterface.UploadPrehandoverPointArg arg);

    void showUploadEditedPrehandoverPointSuccUi(PrehandoverPointServerInterface.UploadPrehandoverPointArg arg, ResultBean resultBean);

    void showUploadEditedPrehandoverPointFailUi(PrehandoverPointServerInterface.UploadPrehandoverPointArg arg);
}
