/*
 * Serializable record of a past prize: the value won, its category code, and the award time and
 * server time as strings. The public no-arg constructor and setters let it be built by hand or by
 * a parser. BigDecimal keeps amounts such as 0.10 exact.
 */
package com.welbelia.access_acx.fun.accessControl.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrizeRecordBean implements Serializable {
    /**
     * 中奖记录
     */
//    "Value"//中奖值
//            "ValueType"//中奖类别0：没中奖，1：积分，2：红包，3+：实物
//            "GetTime"//获奖时间
//            "CurrentServerTime"//当前服务器时间
    BigDecimal Value;
    /**
     * Category code as listed above: 0 no prize, 1 points, 2 red packet, 3 and up physical goods.
     */
    long ValueType;

    public PrizeRecordBean() {

    }

    String GetTime;
    String CurrentServerTime;

    public BigDecimal getValue() {
        return Value;
    }

    public void setValue(BigDecimal value) {
        Value = value;
    }

    public long getValueType() {
        return ValueType;
    }

    public void setValueType(long valueType) {
        ValueType = valueType;
    }

    public String getGetTime() {
        return GetTime;
    }

    public void setGetTime(String getTime) {
        GetTime = getTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }
}
