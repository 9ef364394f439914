/*
 * Tab contract for staff records: a title given by string resource id, four load states for the
 * tab list and a callback for the chosen tab's state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 职员的预约记录按状态分页签
 */
public interface HoaStateListView extends BaseView {

    void showTitleUi(int titleId);

    void showLoadingRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showFailRepairStateListUi();

    void showRepairStateListUi();

    void showSelectedRepairStateUiAction(HoaStateBean bean);
}
