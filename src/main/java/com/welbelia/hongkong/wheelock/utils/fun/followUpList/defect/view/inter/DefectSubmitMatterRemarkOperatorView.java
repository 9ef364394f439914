/*
 * Result callbacks for a matter's remark operations: separate success signals for submitting,
 * updating, changing the position class and changing the long-lead item, one failure signal for
 * submitting, and a page close.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 事项的留言与修改（位置、长期问题、已看过报告）
 */
public interface DefectSubmitMatterRemarkOperatorView extends UserBadAuthorityView<UserInterface> {

    void showSubmitMatterRemarkSuccUi();

    void showSubmitMatterRemarkFailUi();

    void showUpdateMatterRemarkSuccUi();

    void showChangePositionClassSuccUi();

    void showChangeLongLeadItemSuccUi();

    void closePage();
}
