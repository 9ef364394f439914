/*
 * View for submitting a check: it reports success and closes the page, with login and authority
 * handling inherited from UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 提交检查（是否长期问题、备注与长期问题的分类）
 */
public interface DefectCheckOperatorView extends UserBadAuthorityView<UserInterface> {

    void showSubmitCheckSuccUi();

    void closePage();
}
