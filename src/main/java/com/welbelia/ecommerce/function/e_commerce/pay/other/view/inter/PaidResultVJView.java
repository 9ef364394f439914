/*
 * View contract with one success callback carrying a message string, added to the base view and
 * user bad-authority callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface PaidResultVJView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showPaidResultVJSuccUi(String message);

}
