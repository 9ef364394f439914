/*
 * Gson-parsed GetLeaseNum result whose getters substitute defaults for missing fields: "0" for
 * quantity and an empty list for periods. Period times are parsed into Joda DateTime on each call.
 */
package com.welbelia.fun.lease.num.model.bean;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 某时段可借的数量（GetLeaseNum）；不可借时带回提示及已被预订的时段
 */
public class NumBean {
    private String Quantity;
    private String ResultMessage;
    private List<PeriodOfAmountEntityBean> PeriodOfAmountEntity;

    /**
     * @return 可借数量的文字，没有时为 "0"
     */
    public String getQuantity() {
        return Quantity == null ? "0" : Quantity;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public List<PeriodOfAmountEntityBean> getPeriodOfAmountEntity() {
        // A new empty list is created on each call when the field is absent, so additions to it
        // are not kept.
        return PeriodOfAmountEntity == null ? new ArrayList<PeriodOfAmountEntityBean>() : PeriodOfAmountEntity;
    }

    /**
     * 已被预订的时段
     */
    public static class PeriodOfAmountEntityBean {
        private String StartTime;
        private String EndTime;

        public DateTime getStartTime() {
            // Parsed by Joda on every call. A string Joda cannot parse as ISO throws
            // IllegalArgumentException.
            return new DateTime(StartTime);
        }

        public DateTime getEndTime() {
            return new DateTime(EndTime);
        }
    }
}
