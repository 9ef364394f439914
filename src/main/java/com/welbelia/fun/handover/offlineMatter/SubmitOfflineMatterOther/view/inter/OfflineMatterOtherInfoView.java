/*
 * Marker view for the other-info screen; it adds no callbacks and only combines the base view with
 * authority-failure handling.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface OfflineMatterOtherInfoView extends BaseView, UserBadAuthorityView<UserInterface> {
}
