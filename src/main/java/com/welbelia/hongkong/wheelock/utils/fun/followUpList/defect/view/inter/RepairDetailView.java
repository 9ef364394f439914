/*
 * Detail page states for one repair order (loading, empty, fail, loaded), plus showing the matters
 * of a chosen position and reacting to a selected matter; UserBadAuthorityView ties it to a
 * logged-in user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

/**
 * 执修单详情；取得需要登录用户
 */
public interface RepairDetailView extends UserBadAuthorityView<UserInterface> {

    void showLoadingRepairDetailUi();

    void showEmptyRepairDetailUi();

    void showFailRepairDetailUi();

    void showRepairDetailUi();

    /**
     * 选了位置（或全部）后显示其事项
     */
    void showMatterListUi8Position();

    void showSelectedDefectUiAction(FulMatter matter);
}
