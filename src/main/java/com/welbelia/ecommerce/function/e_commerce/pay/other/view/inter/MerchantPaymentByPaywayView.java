/*
 * View contract with a single success callback that receives one MerchantPaymentByPaywayBean, on
 * top of the base view and user bad-authority callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.utils.mvp.BaseView;

public interface MerchantPaymentByPaywayView extends BaseView, UserBadAuthorityView<UserInterface> {

	void showMerchantPaymentByPaywaySuccUi(MerchantPaymentByPaywayBean response);
}
