/*
 * Reads the cached booking record synchronously and fills the state view: status text from the
 * record's string resource, details with the clerk-format address, and the evaluation UI only when
 * handover is complete; with no cached record it shows the empty UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 显示已缓存的预约记录（HoaDataManager.sCache）的预约状态与资料；收楼完成后可以评价
 */
public class HoaResultRecordStatePresenter extends BasePresenter<HoaResultRecordStateView> {

    public void updateDetailUI() {
        if (!isViewAttached()) {
            return;
        }
        HandoverAppointmentRecord record = HoaDataManager.sCache.getHandoverHouseRecord();
        if (record == null) {
            getView().showEmptyUI();
            return;
        }
        // The record supplies a string resource id, which getResourceString turns into the status
        // text.
        getView().setHoaStateUi(getResourceString(record.getBookStatusStrResId()));
        getView().setHoaRecordInfoUi(record.getHoaDateStr(), record.getHoaTimeStr(),
                Helper_address.getAddressClerkFormatString(record.getBuilding(), record.getFloor(), record.getUnit()),
                record.getNameOfOwner(), record.getContactTel1(), record.getContactEmail1());
        // Only the complete status reveals evaluation; other statuses leave the evaluation UI
        // unchanged.
        if (record.getStatus() == HandoverAppointmentRecord.BOOK_STATUS_3_HO_COMPLETE) {
            getView().showHoaEvaluateUi();
        }
    }
}
