/*
 * View for posting a remark on a repair order: it reports success and closes the page, and
 * declares no failure callback.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 提交执修单的备注
 */
public interface DefectSubmitRemarkOperatorView extends UserBadAuthorityView<UserInterface> {

    void showSubmitRemarkSuccUi();

    void closePage();
}
