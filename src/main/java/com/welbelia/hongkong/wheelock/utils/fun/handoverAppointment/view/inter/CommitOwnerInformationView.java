/*
 * View contract for the owner-details form: it combines the result-record, house-setting,
 * other-info and bad-authority contracts with calls for the chosen date and time, booking success
 * and no free parking.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 填写业主资料并提交预约
 */
public interface CommitOwnerInformationView extends HoaResultRecordView, HoaHouseSettingView, GetOtherInfoView,
        UserBadAuthorityView<UserInterface> {

    void setHoaDateTimeUi(String hoaDateTime);

    void updateSpeUI1();

    /**
     * 预约成功，转到预约结果
     */
    void go2HoaResultRecordUi();

    /**
     * 没有免费车位
     */
    void showNotCarSpaceUi();
}
