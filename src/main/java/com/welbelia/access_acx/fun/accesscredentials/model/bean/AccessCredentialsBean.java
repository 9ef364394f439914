/*
 * Holds one access credential as received from the server and moves it between Android components
 * through Parcel, while also serving as a paged list item through PageBuzObj (row number, page,
 * start tag and id). Times are kept as raw strings and turned into Joda DateTime values only when
 * read. Selection is time-limited: setSelected stores a timestamp and isSelected reports true only
 * within one minute of it. The type constants, the string blacklists built from them and the two
 * type checks decide which credentials a caller keeps for display or for an immediate request.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AccessCredentialsBean implements PageBuzObj, Parcelable {

    /**
     * Exposed through getIdLocalAddition; newAdditionInstance does not copy it into the bean,
     * whose id stays null.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_AccessCredentials";

    /**
     * 常客
     */
    public static final String AccessCredentialsType_1 = "1";
    /**
     * 1天
     */
    public static final String AccessCredentialsType_2 = "2";

    /**
     * 2-7天
     */
    public static final String AccessCredentialsType_3 = "3";
    /**
     * 8-20天
     */
    public static final String AccessCredentialsType_4 = "4";
    /**
     * 大于30天
     */
    public static final String AccessCredentialsType_5 = "5";
    /**
     * 多天且跨周末
     */
    public static final String AccessCredentialsType_6 = "6";
    /**
     * 7天(含7天及其以内)
     */
    public static final String AccessCredentialsType_7 = "7";
    /**
     * Types 8, 9 and 10 carry no description, but all three, like 2 to 5, sit in the club
     * blacklist, so only types 1, 6 and 7 pass that filter.
     */
    public static final String AccessCredentialsType_8 = "8";
    public static final String AccessCredentialsType_9 = "9";
    public static final String AccessCredentialsType_10 = "10";








    /**
     * Android uses this to rebuild beans from a Parcel; it hands the Parcel to the protected
     * constructor, which reads fields in the exact order writeToParcel wrote them.
     */
    public static final Creator<AccessCredentialsBean> CREATOR = new Creator<AccessCredentialsBean>() {
        @Override
        public AccessCredentialsBean createFromParcel(Parcel in) {
            return new AccessCredentialsBean(in);
        }

        @Override
        public AccessCredentialsBean[] newArray(int size) {
            return new AccessCredentialsBean[size];
        }
    };
    /**
     * 显示类型黑名单,显示所有类型
     * */
    public static final ArrayList<String> ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL = new
            ArrayList<>();
    /**
     * 显示类型黑名单,屏蔽普通类型简单过滤
     * */
    public static final ArrayList<String> ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_CLUB =strings2arrayliststr(
            AccessCredentialsType_2+","
            + AccessCredentialsType_3+","
            + AccessCredentialsType_4+","
            + AccessCredentialsType_5+","

            + AccessCredentialsType_8+","
            + AccessCredentialsType_9+","
            + AccessCredentialsType_10

    );



    /**
     * Splits on commas and keeps each piece as written, with no trimming and no removal of
     * duplicates: "2,3,4,5,8,9,10" gives seven entries, and an empty string gives a list holding
     * one empty entry rather than an empty list. The resulting lists are plain mutable ArrayLists
     * in public static fields, so a change made through one reference is seen by every caller.
     */
    private static ArrayList<String> strings2arrayliststr(String string){
        ArrayList<String> list = new ArrayList<>();
        String []arrs = string.split(",");
        for(String x : arrs){
            list.add(x);
        }
        return list;
    }


    /**
     * code 1000
     * msg "有效访问授权列表"
     * AccessCredentialsId 授权ID
     * Name 授权名称
     * CurrentServerTime: 当前服务器时间
     * AccessCredentialsTypeId 授权类型ID
     * AccessAreaId 区域ID
     * AccessCredentialsNo 授权编码	Char(8)
     * StartTime 授权开始时间
     * EndTime 授权结束时间
     * AreaInOutType 区域进入类型 1	--单向进入
     * AccessRecordMaximum 通道最大记录值
     * BufferEffectiveHours 缓冲失效时间
     * AccessAreaDetails
     * List<AccessControlDetails>
     */

    private String AccessCredentialsId;
    private String Name;
    private int mRowNumber;
    private int mPagination;
    /**
     * Raw server time text; getCurrentServerTime parses it, while getStartTag hands it out
     * unparsed as the paging marker.
     */
    private String CurrentServerTime;
    /**
     * Stored as an int but compared against the string blacklists through its decimal text, so 6
     * matches only the entry "6".
     */
    private int AccessCredentialsTypeId;
    private int AccessAreaId;
    private String AccessCredentialsNo;
    private String StartTime;
    private String EndTime;
    private int AreaInOutType;
    private int AccessRecordMaximum;
    private int BufferEffectiveHours;
    private AccessAreaBean AccessAreaDetails;
    /**
     * Wall-clock millis of the last setSelected(true), or null when not selected; it is written
     * with writeValue, so the null survives parceling.
     */
    private Long mSelectedMillis;

    public AccessAreaBean getAccessAreaDetails() {
        return AccessAreaDetails;
    }

    public void setAccessAreaDetails(AccessAreaBean accessAreaDetails) {
        AccessAreaDetails = accessAreaDetails;
    }

    public boolean isSelected() {
        // Checked first so that the subtraction below never unboxes a null.
        if(null == mSelectedMillis){
            return false;
        }

        // Example: selected at 10,000 ms and checked at 69,999 ms gives 59,999 < 60,000, so true;
        // at 70,000 ms it is false. A clock set backwards gives a negative difference and keeps it
        // true.
        boolean selected = DateTime.now().getMillis()-mSelectedMillis<60*1000;
        return selected;
    }

    public void setSelected(boolean selected) {
        // Selecting again restarts the one-minute window; deselecting clears it at once.
        if(selected){
            mSelectedMillis = DateTime.now().getMillis();
        }else {
            mSelectedMillis = null;
        }
    }

    public void setAccessCredentialsId(String accessCredentialsId) {
        AccessCredentialsId = accessCredentialsId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public AccessCredentialsBean() {
    }

    public AccessCredentialsBean(String AccessCredentialsId, String name) {
        // Only id and name are set; the numbers stay 0, and the other strings and the area stay
        // null.
        this.AccessCredentialsId = AccessCredentialsId;
        this.Name = name;
    }

    public static AccessCredentialsBean newAdditionInstance() {
        return new AccessCredentialsBean();
    }

    public String getName() {
        return Name;
    }

    public DateTime getCurrentServerTime() {
        // Null or empty text falls back to the device's current time; any other text goes through
        // Joda's ISO parser, which throws IllegalArgumentException on a format it cannot read.
        return TextUtils.isEmpty(CurrentServerTime) ? new DateTime() : new DateTime(CurrentServerTime);
    }

    public String getAccessCredentialsId() {
        return AccessCredentialsId;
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
        // Hands the raw, possibly null, server time string to the paging code, not the parsed
        // DateTime.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return AccessCredentialsId;
    }

    public int getAccessCredentialsTypeId() {
        return AccessCredentialsTypeId;
    }

    public void setAccessCredentialsTypeId(int accessCredentialsTypeId) {
        AccessCredentialsTypeId = accessCredentialsTypeId;
    }

    public int getAccessAreaId() {
        return AccessAreaId;
    }

    public void setAccessAreaId(int accessAreaId) {
        AccessAreaId = accessAreaId;
    }

    public String getAccessCredentialsNo() {
        return AccessCredentialsNo;
    }

    public void setAccessCredentialsNo(String accessCredentialsNo) {
        AccessCredentialsNo = accessCredentialsNo;
    }

    public DateTime getStartTime() {
        // There is no empty check here. Joda treats a null string as the current time, while an
        // empty or malformed string throws IllegalArgumentException.
        return new DateTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public DateTime getEndTime() {
        // Same parsing rules as getStartTime: null gives now, and empty or malformed text throws.
        return new DateTime(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getAreaInOutType() {
        return AreaInOutType;
    }

    public void setAreaInOutType(int areaInOutType) {
        AreaInOutType = areaInOutType;
    }

    public int getAccessRecordMaximum() {
        return AccessRecordMaximum;
    }

    public void setAccessRecordMaximum(int accessRecordMaximum) {
        AccessRecordMaximum = accessRecordMaximum;
    }

    public int getBufferEffectiveHours() {
        return BufferEffectiveHours;
    }

    public void setBufferEffectiveHours(int bufferEffectiveHours) {
        BufferEffectiveHours = bufferEffectiveHours;
    }

    @Override
    public String toString() {
        // Needs AccessAreaDetails to be set, since a null area throws NullPointerException here;
        // null times print as the text null inside the brackets.
        return AccessAreaDetails.getName()+"("+StartTime+"-"+EndTime+")";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The protected constructor reads in the same
        // order, so a field added, removed or moved in one place must change in both, or every
        // later field reads the wrong data.
        dest.writeString(this.AccessCredentialsId);
        dest.writeString(this.Name);
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.CurrentServerTime);
        dest.writeInt(this.AccessCredentialsTypeId);
        dest.writeInt(this.AccessAreaId);
        dest.writeString(this.AccessCredentialsNo);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeInt(this.AreaInOutType);
        dest.writeInt(this.AccessRecordMaximum);
        dest.writeInt(this.BufferEffectiveHours);
        // Writes the area through its own Parcelable code, so AccessAreaBean must be Parcelable; a
        // null area is written as a null marker and read back as null.
        dest.writeParcelable(this.AccessAreaDetails, flags);
        // writeValue records the value's type before the value itself, which lets a null Long
        // round-trip where writeLong could not.
        dest.writeValue(this.mSelectedMillis);
    }

    protected AccessCredentialsBean(Parcel in) {
        this.AccessCredentialsId = in.readString();
        this.Name = in.readString();
        this.mRowNumber = in.readInt();
        this.mPagination = in.readInt();
        this.CurrentServerTime = in.readString();
        this.AccessCredentialsTypeId = in.readInt();
        this.AccessAreaId = in.readInt();
        this.AccessCredentialsNo = in.readString();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.AreaInOutType = in.readInt();
        this.AccessRecordMaximum = in.readInt();
        this.BufferEffectiveHours = in.readInt();
        this.AccessAreaDetails = in.readParcelable(AccessAreaBean.class.getClassLoader());
        // readValue returns either null or the Long written earlier, so the cast keeps the
        // one-minute selection state intact.
        this.mSelectedMillis = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * 非立即请求时总是匹配；立即请求时仅匹配类型1、7、6
     * */
    public boolean isMatch8Type8RequestDataInstantly(boolean instantly){
        // Example: type 3 with instantly true gives false. Type 3 with instantly false gives true,
        // as does any type, because the first operand short-circuits.
        return !(instantly)||(   AccessCredentialsTypeId==1    // 常客
        || AccessCredentialsTypeId==7  //小于等于7天
        ||AccessCredentialsTypeId==6
        );
    }

    /**
     * 判断是否在黑名单
     * return true  不在
     * */
    public boolean isAccessCredentialsTypeInBlackList(List<String> blackList){
        // A null or empty list blocks nothing, so every type is reported as not blacklisted.
        if(null==blackList) {
            return true;
        }

        if(blackList.size()==0) {
            return true;
        }

        // This is a linear scan with exact string equality. An entry such as " 2" with a space
        // never matches type 2. Example with the club list: type 6 finds no match and returns
        // true, while type 9 matches "9" and returns false.
        for(String type:blackList){
            if (type.equals(""+AccessCredentialsTypeId)) {
                return false;
            }
        }
        return true;
    }

    public static String getIdLocalAddition() {
        return ID_LOCAL_ADDITION;
    }
}
