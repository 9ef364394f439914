/*
 * Marker view contract with no methods of its own, combining BaseView with the user-authority
 * failure callbacks.
 */
package com.welbelia.fun.LocalReload.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface GetMyCICCoinView extends BaseView,UserBadAuthorityView<UserInterface> {

}
