/*
 * Gson fills this bean from list and detail responses by matching JSON keys to the capitalized
 * field names, so renaming a field breaks that mapping. Date fields arrive as strings and are
 * parsed into a Joda DateTime on each getter call. The two m-prefixed fields are not in the
 * response; they carry the page and row position set through the PageBuzObj methods.
 */
package com.welbelia.fun.lease.leaserecord.model.bean;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条租借记录（GetLeaseRecordList / GetLeaseRecordDetails）；
 * DataStatus 0 已预订 1 待归还 2 已归还 3 已取消 4 No Show
 */
public class LeaseRecordBean implements PageBuzObj {

    private String ReservationRecordId;
    private String ReservationNo;
    private String ProductClassName;
    private String ClassImageURL;
    /** 物品说明（富文本） */
    private String ClassContent;
    /**
     * A missing DataStatus stays 0, which getObj8DataStatus treats as the first status.
     */
    private int DataStatus;
    private String StartTime;
    private String EndTime;
    private String AddTime;
    private String CancelTime;
    private String QRCode;
    private String Building;
    private String FLOOR;
    private String Unit;
    private String UserName;
    private String UserTelphone;
    private int Num;
    private boolean NeedDeposit;
    private String Deposit;
    private String ChargeMethods;
    /**
     * May be null after parsing; read it through getBorrowRecordEntity, which replaces null with
     * an empty list.
     */
    private List<BorrowRecord> BorrowRecordEntity;
    /**
     * Server time of the response, returned by getStartTag for paging.
     */
    private String CurrentServerTime;

    private int mPagination;
    private int mRowNumber;

    public String getReservationRecordId() {
        return ReservationRecordId;
    }

    /**
     * 租借记录的 Id 即 ReservationRecordId
     */
    public String getLeaseRecordId() {
        // Same value as getReservationRecordId and getIdStr.
        return ReservationRecordId;
    }

    public String getReservationNo() {
        return ReservationNo;
    }

    public String getProductClassName() {
        return ProductClassName;
    }

    public String getClassImageURL() {
        return ClassImageURL;
    }

    public String getClassContent() {
        return ClassContent;
    }

    public int getDataStatus() {
        return DataStatus;
    }

    /**
     * @return DataStatus 0、1、2 对应的值，其他状态为 forOthers
     */
    public <T> T getObj8DataStatus(T forStatus0, T forStatus1, T forStatus2, T forOthers) {
        // Example: getObj8DataStatus("a", "b", "c", "x") returns "b" for status 1 and "x" for 3, 4
        // or any other value.
        switch (DataStatus) {
            case 0:
                return forStatus0;
            case 1:
                return forStatus1;
            case 2:
                return forStatus2;
            default:
                return forOthers;
        }
    }

    public DateTime getStartTime() {
        // Joda parses the ISO string; a null field yields the current time, and an unparseable one
        // throws IllegalArgumentException.
        return new DateTime(StartTime);
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public DateTime getCancelTime() {
        // Same parsing as getStartTime; with a null CancelTime the result is the current time, not
        // a missing value.
        return new DateTime(CancelTime);
    }

    public String getQRCode() {
        return QRCode;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFLOOR() {
        return FLOOR;
    }

    public String getUnit() {
        return Unit;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserTelphone() {
        return UserTelphone;
    }

    public int getNum() {
        return Num;
    }

    public boolean isNeedDeposit() {
        return NeedDeposit;
    }

    public String getDeposit() {
        return Deposit;
    }

    /**
     * @return 押金的支付方式（后台给出的文字），可为空
     */
    public String getChargeMethodStr(Context context) {
        return ChargeMethods;
    }

    /**
     * @return 借出的物品，没有时为空表
     */
    public List<BorrowRecord> getBorrowRecordEntity() {
        if (BorrowRecordEntity == null) {
            // The empty list is stored, so later calls return the same instance and callers'
            // changes to it persist in the bean.
            BorrowRecordEntity = new ArrayList<>();
        }
        return BorrowRecordEntity;
    }

    public int getBorrowRecordEntitySize() {
        // Does not throw on a missing array: an absent BorrowRecordEntity counts as 0.
        return getBorrowRecordEntity().size();
    }

    @Override
    public String getIdStr() {
        return ReservationRecordId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // Implements PageBuzObj; the list request sends a start tag under the same
        // CurrentServerTime key.
        return CurrentServerTime;
    }

    /**
     * 借出的一件物品及其归还情况
     */
    public static class BorrowRecord {
        private String Name;
        private String ImageURL;
        private String BorrowTime;
        /**
         * The field name matches the IsGiveBack JSON key, which is why the getter is called
         * isIsGiveBack.
         */
        private boolean IsGiveBack;
        private String GiveBackTime;

        public String getName() {
            return Name;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public DateTime getBorrowTime() {
            return new DateTime(BorrowTime);
        }

        public boolean isIsGiveBack() {
            return IsGiveBack;
        }

        public DateTime getGiveBackTime() {
            // A null GiveBackTime parses to the current time, as with the other date getters.
            return new DateTime(GiveBackTime);
        }
    }
}
