/*
 * Callback contract for editing an existing pre-handover item. The presenter hands back the
 * original edit argument on both success and failure, adding the server's ResultBean on success.
 * Authority failures arrive through UserBadAuthorityView.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverItemOperationsView extends BaseView,
        UserBadAuthorityView<UserInterface> {

    void showEditPrehandoverItemSuccUi(PrehandoverItemServerInterface.EditPrehandoverItemArg editBuildingRvHouseArg, ResultBean resultBean);

    void showEditPrehandoverItemFailUi(PrehandoverItemServerInterface.EditPrehandoverItemArg editBuildingRvHouseArg);
}
