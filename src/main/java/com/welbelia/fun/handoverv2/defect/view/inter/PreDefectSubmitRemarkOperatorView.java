/*
 * View contract for submitting a defect remark; apart from the user and authority hooks, success
 * is its only outcome callback.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 提交缺陷备注的界面
 */
public interface PreDefectSubmitRemarkOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    void showSubmitRemarkSuccUi();
}
