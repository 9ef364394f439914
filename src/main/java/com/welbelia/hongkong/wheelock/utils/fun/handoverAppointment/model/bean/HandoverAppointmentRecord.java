/*
 * Holds one handover appointment record and presents it three ways: plain getters; mappers that
 * turn the numeric book, status, handover and cancel codes into R.string ids for display; and date
 * helpers that parse the stored time strings with Joda DateTime and format them. It implements
 * PageBuzObj, whose pagination and row-number values are set through its setters and whose start
 * tag is the server time. It also implements HoaOwnerInfoCacheObjInterface by mapping that
 * contract's owner, contact, authorisation, parking, shuttle and glass fields onto the record's
 * own fields, so owner-info code can read a record or a HoaOwnerInfoCacheBean alike.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 預約紀錄清單
 */
public class HandoverAppointmentRecord implements PageBuzObj, Serializable, HoaOwnerInfoCacheObjInterface
{
    /**
     * Values of BookType; getBookTypeStrResId turns them into display strings.
     */
    public static final long BOOK_TYPE_1_APP = 1;
    public static final long BOOK_TYPE_2_BACKEND = 2;
    public static final long BOOK_TYPE_3_TEL = 3;

    /**
     * Values of Status, read by getBookStatusStrResId.
     */
    public static final long BOOK_STATUS_1_CANCEL = 1;
    public static final long BOOK_STATUS_2_BOOK_SUCC = 2;
    public static final long BOOK_STATUS_3_HO_COMPLETE = 3;

    /**
     * Values of CancelType. These are ints, while the other code sets are longs, matching the
     * field types they compare against.
     */
    public static final int CANCEL_TYPE_1_APP = 1;
    public static final int CANCEL_TYPE_2_STAFF = 2;

    /**
     * Values of HandoverStatus, read by getHandoverStatusStrResId.
     */
    public static final long HAND_OVER_STATUS_1_NOT_ARRIVE = 1;
    public static final long HAND_OVER_STATUS_2_ON_GOING = 2;
    public static final long HAND_OVER_STATUS_3_COMPLETE = 3;

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";

    /**
     * Paging state filled through the PageBuzObj setters rather than from the record data itself.
     */
    private int mPagination;
    private int mRowNumber;

    /**
     * Most fields have no setter and no code here assigns them, so they are filled by reflective
     * field population. Under Gson-style default naming each one reads the key with its exact
     * capitalised name.
     */
    String HandoverHouseId;         // 交房日期編碼
    String HandoverHouseRecordId;   //交房預約記錄ID PK
    /**
     * This string and the other time strings are parsed by new DateTime(String), which expects
     * ISO-8601 text like the sample shown. A null string makes Joda use the current instant
     * instead of failing, so a missing time shows as "now".
     */
    String HandoverHouseDate;       // 交房日期 , 簽約日期 , 交房起訖時間 格式 2020-08-25T00:00:00.000+0800
    String StartTime;                //    交房起始時間
    String EndTime;                //    交房結束時間
    String NameOfOwner;             // 業主姓名
    String ContactTel1;             //聯絡電話1
    String ContactEmail1;           //聯絡Email1
    String ContactTel2;             //聯絡電話2
    String ContactEmail2;           //聯絡Email2
    long BookType;                  //    1 App預約，2後台預約，3電話預約
    String BookTime;            //    後台/電話 預約時間
    String Remark;                  //    交房備註
    boolean EmpowerOthers;        //    是否授權他人
    String EmpowerName;            //    授權人姓名
    String EmpowerID;               //    授權人身份證
    String EmpowerTel;             //    授權人電話
    String EmpowerEmail;           //    授權人Email
    boolean FreeParkingSpace;     //    是否申請免費停車位
    String LicensePlate;            //    申請免費停車位的車牌
    boolean FeederVehicle;        //    是否需要預約接駁車
    String Address;                 //    上車地點
    String ArrivalTime;             //    到達時間
    long Quantity;                  //    接駁車人數
    long Status;                    //    預約狀態 (1  已取消  2 已預約 3 交房完成)
    String BookStaff;               //    預約紀錄，預約人
    String ReceptionStaff;          //    預約紀錄，接待人
    String HandoverStaff;           //    預約紀錄    交房人
    long HandoverStatus;            //    交房狀態 (1 業主未到場 , 2  交房進行中 , 3 交房完成)
    String Floor;                   // 樓層
    String ResidentCard;            //    居住證編號
    String Unit;                    // 單位
    String Building;                // 座
    int CancelType;               //    取消類別(1 App取消，2職員取消)
    String CancelTime;            //    取消時間
    String CancelStaff;           //    取消人員
    String SigningDate;
    String DoneTime;              //    交房時間
    boolean HasOtherUnit;
    String OtherUnitRemark;
    /**
     * Also returned as the PageBuzObj start tag, so paging that keys on the tag uses the server
     * time sent with this record.
     */
    private String CurrentServerTime;
    private List<CarParkingSpaceInfoBean> CarParkingSpaceInfo;// 車位
    private int GlassProtectionRS;//搬走防盜玻璃
    private int HandoverFeederVehicleId; //預約接駁車Id
    private int WaitingTime;            //接駁車預估時間
    int EstimatedAttendance;        //    預計出席人數
    /**
     * Always returns null here. The authorised person's email is only reachable through
     * getEmpowerEmail.
     */
    @Override
    public String getAuthEmail() {
        return null;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public String getDoneTime() {
        return DoneTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public int getCancelType() {
        return CancelType;
    }

    public String getOwnerArrivalTime() {
        return OwnerArrivalTime;
    }

    String OwnerArrivalTime;

    /**
     * Only CancelType 1 selects the app string. Every other value, including 0 when the field was
     * never filled, selects the clerk string.
     */
    public int getCancelTypeStrResId() {
        int ret;
        if (CANCEL_TYPE_1_APP == CancelType)
            ret = R.string.hoa_record_detail_cancel_type_1_app;
        else
            ret = R.string.hoa_record_detail_cancel_type_2_clerk;
        return ret;
    }

    public String getCancelStaff() {
        return CancelStaff;
    }

    public String getHandoverHouseRecordId() {
        return HandoverHouseRecordId;
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    public DateTime getHandoverHouseDateTime() { return new DateTime(HandoverHouseDate); }

    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }

    public String getEndTime() {
        return EndTime;
    }

    public DateTime getEndDateTime() { return new DateTime(EndTime); }

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public long getBookType() {
        return BookType;
    }

    /**
     * BookType 3 and 2 both resolve to hoa_record_book_type_2_backend. Type 1 and any unknown
     * value, such as 0, fall through to the app string.
     */
    public int getBookTypeStrResId() {
        int ret;
        if (BOOK_TYPE_3_TEL == BookType)
            ret = R.string.hoa_record_book_type_2_backend;
        else if (BOOK_TYPE_2_BACKEND == BookType)
            ret = R.string.hoa_record_book_type_2_backend;
        else
            ret = R.string.hoa_record_book_type_1_app;
        return ret;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    public String getRemark() {
        return Remark;
    }

    public long getStatus() {
        return Status;
    }

    /**
     * Status 3 gives the completed text and 2 gives booked. Anything else, including 1 and an
     * unfilled 0, gives the cancelled text.
     */
    public int getBookStatusStrResId() {
        int ret;
        if (BOOK_STATUS_3_HO_COMPLETE == Status)
            ret = R.string.hoa_record_book_status_3_ho_complete;
        else if (BOOK_STATUS_2_BOOK_SUCC == Status)
            ret = R.string.hoa_record_book_status_2_book_succ;
        else
            ret = R.string.hoa_record_book_status_1_cancel_book;
        return ret;
    }

    public long getHandoverStatus() {
        return HandoverStatus;
    }

    /**
     * HandoverStatus 1 gives not-arrived and 2 gives in-progress. Any other value, including 3 and
     * an unfilled 0, gives the completed text.
     */
    public int getHandoverStatusStrResId() {
        int ret;
        if (HAND_OVER_STATUS_1_NOT_ARRIVE == HandoverStatus)
            ret = R.string.hoa_record_handover_status_1_not_arrive;
        else if (HAND_OVER_STATUS_2_ON_GOING == HandoverStatus)
            ret = R.string.hoa_record_handover_status_2_on_going;
        else
            ret = R.string.hoa_record_handover_status_3_completed;
        return ret;
    }

    public boolean isEmpowerOthers() {
        return EmpowerOthers;
    }

    public String getEmpowerName() {
        return EmpowerName;
    }

    public String getEmpowerID() {
        return EmpowerID;
    }

    public String getEmpowerTel() {
        return EmpowerTel;
    }

    public String getEmpowerEmail() {
        return EmpowerEmail;
    }

    public boolean isFreeParkingSpace() {
        return FreeParkingSpace;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public boolean isFeederVehicle() {
        return FeederVehicle;
    }

    public String getAddress() {
        return Address;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public long getQuantity() {
        return Quantity;
    }

    public String getBookStaff() {
        return BookStaff;
    }

    public String getReceptionStaff() {
        return ReceptionStaff;
    }

    public String getHandoverStaff() {
        return HandoverStaff;
    }

    /**
     * Takes the date part from HandoverHouseDate and the time part from StartTime. On a device in
     * +08:00, a date of "2020-08-25T00:00:00.000+0800" with StartTime
     * "2020-08-25T10:30:00.000+0800" gives "2020-08-25 10:30". Formatting uses the default time
     * zone, so a device in another zone shifts both parts.
     */
    public String getHoaDateTimeStr() {
        DateTime dtHoaTime = getStartDateTime();
        String hoaDate = getHandoverHouseDateTime().toString("yyyy-MM-dd");
        String hoaTime = dtHoaTime.toString("HH:mm");
        return String.format("%1$s %2$s", hoaDate, hoaTime);
    }

    /**
     * The date only, with slashes, e.g. "2020/08/25". It is subject to the same default-zone
     * conversion as the combined string.
     */
    public String getHoaDateStr() {
        String hoaDate = getHandoverHouseDateTime().toString("yyyy/MM/dd");
        return hoaDate;
    }

    /**
     * The single-argument format only returns hoaTime unchanged, e.g. "10:30".
     */
    public String getHoaTimeStr() {
        DateTime dtHoaTime = getStartDateTime();
        String hoaTime = dtHoaTime.toString("HH:mm");
        return String.format("%1$s", hoaTime);
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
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

    /**
     * The tag is the server time string, not an id, and it is null if the record carried none.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * The paging id is the record primary key HandoverHouseRecordId, not HandoverHouseId, which
     * identifies the handover date slot.
     */
    @Override
    public String getIdStr() {
        return HandoverHouseRecordId;
    }

    @Override
    public String getOwnerName() {
        return NameOfOwner;
    }

    @Override
    public String getTel1() {
        return ContactTel1;
    }

    @Override
    public String getTel2() {
        return ContactTel2;
    }

    @Override
    public String getEmail1() {
        return ContactEmail1;
    }

    @Override
    public String getEmail2() {
        return ContactEmail2;
    }

    @Override
    public boolean isAuthOther() {
        return EmpowerOthers;
    }

    @Override
    public String getAuthName() {
        return EmpowerName;
    }

    @Override
    public String getAuthIdCard() {
        return EmpowerID;
    }

    @Override
    public String getAuthTel() {
        return EmpowerTel;
    }

    @Override
    public boolean isNeedFreePark() {
        return FreeParkingSpace;
    }

    @Override
    public String getFreeParkCarNo() {
        return LicensePlate;
    }

    @Override
    public boolean isNeedShuttleBus() {
        return FeederVehicle;
    }

    @Override
    public String getShuttleBusAddress() {
        return Address;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return ArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        return Quantity;
    }

    @Override
    public String getComment() {
        return Remark;
    }

    /**
     * GlassProtectionRS is passed through as the interface's removal-of-glasses choice, unchanged
     * as an int code.
     */
    @Override
    public int getRemovalOfGlassesWay() {
        return GlassProtectionRS;
    }

    @Override
    public int getHandoverFeederVehicleId() {
        return HandoverFeederVehicleId;
    }

    public int getWaitingTime() {
        return WaitingTime;
    }

    public int getEstimatedAttendance() {
        return EstimatedAttendance;
    }
    public void setEstimatedAttendance(int estimatedAttendance) {
        EstimatedAttendance = estimatedAttendance;
    }
    public String getSigningDate() {
        return SigningDate;
    }
    public void setSigningDate(String signingDate) {
        SigningDate = signingDate;
    }
    public boolean isHasOtherUnit() {
        return HasOtherUnit;
    }
    public void setHasOtherUnit(boolean hasOtherUnit) {
        HasOtherUnit = hasOtherUnit;
    }
    public String getOtherUnitRemark() {
        return OtherUnitRemark;
    }
    public void setOtherUnitRemark(String otherUnitRemark) {
        OtherUnitRemark = otherUnitRemark;
    }

    /**
     * Returns the stored list as is. It may be null when no spaces were sent, unlike HoaSlotBean's
     * shuttle getter, which substitutes an empty list.
     */
    public List<CarParkingSpaceInfoBean> getCarParkingSpaceInfo() {
        return CarParkingSpaceInfo;
    }

    public void setCarParkingSpaceInfo(List<CarParkingSpaceInfoBean> carParkingSpaceInfo) {
        this.CarParkingSpaceInfo = carParkingSpaceInfo;
    }
}
