package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

/**
 * 预约跟进页面的宿主的须知部分；须知页面为 FoaTipFragment
 */
public interface FoaTipsView {
}
