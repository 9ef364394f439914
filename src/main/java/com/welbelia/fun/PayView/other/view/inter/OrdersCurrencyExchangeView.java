/*
 * View contract whose one own callback hands an OrdersCurrencyExchangeBean to the screen on
 * success; other callbacks come from BaseView and UserBadAuthorityView.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PayView.other.model.bean.OrdersCurrencyExchangeBean;
import com.welbelia.utils.mvp.BaseView;

public interface OrdersCurrencyExchangeView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showOrdersCurrencyExchangeSuccUi(OrdersCurrencyExchangeBean bean);
}
