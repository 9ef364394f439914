/*
 * Remark list view with loading, empty, fail and loaded states, plus a callback for the picked
 * remark; the loaded state passes no data, so the items come from elsewhere.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;

/**
 * 执修单的备注列表
 */
public interface DefectRemarkListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingRemarkListUi();

    void showEmptyRemarkListUi();

    void showFailRemarkListUi();

    void showRemarkListUi();

    void showSelectedRemarkUiAction(RemarkBean remarkBean);
}
