/*
 * Gives the handover code the current user as an Observable and takes a serialized user to store.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;

import rx.Observable;

/**
 * 收楼预约取得与保存当前用户的视图
 */
public interface HoaUserView {

    Observable<HoaUserInterface> getHoaUser();

    /**
     * @param userString 序列化后的用户（JSON）
     */
    void toSaveUser(String userString);
}
