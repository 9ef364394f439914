/*
 * Gson fills the private fields straight from the GetLeaseInfo JSON, so each field name must stay
 * spelled as the server's key or that field stays at its default. Date-time text is kept as a
 * string and turned into a Joda DateTime on every getter call.
 */
package com.welbelia.fun.lease.leaseinfo.model.bean;

import android.content.Context;
import android.text.TextUtils;

import org.joda.time.DateTime;

/**
 * 某类物品的租借规则（GetLeaseInfo）；BrorrowWay 1 只可按时段，2 可按时段或按天
 */
public class LeaseInfoBean {
    /**
     * Left at 0 if the key is missing from the reply.
     */
    private int BrorrowWay;
    private String StartTime;
    private String EndTime;
    private String EarliestDreeTime;
    private int SingleHour;
    private int SingleBorrowNum;
    private boolean NeedDeposit;
    /**
     * Kept as text rather than a number, so no rounding happens in this bean.
     */
    private String Deposit;
    private String ChargeMethods;
    private String CurrentServerTime;

    public int getBrorrowWay() {
        return BrorrowWay;
    }

    /**
     * Parses on every call. A null StartTime gives the current time, because Joda reads a null
     * instant as now, and text that is not in ISO format throws IllegalArgumentException.
     */
    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    /**
     * @return 最早可借日期的原文，可为空
     */
    public String getEarliestDreeTime() {
        return EarliestDreeTime;
    }

    public int getSingleHour() {
        return SingleHour;
    }

    public int getSingleBorrowNum() {
        return SingleBorrowNum;
    }

    public boolean isNeedDeposit() {
        return NeedDeposit;
    }

    public String getDeposit() {
        return Deposit;
    }

    /**
     * @return 押金的支付方式（后台给出的文字），没有时为 "N/A"
     */
    public String getChargeMethods(Context context) {
        return TextUtils.isEmpty(ChargeMethods) ? "N/A" : ChargeMethods;
    }

    /**
     * Parsed the same way as the start and end times, with the same null and format rules.
     */
    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }
}
