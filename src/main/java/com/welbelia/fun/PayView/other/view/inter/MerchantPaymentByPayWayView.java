/*
 * View contract whose one own callback hands a MerchantPaymentByPaywayBean to the screen on
 * success; other callbacks come from BaseView and UserBadAuthorityView.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PayView.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.utils.mvp.BaseView;

public interface MerchantPaymentByPayWayView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMerchantPaymentByPayWaySuccUi(MerchantPaymentByPaywayBean bean);
}
