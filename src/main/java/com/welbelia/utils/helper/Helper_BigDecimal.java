package com.welbelia.utils.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额显示：千分位、两位小数（四舍五入），如 1234.5 → "1,234.50"。
 */
public class Helper_BigDecimal {

    public static String getDecimalString(BigDecimal value) {
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value == null ? BigDecimal.ZERO : value);
    }

    public static String getDecimalString(double value) {
        return getDecimalString(BigDecimal.valueOf(value));
    }

    /**
     * @param value 数字字符串；空时按 0
     */
    public static String getDecimalString(String value) {
        return getDecimalString(value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim()));
    }
}
