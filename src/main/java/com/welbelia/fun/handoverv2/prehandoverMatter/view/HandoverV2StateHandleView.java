/*
 * View contract for the page's handover state. It combines the user-authority, tip-dialog and
 * handover-user contracts with callbacks that close the page or show the UI for the
 * browsable-and-submittable, browsable-only or closed state.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;

public interface HandoverV2StateHandleView extends UserBadAuthorityView<UserInterface>, PrehandoverTipDialogView, HandoverV2UserView {
    void closePage();

    void showUiAction4BrowsableAndSubmittableState();

    void showUiAction4BrowsableButUnSubmittableState();

    void showUiAction4CloseState();
}
