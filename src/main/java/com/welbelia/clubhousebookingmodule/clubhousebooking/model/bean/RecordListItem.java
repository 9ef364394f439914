/*
 * Represents one booking record in the user's booking list, including the facility, the booking
 * and use times, status, payment, invoice and cancellation details. As a BookItemInfoInterface, it
 * returns its single FacilityName for all three language-name methods and returns its use times
 * with no fallback. ChargeMethod decides whether the record counts as offline or online payment.
 * Only the invoice URL, cancellation state and charge, group id, result message and latest pay
 * type can be changed after the object is built.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预定列表详细项(来自服务器)
 */
public class RecordListItem implements Serializable, BookItemInfoInterface {

    private long BookId;
    private long FacilityId;
    private String FacilityName;
    private String BookTime;
    private String UseDate;
    private String AbolishTime;
    /**
     * Stored as a long, unlike the int in AvailableBookSessionBean, so passing it to
     * getObj8BookType needs an explicit int cast.
     */
    private long BookType;
    private String UseStartTime;
    private String UseEndTime;
    private int Status;
    private boolean Valid;
    /**
     * The charge is a BigDecimal, while CanceledCharge is a double, so mixing the two needs a
     * conversion.
     */
    private BigDecimal ChargeAmount;
    private String ChargeTime;
    private boolean IsPaid;
    private boolean InvoiceValid;
    private String InvoiceUrl;
    private String Remarks;
    /**
     * Kept as a raw string. Nothing in this class parses it, unlike the CurrentServerTime handling
     * in the other beans.
     */
    private String CurrentTime;
    private String GroupId;
    private boolean Canceling;
    private double CanceledCharge;
    private String CancelingMessage;
    private String ChargeMethod ;
    private String PayCode;

    private String ResultMessage;
    private int LatestPayType;

    /**
     * <br> Description:   invoice url; empty if none
     */
    public String getInvoiceUrl() {
        // The setter stores null as given, and this getter turns it into "".
        return InvoiceUrl == null ? "" : InvoiceUrl;
    }

    public double getCanceledCharge() {
        return CanceledCharge;
    }

    public void setCanceledCharge(double canceledCharge) {
        CanceledCharge = canceledCharge;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    public boolean isCanceling() {
        return Canceling;
    }

    public String getCancelingMessage() {
        return CancelingMessage;
    }

    public void setCanceling(boolean canceling) {
        Canceling = canceling;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }


    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public int getLatestPayType() {
        return LatestPayType;
    }

    public void setLatestPayType(int latestPayType) {
        LatestPayType = latestPayType;
    }

    // BookItemInfoInterface

    @Override
    public long getBookId() {
        return BookId;
    }

    @Override
    public String getFacilityEngName() {
        // One name serves the English, Traditional and Simplified name slots, so a record shows
        // the same facility name in every language.
        return FacilityName;
    }

    @Override
    public String getFacilityChiName() {
        return FacilityName;
    }

    @Override
    public String getFacilitySimChiName() {
        return FacilityName;
    }

    public long getFacilityId() {
        return FacilityId;
    }

    public long getBookType() {
        return BookType;
    }

    @Override
    public String getUseStartTime() {
        // Unlike AvailableBookSessionBean, there is no fallback, so a missing use time comes back
        // as null.
        return UseStartTime;
    }

    @Override
    public String getUseEndTime() {
        return UseEndTime;
    }

    public boolean isValid() {
        return Valid;
    }

    public String getUseDate() {
        return UseDate;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public BigDecimal getChargeAmount() {
        return ChargeAmount;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    public boolean isPaid() {
        return IsPaid;
    }

    public boolean isInvoiceValid() {
        return InvoiceValid;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getAbolishTime() {
        return AbolishTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    @Override
    public int getStatus() {
        return Status;
    }

    public String getChargeMethod() {
        return ChargeMethod;
    }

    public String getPayCode() {
        return PayCode;
    }

    public boolean isOfflinePay() {
        // The literal comes first in the equals call, so a null ChargeMethod returns false instead
        // of throwing. The match is exact and case-sensitive.
        return "OfflinePay".equals(ChargeMethod);}

    public boolean isOnlinePay() {
        // Any ChargeMethod other than the exact strings "OnlinePay" and "OfflinePay" makes both
        // pay checks false.
        return "OnlinePay".equals(ChargeMethod);
    }
}
