/*
 * View contract for loading MerchantPayWayBean items, with separate callbacks for a loading
 * dialog, the loaded list, a failure and an empty result, on top of inherited BaseView and
 * UserBadAuthorityView callbacks.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PayView.other.model.bean.MerchantPayWayBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

public interface MerchantPayWayView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMerchantPayWayUi(List<MerchantPayWayBean> beans);

    void showMerchantPayWayFailUi();

    void showMerchantPayWayEmptyUi();

    void showMerchantPayWayLoadingDialog();
}
