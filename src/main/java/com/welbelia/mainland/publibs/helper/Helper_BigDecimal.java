/*
 * Turns a null, double or string amount into a plain BigDecimal string with two decimals. The
 * double and string overloads convert the value, then pass it to the BigDecimal one.
 */
package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的数字字符串：两位小数（四舍五入），无千分位与单位，可再以 new BigDecimal 解析，如 12.5 → "12.50"。
 */
public class Helper_BigDecimal {

    private static String sPriceUnit = "";

    /**
     * 记下价格单位（如 "$"）；本类的金额字符串不带单位
     */
    public static void setmPriceUnit(String priceUnit) {
        sPriceUnit = priceUnit == null ? "" : priceUnit;
    }

    public static String getDecimalString(BigDecimal value) {
        // A null value counts as zero, and toPlainString keeps the result out of exponent form,
        // e.g. 1E+3 becomes 1000.00.
        return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getDecimalString(double value) {
        return getDecimalString(BigDecimal.valueOf(value));
    }

    public static String getDecimalString(String value) {
        // Blank text is zero; any other text that is not a number makes new BigDecimal throw
        // NumberFormatException.
        return getDecimalString(value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim()));
    }
}
