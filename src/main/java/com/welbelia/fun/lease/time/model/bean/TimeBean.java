/*
 * Gson target for the GetLeaseTime response: a list of time slots, each with a start, an end and a
 * borrowable count as a string. Each slot also carries a selection flag that stays on the client.
 * The presenter sets this flag as the user picks a continuous run of slots.
 */
package com.welbelia.fun.lease.time.model.bean;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 某日各时段可借的数量（GetLeaseTime）；用户在其中选出连续的时段
 */
public class TimeBean {
    private List<PeriodOfAmount> PeriodOfAmountEntity;

    /**
     * Creates the list lazily, so callers never get null, even when the response had no
     * PeriodOfAmountEntity. An empty list is what the presenter's validity check rejects.
     */
    public List<PeriodOfAmount> getPeriodOfAmountEntity() {
        if (PeriodOfAmountEntity == null) {
            PeriodOfAmountEntity = new ArrayList<>();
        }
        return PeriodOfAmountEntity;
    }

    /**
     * 一个时段；Num 为 "0" 时不可选
     */
    public static class PeriodOfAmount {
        private String StartTime;
        private String EndTime;
        private String Num;
        /** 用户已选（不来自后台） */
        private transient boolean mSelected;

        public DateTime getStartTime() {
            // Parses the raw string again with Joda's DateTime(Object) constructor on every call.
            // No parsed value is cached.
            return new DateTime(StartTime);
        }

        public DateTime getEndTime() {
            return new DateTime(EndTime);
        }

        public String getNum() {
            return Num;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }
    }
}
