package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

/**
 * 预约跟进页面的宿主的用户部分；用户由 FulUserView 取得
 */
public interface FoaUserView {
}
