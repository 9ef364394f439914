/*
 * View contract for changing a matter. It has separate success callbacks for submitting a remark,
 * updating it, changing the position class and changing the long lead item; only remark submission
 * has a failure callback.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 事项的备注、分类与 Long Lead Item 的修改的界面
 */
public interface PreDefectSubmitMatterRemarkOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    void showSubmitMatterRemarkSuccUi();

    void showSubmitMatterRemarkFailUi();

    void showUpdateMatterRemarkSuccUi();

    void showChangePositionClassSuccUi();

    void showChangeLongLeadItemSuccUi();
}
