package com.welbelia.access_acx.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Helper_BigDecimal {

    /**
     * @return 取整（四舍五入）后的文字，如 12.5 为 "13"；null 为 "0"
     */
    public static String getDecimalStringInteger(BigDecimal value) {
        if (value == null) {
            return "0";
        }
        // HALF_UP rounds ties away from zero, so -2.5 gives "-3", while 12.4 gives "12".
        return value.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
