package com.welbelia.access_acx.util.CrpUtils;

import com.welbelia.utils.helper.Helper_MD5;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * 升降机（CRP 读卡器）二维码的内容：卡号、时间（精确到分钟）及以系统密钥算出的校验码，读卡器以同一密钥核对
 */
public class CrpUtils {

    /**
     * @return 如 "00001234201905011230A1B2C3D4"：8 位卡号 + yyyyMMddHHmm + 8 位校验码
     */
    public static String genCodeString(int cardNumber, String systemKey, DateTime time) {
        // Card 1234 becomes "00001234". A card number above 99999999 gives more than eight digits
        // and makes the code longer. The time is formatted in the DateTime's own zone.
        String body = String.format(Locale.US, "%08d", cardNumber) + time.toString("yyyyMMddHHmm");
        // The US locale keeps upper-casing independent of the device language.
        String sign = Helper_MD5.encryptToMD5(systemKey + body).substring(0, 8).toUpperCase(Locale.US);
        return body + sign;
    }
}
