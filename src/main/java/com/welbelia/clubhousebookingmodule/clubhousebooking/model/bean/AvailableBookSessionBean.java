/*
 * Holds one session timeslot and, when the slot is booked, that booking's details, and implements
 * BookItemInfoInterface so it can be read the same way as other booking items. BookType drives its
 * state: isCanBook is true only for 0, isCanNotBookType only for -1, and getObj8BookType maps the
 * type to one of six values the caller supplies. The use-time getters fall back to the session
 * times when no use time is present. The index field is set only through setIndex and is not tied
 * to the other fields.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

public class AvailableBookSessionBean implements Serializable, BookItemInfoInterface {
    
    private String SessionDate;
    private String SessionStartTime;
    private String SessionCloseTime;
    private long SessionFacilityTimeslotId;
    private String BookCode;
    private String BookRemark;
    private boolean IsSpecial;
    private int FirstSection;
    private boolean IsBooked;
    private int BookType;
    private BigDecimal SessionMemberPrice;
    
    private long BookId;
    private String FacilityEngName;
    private String FacilityChiName;
    private String FacilitySimChiName;
    private String UseStartTime;
    private String UseEndTime;
    private int Status;
    private String CanNotBookMessage ;



    public String getSessionDate() {
        return SessionDate;
    }
    
    public boolean isBooked() {
        return IsBooked;
    }
    
    public int getBookType() {
        return BookType;
    }
    
    public String getSessionStartTime() {
        return SessionStartTime;
    }
    
    public String getSessionCloseTime() {
        return SessionCloseTime;
    }
    
    public long getSessionFacilityTimeslotId() {
        return SessionFacilityTimeslotId;
    }
    
    public String getBookCode() {
        return BookCode;
    }
    
    public String getBookRemark() {
        return BookRemark;
    }
    
    public boolean isSpecial() {
        return IsSpecial;
    }
    
    public int getFirstSection() {
        return FirstSection;
    }
    
    /**
     * Parses both session times into Joda DateTime values and keeps only hours and minutes, joined
     * by "~"; a session from 09:00 to 10:30 gives "09:00~10:30".
     */
    public String getTimeBucket() {
        return new DateTime(SessionStartTime).toString("HH:mm") +
                "~" + new DateTime(SessionCloseTime).toString("HH:mm");
    }
    
    /**
     * Only 0 means bookable, which is the same value that getObj8BookType sends to ifBookable.
     */
    public boolean isCanBook() {
        return BookType == 0;
    }
    
    /**
     * Position value kept for the caller; it is set only through setIndex and nothing else in this
     * class reads it.
     */
    private int index;
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    
    // BookItemInfoInterface
    @Override
    public long getBookId() {
        return BookId;
    }
    
    @Override
    public String getFacilityEngName() {
        return FacilityEngName;
    }
    
    @Override
    public String getFacilityChiName() {
        return FacilityChiName;
    }
    
    @Override
    public String getFacilitySimChiName() {
        return FacilitySimChiName;
    }
    
    @Override
    public String getUseStartTime() {
        // TextUtils.isEmpty is true for both null and "", so an unbooked slot without a use time
        // still reports its session start.
        return TextUtils.isEmpty(UseStartTime) ? SessionStartTime : UseStartTime;
    }
    
    @Override
    public String getUseEndTime() {
        // Falls back to the session close time in the same way as the start time above.
        return TextUtils.isEmpty(UseEndTime) ? SessionCloseTime : UseEndTime;
    }
    
    @Override
    public int getStatus() {
        return Status;
    }

    /**
     * Same mapping as the static version, applied to this bean's own BookType.
     */
    public <T> T getObj8BookType1( T ifBookable,T ifType1, T ifType2, T ifType3, T ifType4, T ifType5){
            return getObj8BookType(BookType,ifBookable, ifType1,ifType2,ifType3,ifType4,ifType5);
    }

    public boolean isCanNotBookType(){
        // -1 is the value that getObj8BookType maps to ifType5.
        return BookType == -1;
    }

    public String getCanNotBookMessage(){
        return CanNotBookMessage;
    }

    public void setCanNotBookMessage(String canNotBookMessage) {
        CanNotBookMessage = canNotBookMessage;
    }

    public BigDecimal getSessionMemberPrice() {
        return SessionMemberPrice;
    }

    public void setSessionMemberPrice(BigDecimal sessionMemberPrice) {
        SessionMemberPrice = sessionMemberPrice;
    }

    /**
     * The parameter names do not follow the type numbers: -1 returns ifType5, 0 returns
     * ifBookable, 1 and 2 both return ifType1, 3 returns ifType2, and 4 returns ifType3. Any other
     * value, such as 5, 9 or -2, falls to the default and returns ifType4. For example, bookType 2
     * returns ifType1, and bookType 7 returns ifType4.
     */
    public static <T> T getObj8BookType(int bookType, T ifBookable, T ifType1, T ifType2, T ifType3, T ifType4, T ifType5){
        switch (bookType){
            case -1:
                return ifType5;
            case 0:
                return ifBookable;
            case 1:
            case 2:
                return ifType1;
            case 3:
                return ifType2;
            case 4:
                return ifType3;
            default:
                return ifType4;
        }
    }
    
}
