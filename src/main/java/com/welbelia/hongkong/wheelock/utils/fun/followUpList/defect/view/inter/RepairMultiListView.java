/*
 * Paged repair list view with loading, empty, fail and loaded states, a separate signal for a
 * loaded first page, and a callback for the selected repair.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

/**
 * 执修单的分页列表
 */
public interface RepairMultiListView extends UserBadAuthorityView<UserInterface> {

    /**
     * The three flags let the view choose a loading indicator for each case; the caller decides
     * their combination.
     */
    void showLoadingRepairListUi(boolean ifJustOneDataLoading, boolean ifFromEmpty, boolean isFromFirstPage);

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showRepairListUi();

    void showGetRepairListFirstPageSuccUi();

    void showSelectedRepairUiAction(DefectBean repairBean);
}
