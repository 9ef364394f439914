/*
 * Callback contract for the product-details presenter: success receives the sent argument with the
 * result bean, failure receives only the argument, and the interface also inherits BaseView and
 * UserBadAuthorityView for UserInterface.
 */
package com.welbelia.ecommerce.upgradeUI.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.upgradeUI.other.model.OtherServerInterface;
import com.welbelia.ecommerce.upgradeUI.other.model.bean.GetProductDetailsByIdVJResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetProductDetailsByIdVJView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showGetProductDetailsByIdVJSuccUi(OtherServerInterface.GetProductDetailsByIdVJArg lArg, GetProductDetailsByIdVJResultBean lResultBean);
    void showGetProductDetailsByIdVJFailUi(OtherServerInterface.GetProductDetailsByIdVJArg lArg);
}
