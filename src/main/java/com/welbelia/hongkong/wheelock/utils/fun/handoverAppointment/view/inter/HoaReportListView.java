/*
 * Handover report list: loading, empty, failure and list states, plus a callback for a chosen
 * report row; user access comes from HoaUserView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 一段时间内的收楼预约报表
 */
public interface HoaReportListView extends BaseView, HoaUserView {

    void showLoadingHoaReportListUi();

    void showEmptyHoaReportListUi();

    void showFailHoaReportListUi();

    void showHoaReportListUi();

    void showSelectedHoaReportUiAction(HoaReportListBean hoaReportListBean);
}
