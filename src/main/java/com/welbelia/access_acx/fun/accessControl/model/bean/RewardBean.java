/*
 * Serializable result of one shake-for-prize draw: value won, category code, remaining draw count
 * and a prompt text. The VALUE_TYPE constants name codes 0 to 2 only, while the field notes list 3
 * and up as physical goods, so code switching on ValueType needs a branch for codes with no
 * constant.
 */
package com.welbelia.access_acx.fun.accessControl.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class RewardBean implements Serializable {
    /**
     * 摇一摇获取奖品
     */
//    "Value"//中奖值
//            "ValueType"//中奖类别0：没中奖，1：积分，2：红包，3+：实物
//            "Surplus"//剩余摇奖次数
//            "Words"//中奖提示
    public static final long VALUE_TYPE_NO_PRIZE = 0;//没中奖，
    public static final long VALUE_TYPE_INTEGRAL = 1;//积分
    public static final long VALUE_TYPE_CASH = 2;//现金

    BigDecimal Value;
    long ValueType;
    /**
     * Remaining draw count, stored as given with no bounds check.
     */
    long Surplus;
    String Words;

    public RewardBean() {

    }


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

    public long getSurplus() {
        return Surplus;
    }

    public void setSurplus(long surplus) {
        Surplus = surplus;
    }

    public String getWords() {
        return Words;
    }

    public void setWords(String words) {
        Words = words;
    }
}
