/*
 * Declares the callbacks a view must implement to learn how editing a matter by staff ended: on
 * success it gets the submitted argument and the server's result bean, on failure only the
 * argument.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.PrehandoverServerInterface;
import com.welbelia.utils.mvp.BaseView;

public interface MatterOperationsView extends BaseView,UserBadAuthorityView<UserInterface> {

    void showEditMatterSuccUi(PrehandoverServerInterface.SubmitMatterByStaffArg submitMatterArg, ResultTypeBean resultTypeBean);

    void showEditMatterFailUi(PrehandoverServerInterface.SubmitMatterByStaffArg submitMatterArg);

}
