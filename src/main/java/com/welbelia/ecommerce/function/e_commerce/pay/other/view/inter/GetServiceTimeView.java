/*
 * View contract for a service time request: success hands over the raw response string, failure a
 * flag telling whether a dialog may be shown.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface GetServiceTimeView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showGetServiceTimeSuccUi(String response);

    void showGetServiceTimeFailUi(boolean canShowDialog);
}
