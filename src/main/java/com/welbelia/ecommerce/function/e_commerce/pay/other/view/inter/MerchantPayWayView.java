/*
 * View contract for loading merchant payment ways: success delivers a list of MerchantPayWayBean
 * entries, failure only a flag telling whether a dialog may be shown.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPayWayBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

public interface MerchantPayWayView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showMerchantPayWaySuccUi(List<MerchantPayWayBean> response);

    /**
     * 获取商户支付相关数据失败
     */
    void showMerchantPayWayFailUi(boolean canShowDialog);
}
