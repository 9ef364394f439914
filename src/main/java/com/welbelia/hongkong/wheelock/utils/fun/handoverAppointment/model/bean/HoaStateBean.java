/*
 * Defines exactly three state instances, each pairing a record status id with the string resource
 * for its name. The private constructor keeps other instances from being made outside this class.
 * The static helper picks one of three values by status id, for callers that map states to other
 * things.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * 预约记录的状态（HandoverAppointmentRecord.Status）：1 已取消，2 已预约，3 交房完成
 */
public class HoaStateBean implements Serializable {

    public static final HoaStateBean STATE_2_BOOK_SUCC = new HoaStateBean(2, R.string.hoa_record_book_status_2_book_succ);
    public static final HoaStateBean STATE_3_HO_COMPLETE = new HoaStateBean(3, R.string.hoa_record_book_status_3_ho_complete);
    public static final HoaStateBean STATE_1_CANCEL_BOOK = new HoaStateBean(1, R.string.hoa_record_book_status_1_cancel_book);

    private final int mHoaRecordStatusId;
    private final int mHoaRecordStateNameResId;

    private HoaStateBean(int hoaRecordStatusId, int hoaRecordStateNameResId) {
        mHoaRecordStatusId = hoaRecordStatusId;
        mHoaRecordStateNameResId = hoaRecordStateNameResId;
    }

    public int getHoaRecordStatusId() {
        return mHoaRecordStatusId;
    }

    public int getHoaRecordStateNameResId() {
        return mHoaRecordStateNameResId;
    }

    /**
     * 按状态 1、2、3 选一个值；其他状态为 state1
     */
    public static <T> T getObj8StateId(int statusId, T state1, T state2, T state3) {
        // For example, statusId 3 returns state3, while 0 or 4 falls to the default and returns
        // state1.
        switch (statusId) {
            case 2:
                return state2;
            case 3:
                return state3;
            default:
                return state1;
        }
    }
}
