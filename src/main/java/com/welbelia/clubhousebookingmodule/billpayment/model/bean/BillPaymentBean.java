/*
 * Adapts a bill-payment record to PageBuzObj. The id and start tag come from the record's own
 * fields, while row number and page number are separate state written through the interface
 * setters.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 账单缴费记录。分页以 BillPaymentId 和服务器时间 CurrentServerTime 为准。
 */
public class BillPaymentBean implements PageBuzObj {
    private String BillPaymentId;
    private String Name;
    private String CurrentServerTime;
    private int mRowNumber;
    private int mPagination;

    public BillPaymentBean() {
    }

    /**
     * Leaves CurrentServerTime null, so getStartTag returns null for records built this way.
     */
    public BillPaymentBean(String billPaymentId, String name) {
        BillPaymentId = billPaymentId;
        Name = name;
    }

    @Override
    public String getIdStr() {
        return BillPaymentId;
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
        return CurrentServerTime;
    }
}
