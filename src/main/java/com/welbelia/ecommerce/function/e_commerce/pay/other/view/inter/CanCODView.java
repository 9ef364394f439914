/*
 * View contract adding one success callback that receives the raw response string, alongside the
 * base view and user bad-authority callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface CanCODView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCanCODViewSuccUi(String response);


}
