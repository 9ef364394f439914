/*
 * Status tab view: the presenter sets the title and then asks it to draw the tabs;
 * showRepairStateListUi carries no data, so the tabs come from DefectStateListPresenter's getters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 执修单列表按状态分页签
 */
public interface RepairStateListView extends BaseView {

    void showTitleUi(String title);

    void showLoadingRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showFailRepairStateListUi();

    void showRepairStateListUi();

    void showSelectedRepairStateUiAction(RepairStateBean repairStateBean);
}
