/*
 * Fills the booking info view from HoaDataManager.sCache. A cached record takes precedence and is
 * shown synchronously. Otherwise the selected slot is combined with the user from the view, and
 * the submitted book info, when present, overrides the user's name, phone and email.
 * mUnitAddrClerk is set along the way so that getUnitAddrClerk can return it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 显示预约的收楼日期、时段、单位与联络资料：已有预约记录（HoaDataManager.sCache）时取自记录，
 * 否则取自所选时段、当前用户的单位与刚提交的预约资料
 */
public class HoaResultRecordInfoPresenter extends BasePresenter<HoaResultRecordView> {

    private Subscription mSubscription;
    /**
     * Empty until updateInfoUI sets it. On the slot path it is set only after the user arrives,
     * later than updateInfoUI returns.
     */
    private String mUnitAddrClerk = "";

    public void updateInfoUI() {
        if (!isViewAttached()) {
            return;
        }
        final HandoverAppointmentRecord record = HoaDataManager.sCache.getHandoverHouseRecord();
        // The record path needs no user fetch; all fields come from the record.
        if (record != null) {
            mUnitAddrClerk = Helper_address.getAddressClerkFormatString(record.getBuilding(), record.getFloor(), record.getUnit());
            getView().setHoaRecordInfoUi(record.getHoaDateStr(), record.getHoaTimeStr(), mUnitAddrClerk,
                    record.getNameOfOwner(), record.getContactTel1(), record.getContactEmail1());
            return;
        }
        final HoaSlotBean slot = HoaDataManager.sCache.getSelectedHoaSlotBean();
        // With neither a record nor a slot cached, there is nothing to show.
        if (slot == null) {
            getView().showEmptyUI();
            return;
        }
        mSubscription = getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface user) {
                if (!isViewAttached()) {
                    return;
                }
                // The unit address comes from the user profile, because the slot carries no unit.
                mUnitAddrClerk = Helper_address.getAddressClerkFormatString(user.getBuilding(), user.getFloor(), user.getUnit());
                HandoverAppointmentBookInfo bookInfo = HoaDataManager.sCache.getHandoverAppointmentBookInfo();
                // The date is the slot's start formatted as four-digit year, month and day
                // separated by slashes. Without book info, the name, phone and email fall back to
                // the user profile.
                getView().setHoaRecordInfoUi(slot.getStartTime().toString("yyyy/MM/dd"), slot.getStartEndTimePeriod(), mUnitAddrClerk,
                        bookInfo != null ? bookInfo.getOwnerName() : user.getUserName(),
                        bookInfo != null ? bookInfo.getPhone() : user.getMobilePhone(),
                        bookInfo != null ? bookInfo.getEmail() : user.getEmail());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If fetching the user fails, the view falls back to the empty UI.
                if (isViewAttached()) {
                    getView().showEmptyUI();
                }
            }
        });
    }

    /**
     * @return 收楼日期时间：预约记录的，或所选时段的开始；都没有时为 null
     */
    public DateTime getHandoverHouseDateTime() {
        // The same precedence as updateInfoUI: the record's start, otherwise the selected slot's
        // start.
        HandoverAppointmentRecord record = HoaDataManager.sCache.getHandoverHouseRecord();
        if (record != null) {
            return record.getStartDateTime();
        }
        HoaSlotBean slot = HoaDataManager.sCache.getSelectedHoaSlotBean();
        return slot != null ? slot.getStartTime() : null;
    }

    /**
     * @return 单位地址（职员格式），updateInfoUI 之后才有
     */
    public String getUnitAddrClerk() {
        return mUnitAddrClerk;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
