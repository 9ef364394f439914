/*
 * Models one course registration record whose fields keep the names and raw string dates they are
 * filled with; getters turn those strings into Joda DateTime objects on each call. A numeric
 * Status is mapped to display values through getObj8Status, and isCancellable compares the booking
 * time plus a day allowance with the server time. It meets the paging contract with its own id,
 * row and page numbers, and uses the server time string as the start tag. It is Parcelable:
 * writeToParcel and the Parcel constructor must handle the same fields in exactly the same order,
 * with booleans as single bytes.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.interestclass.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RegisterRecordBean implements PageBuzObj, Parcelable, RegisterInfo {
    /**
     * newAdditionInstance uses this as the record id with a null name, and getIdStr then returns
     * it, so such a record can be told apart from records that carry a real id.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RegisterRecord";

    private double ChargeAmount;
    /**
     * isCancellable adds this many days to the booking time.
     */
    private int CancelLargerThan;//可取消天数
    private String PaymentMethod;
    private String RefNo;
    private String Introduction;
    private String RegisterRecordId;
    private String Name;
    /**
     * These two hold the paging state written through the PageBuzObj setters, and both are carried
     * across parceling.
     */
    private int mRowNumber;
    private int mPagination;

    /**
     * isSelf treats only the value 1 as true.
     */
    private int ApplicantIsParticipation;
    private String OthersUserName;
    private String OthersResidentCard;
    private String OthersTel;
    /**
     * Read by getObj8Status: values 2 to 8 pick their own slot, and any other value, including an
     * unset 0, picks the first slot.
     */
    private int Status;
    private String CourseBookId;
    private int CourseId;
    private String CourseBookNo;
    private String CourseName;
    private String ResidentCard;
    private int BookTypeQuantifier;
    private int Age;
    private int Sex;
    private String MobilePhone;
    private String Email;
    private String CourseFeeId;
    private String CourseFeeName;
    private double Price;
    private String Signature;
    private String BookTime;
    private int LatestPayType;
    private String ChargeTime;
    private String CancelTime;
    private String CourseNo;
    private String StartTime;
    private String EndTime;
    private String ValidStartTime;
    private String ValidEndTime;
    private String Add;
    private String AgeTips;
    private int Section;
    private String Tel;
    /**
     * Returned by getApplierBeans. After unparceling it is always a new ArrayList filled from the
     * parcel.
     */
    private List<ApplierBean> RegCourseBookItem;

    private String WeekNameList;
    /**
     * Kept as the raw string so it can serve as the paging start tag; getCurrentServerTime parses
     * it on each call.
     */
    private String CurrentServerTime;
    private boolean CompletedClasses;
    private String WeekDayList;
    private boolean IsStaffCancel;
    private String StaffCancelReson;
    private String RefundTime;
    private boolean Canceling;  //是否取消中

    private String InvoiceUrl;
    private String LanguageTxt;

    public double getChargeAmount() {
        return ChargeAmount;
    }

    public void setChargeAmount(double chargeAmount) {
        ChargeAmount = chargeAmount;
    }

    public int getCancelLargerThan() {
        return CancelLargerThan;
    }

    public void setCancelLargerThan(int cancelLargerThan) {
        CancelLargerThan = cancelLargerThan;
    }

    /**
     * A null payment method or reference number comes back as an empty string, so callers can use
     * it without a null check.
     */
    public String getPaymentMethod() {
        return PaymentMethod == null ? "" : PaymentMethod;
    }

    public String getRefNo() {
        return RefNo == null ? "" : RefNo;
    }

    public boolean isStaffCancel() {
        return IsStaffCancel;
    }

    public void setStaffCancel(boolean staffCancel) {
        IsStaffCancel = staffCancel;
    }

    public String getStaffCancelReson() {
        return StaffCancelReson;
    }

    public void setStaffCancelReson(String staffCancelReson) {
        StaffCancelReson = staffCancelReson;
    }

    public String getWeekDayList() {
        return WeekDayList;
    }

    public void setWeekDayList(String weekDayList) {
        WeekDayList = weekDayList;
    }

    public boolean isCompletedClasses() {
        return CompletedClasses;
    }

    public void setCompletedClasses(boolean completedClasses) {
        CompletedClasses = completedClasses;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public String getWeekNameList() {
        return WeekNameList;
    }

    public void setWeekNameList(String weekNameList) {
        WeekNameList = weekNameList;
    }

    public int getStatus() {
        return Status;
    }


    /**
     * For example, status 2 gives course_confirmed when ChargeAmount is exactly 0 and
     * course_pay_success otherwise. Status 0, 1 or any value outside 2 to 8 gives
     * course_waiting_for_pay. The result is boxed into an Integer because the generic call returns
     * T.
     */
    public Integer getStatusResId() {
        return getObj8Status(R.string.course_waiting_for_pay,
                        getChargeAmount() == 0 ? R.string.course_confirmed : R.string.course_pay_success,
                        R.string.course_pay_overdue,
                        R.string.course_canceled, R.string.course_completed,
                        R.string.course_abolish,
                        R.string.course_refund,
                        R.string.course_waiting_list);
    }

    /**
     * Passes this record's own Status to the static form, so the same eight-slot mapping is
     * applied everywhere.
     */
    public <T> T getObj8Status(T forStatus0, T forStatus1, T forStatus2,
                               T forStatus3, T forStatus4, T forStatus5,
                               T forStatus6, T forStatus7) {
        return getObj8Status(Status, forStatus0, forStatus1, forStatus2, forStatus3, forStatus4, forStatus5,
                forStatus6, forStatus7);
    }

    /**
     * Static so a status held outside a bean can be mapped the same way. For example, status 5
     * returns forStatus4, while status 9 or -1 returns forStatus0.
     */
    public static <T> T getObj8Status(int status, T forStatus0, T forStatus1, T forStatus2,
                                      T forStatus3, T forStatus4, T forStatus5,
                                      T forStatus6, T forStatus7) {
        // status 2..8 select the second to last value; anything else falls back to the first
        switch (status) {
            case 2:
                return forStatus1;
            case 3:
                return forStatus2;
            case 4:
                return forStatus3;
            case 5:
                return forStatus4;
            case 6:
                return forStatus5;
            case 7:
                return forStatus6;
            case 8:
                return forStatus7;

            default:
                return forStatus0;
        }
    }

    public RegisterRecordBean() {
    }

    public RegisterRecordBean(String registerRecordId, String name) {
        RegisterRecordId = registerRecordId;
        Name = name;
    }

    /**
     * The record this builds has no name and default values in every other field.
     */
    public static RegisterRecordBean newAdditionInstance() {
        return new RegisterRecordBean(ID_LOCAL_ADDITION, null);
    }

    public boolean isSelf() {
        return ApplicantIsParticipation == 1;
    }

    @Override
    public String getName() {
        return Name;
    }

    /**
     * Each call creates a new DateTime from the string. Under Joda's rules a null string gives the
     * current time, and a string it cannot parse throws IllegalArgumentException.
     */
    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }

    public String getRegisterRecordId() {
        return RegisterRecordId;
    }

    public boolean isCanceling() {
        return Canceling;
    }


    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }


    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The server time string marks the paging position, so records with a null server time give a
     * null start tag.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


    @Override
    public String getIdStr() {
        return RegisterRecordId;
    }

    public String getCourseBookId() {
        return CourseBookId;
    }

    public void setCourseBookId(String courseBookId) {
        CourseBookId = courseBookId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public String getCourseBookNo() {
        return CourseBookNo;
    }

    public void setCourseBookNo(String courseBookNo) {
        CourseBookNo = courseBookNo;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    @Override
    public String getResidentCard() {
        return ResidentCard;
    }

    public void setResidentCard(String resnIdentCard) {
        ResidentCard = resnIdentCard;
    }

    @Override
    public int getBookTypeQuantifier() {
        return BookTypeQuantifier;
    }

    /**
     * Age is stored as an int and turned into a string here, so an unset age comes back as "0".
     */
    @Override
    public String getAge() {
        return String.valueOf(Age);
    }

    public void setAge(int age) {
        Age = age;
    }

    /**
     * Sex is also stored as an int and returned as a string, so an unset value reads "0".
     */
    @Override
    public String getSex() {
        return String.valueOf(Sex);
    }

    /**
     * The fee category name doubles as the applier type name in RegisterInfo.
     */
    @Override
    public String getApplierTypeName() {
        return CourseFeeName;
    }

    @Override
    public List<ApplierBean> getApplierBeans() {
        return RegCourseBookItem;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    @Override
    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCourseFeeId() {
        return CourseFeeId;
    }

    public void setCourseFeeId(String courseFeeId) {
        CourseFeeId = courseFeeId;
    }

    public String getCourseFeeName() {
        return CourseFeeName;
    }

    public void setCourseFeeName(String courseFeeName) {
        CourseFeeName = courseFeeName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    /**
     * Like the other time getters, this parses the stored string each time, so changing the string
     * with the setter changes the next result.
     */
    public DateTime getBookTime() {
        return new DateTime(BookTime);
    }

    public void setBookTime(String bookTime) {
        BookTime = bookTime;
    }

    public int getLatestPayType() {
        return LatestPayType;
    }

    public void setLatestPayType(int latestPayType) {
        LatestPayType = latestPayType;
    }

    public DateTime getChargeTime() {
        return new DateTime(ChargeTime);
    }

    public void setChargeTime(String chargeTime) {
        ChargeTime = chargeTime;
    }

    public DateTime getCancelTime() {
        return new DateTime(CancelTime);
    }

    public void setCancelTime(String cancelTime) {
        CancelTime = cancelTime;
    }

    public String getCourseNo() {
        return CourseNo;
    }

    public void setCourseNo(String courseNo) {
        CourseNo = courseNo;
    }

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public DateTime getValidStartTime() {
        return new DateTime(ValidStartTime);
    }

    public void setValidStartTime(String validStartTime) {
        ValidStartTime = validStartTime;
    }

    public DateTime getValidEndTime() {
        return new DateTime(ValidEndTime);
    }

    public void setValidEndTime(String validEndTime) {
        ValidEndTime = validEndTime;
    }

    public String getAdd() {
        return Add;
    }

    public void setAdd(String add) {
        Add = add;
    }

    public String getAgeTips() {
        return AgeTips;
    }

    public void setAgeTips(String ageTips) {
        AgeTips = ageTips;
    }

    public int getSection() {
        return Section;
    }

    public void setSection(int section) {
        Section = section;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public List<ApplierBean> getRegCourseBookItem() {
        return RegCourseBookItem;
    }

    public void setRegCourseBookItem(List<ApplierBean> regCourseBookItem) {
        RegCourseBookItem = regCourseBookItem;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public int getApplicantIsParticipation() {
        return ApplicantIsParticipation;
    }

    public void setApplicantIsParticipation(int applicantIsParticipation) {
        ApplicantIsParticipation = applicantIsParticipation;
    }

    public String getOthersUserName() {
        return OthersUserName;
    }

    public void setOthersUserName(String othersUserName) {
        OthersUserName = othersUserName;
    }

    public String getOthersResidentCard() {
        return OthersResidentCard;
    }

    public void setOthersResidentCard(String othersResidentCard) {
        OthersResidentCard = othersResidentCard;
    }

    public String getOthersTel() {
        return OthersTel;
    }

    public void setOthersTel(String othersTel) {
        OthersTel = othersTel;
    }

    /**
     * Cancellable while the booking time plus CancelLargerThan days is strictly after the server
     * time. For example, with 3 days allowed and a booking made 2 days before the server time, the
     * limit lies 1 day ahead, so this returns true. At exactly the limit it returns false. Both
     * times are parsed on each call and compared as java.util.Date instants.
     */
    public boolean isCancellable() {
        return getBookTime().plusDays(getCancelLargerThan()).toDate().after(getCurrentServerTime().toDate());
    }

    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguageTxt() {
        return LanguageTxt;
    }

    /**
     * The write order here is the read order the Parcel constructor uses, so adding, removing or
     * moving a field in one place without the other shifts every later field. Booleans are written
     * as the bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RegisterRecordId);
        dest.writeString(this.Name);
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeInt(this.CancelLargerThan);
        dest.writeDouble(this.ChargeAmount);
        dest.writeString(this.Introduction);
        dest.writeInt(this.ApplicantIsParticipation);
        dest.writeString(this.OthersUserName);
        dest.writeString(this.OthersResidentCard);
        dest.writeString(this.OthersTel);
        dest.writeInt(this.Status);
        dest.writeString(this.CourseBookId);
        dest.writeInt(this.CourseId);
        dest.writeString(this.CourseBookNo);
        dest.writeString(this.CourseName);
        dest.writeString(this.ResidentCard);
        dest.writeInt(this.Age);
        dest.writeInt(this.Sex);
        dest.writeString(this.MobilePhone);
        dest.writeString(this.Email);
        dest.writeString(this.CourseFeeId);
        dest.writeString(this.CourseFeeName);
        dest.writeDouble(this.Price);
        dest.writeString(this.Signature);
        dest.writeString(this.BookTime);
        dest.writeInt(this.LatestPayType);
        dest.writeString(this.ChargeTime);
        dest.writeString(this.CancelTime);
        dest.writeString(this.CourseNo);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.ValidStartTime);
        dest.writeString(this.ValidEndTime);
        dest.writeString(this.Add);
        dest.writeString(this.AgeTips);
        dest.writeInt(this.Section);
        dest.writeString(this.Tel);
        dest.writeList(this.RegCourseBookItem);
        dest.writeString(this.WeekNameList);
        dest.writeString(this.CurrentServerTime);
        dest.writeByte(this.CompletedClasses ? (byte) 1 : (byte) 0);
        dest.writeString(this.WeekDayList);
        dest.writeByte(this.IsStaffCancel ? (byte) 1 : (byte) 0);
        dest.writeString(this.StaffCancelReson);
        dest.writeByte(this.Canceling ? (byte) 1 : (byte) 0);
        dest.writeString(this.InvoiceUrl);
        dest.writeString(this.LanguageTxt);
    }

    /**
     * Called only through CREATOR. It reads fields in the order writeToParcel wrote them.
     */
    protected RegisterRecordBean(Parcel in) {
        this.RegisterRecordId = in.readString();
        this.Name = in.readString();
        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.CancelLargerThan = in.readInt();
        this.ChargeAmount = in.readDouble();
        this.Introduction = in.readString();
        this.ApplicantIsParticipation = in.readInt();
        this.OthersUserName = in.readString();
        this.OthersResidentCard = in.readString();
        this.OthersTel = in.readString();
        this.Status = in.readInt();
        this.CourseBookId = in.readString();
        this.CourseId = in.readInt();
        this.CourseBookNo = in.readString();
        this.CourseName = in.readString();
        this.ResidentCard = in.readString();
        this.Age = in.readInt();
        this.Sex = in.readInt();
        this.MobilePhone = in.readString();
        this.Email = in.readString();
        this.CourseFeeId = in.readString();
        this.CourseFeeName = in.readString();
        this.Price = in.readDouble();
        this.Signature = in.readString();
        this.BookTime = in.readString();
        this.LatestPayType = in.readInt();
        this.ChargeTime = in.readString();
        this.CancelTime = in.readString();
        this.CourseNo = in.readString();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.ValidStartTime = in.readString();
        this.ValidEndTime = in.readString();
        this.Add = in.readString();
        this.AgeTips = in.readString();
        this.Section = in.readInt();
        this.Tel = in.readString();
        // A fresh list is made first because readList adds entries to an existing list. The
        // ApplierBean class loader is passed so that list items can be rebuilt.
        this.RegCourseBookItem = new ArrayList<ApplierBean>();
        in.readList(this.RegCourseBookItem, ApplierBean.class.getClassLoader());
        this.WeekNameList = in.readString();
        this.CurrentServerTime = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written for each boolean.
        this.CompletedClasses = in.readByte() != 0;
        this.WeekDayList = in.readString();
        this.IsStaffCancel = in.readByte() != 0;
        this.StaffCancelReson = in.readString();
        this.Canceling = in.readByte() != 0;
        this.InvoiceUrl = in.readString();
        this.LanguageTxt = in.readString();
    }

    /**
     * Returns the cancel time only when staff cancelled the record, and null otherwise, so callers
     * must check for null.
     */
    public DateTime getAbolishTime() {
        if (IsStaffCancel)
            return getCancelTime();
        else return null;
    }

    /**
     * Falls back to the current time when RefundTime cannot be parsed. A null RefundTime also
     * yields the current time under Joda's rules.
     */
    public DateTime getRefundDateTime() {
        try {
            return new DateTime(RefundTime);
        } catch (Exception e) {
            return DateTime.now();
        }
    }

    public String getRefundTime() {
        return RefundTime;
    }

    public void setRefundTime(String refundTime) {
        RefundTime = refundTime;
    }

    /**
     * True only for the default slot, meaning a status of 0, 1 or anything outside 2 to 8. This is
     * the same slot that getStatusResId maps to course_waiting_for_pay.
     */
    public Boolean isStatusWaitingForPay() {
        return getObj8Status(true, false, false, false, false, false, false, false);
    }

    /**
     * Android finds this public static field to rebuild records from a Parcel. createFromParcel
     * calls the protected constructor, and newArray only allocates a typed array of nulls.
     */
    public static final Parcelable.Creator<RegisterRecordBean> CREATOR = new Parcelable.Creator<RegisterRecordBean>() {
        @Override
        public RegisterRecordBean createFromParcel(Parcel source) {
            return new RegisterRecordBean(source);
        }

        @Override
        public RegisterRecordBean[] newArray(int size) {
            return new RegisterRecordBean[size];
        }
    };
}
