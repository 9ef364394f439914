/*
 * View contract for changing a defect's status: it reports which change succeeded and receives a
 * staff list.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

/**
 * 更改缺陷状态（跟进、验收等）的界面
 */
public interface PreDefectUpdateStatusOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    /**
     * doType tells the view which kind of status change succeeded.
     */
    void showUpdateStatusSuccUi(int doType);

    /**
     * Called with the staff list once it has loaded, even though its name starts with get.
     */
    void getStaffInfoListSuccUi(List<UserInterface> staffList);
}
