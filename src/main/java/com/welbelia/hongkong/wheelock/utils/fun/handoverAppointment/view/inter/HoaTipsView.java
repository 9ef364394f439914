/*
 * Tip view: it gets the user through HoaUserView and shows a loaded tip.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.utils.mvp.BaseView;

/**
 * 收楼须知：选了须知后显示其内容
 */
public interface HoaTipsView extends BaseView, HoaUserView {

    void showTipUi(HandoverAppointmentTips tip);
}
