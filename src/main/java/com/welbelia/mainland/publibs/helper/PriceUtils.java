/*
 * Formats amounts for display as a stored unit prefix followed by a grouped number with two
 * decimals. The double and string overloads convert to BigDecimal first, and both public families
 * use the same pattern and the same formatter.
 */
package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 显示用的价格：价格单位 + 金额（千分位）。
 */
public class PriceUtils {

    /**
     * Prefix added to every result; setmPriceUnit stores null as an empty string.
     */
    private static String sPriceUnit = "";

    public static void setmPriceUnit(String priceUnit) {
        sPriceUnit = priceUnit == null ? "" : priceUnit;
    }

    /**
     * 两位小数，如单位为 "$" 时 1234.5 → "$1,234.50"
     */
    public static String getPriceString2show(BigDecimal price) {
        return sPriceUnit + format(price, "#,##0.00");
    }

    public static String getPriceString2show(double price) {
        return getPriceString2show(BigDecimal.valueOf(price));
    }

    public static String getPriceString2show(String price) {
        return getPriceString2show(toBigDecimal(price));
    }

    /**
     * 商城的价格：两位小数（规格弹窗按小数点拆成整数与小数两部分），如 "$12.00"、"$1,234.56"
     */
    public static String getPriceString2showCN(BigDecimal price) {
        return sPriceUnit + format(price, "#,##0.00");
    }

    public static String getPriceString2showCN(double price) {
        return getPriceString2showCN(BigDecimal.valueOf(price));
    }

    public static String getPriceString2showCN(String price) {
        return getPriceString2showCN(toBigDecimal(price));
    }

    private static String format(BigDecimal price, String pattern) {
        // Locale.US symbols fix the grouping comma and the decimal point, so the output does not
        // follow the device locale.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP replaces the HALF_EVEN default of DecimalFormat, so 2.345 gives 2.35 rather than
        // 2.34.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price == null ? BigDecimal.ZERO : price);
    }

    private static BigDecimal toBigDecimal(String price) {
        // Blank text becomes zero; text that is not a number throws NumberFormatException.
        return price == null || price.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(price.trim());
    }
}
