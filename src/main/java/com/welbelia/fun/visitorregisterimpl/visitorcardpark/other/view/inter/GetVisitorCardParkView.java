/*
 * Combines the base MVP view with user authority handling, so the card park presenter can route
 * authority errors.
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface GetVisitorCardParkView extends BaseView, UserBadAuthorityView<UserInterface> {
}
