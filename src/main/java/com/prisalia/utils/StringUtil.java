/*
 * Static helpers that build strings, make random alphanumeric tokens, format prices to two
 * decimals, map currency codes to symbols and encode a password before upload. The only shared
 * state is one SecureRandom. encrypt uses RSA with the platform public key when IS_RSA_PASSWORD is
 * set, and an MD5 hex digest otherwise.
 */
package com.prisalia.utils;

import android.content.Context;

import com.prisalia.PrisaliaBuildConfig;
import com.prisalia.lib.willcommon.security.CryptoUtil;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;

public class StringUtil {
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Appends each argument with StringBuilder.append with no separator, so a null argument
     * becomes the text "null".
     */
    public static String buildString(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        return sb.toString();
    }

    /**
     * @return length 个随机字母与数字
     */
    public static String getRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 金额保留两位小数（四舍五入），如 12.5 → "12.50"
     */
    public static String prasePrice(double price) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68" rather than
        // the binary value's 2.67. toPlainString avoids exponents, so 1e7 gives "10000000.00".
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * json 中 key 的金额，保留两位小数；没有该值时为 "0.00"
     */
    public static String prasePrice(JSONObject json, String key) {
        // A null json and a missing key both give an empty string, which BigDecimal rejects, so
        // they end at "0.00". Non-numeric text such as "abc" does the same.
        String value = json == null ? "" : json.optString(key);
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return prasePrice(0);
        }
    }

    /**
     * 币种（ISO 4217 字母或数字代码）的符号；不认识的币种返回代码本身
     */
    public static String getCurrencySign(String currencyType) {
        if (currencyType == null) {
            return "";
        }
        // Codes match case-insensitively, so "hkd" gives "HK$", but the default branch returns the
        // input in its original case.
        switch (currencyType.toUpperCase()) {
            case "CNY":
            case "156":
                return "¥";
            case "HKD":
            case "344":
                return "HK$";
            case "MOP":
            case "446":
                return "MOP$";
            case "USD":
            case "840":
                return "$";
            default:
                return currencyType;
        }
    }

    /**
     * 上送前加密密码：以平台公钥 RSA 加密并 Base64；不用 RSA 时为 MD5 十六进制
     */
    public static String encrypt(Context context, String password) throws Exception {
        byte[] data = password.getBytes("UTF-8");
        if (PrisaliaBuildConfig.IS_RSA_PASSWORD) {
            PublicKey publicKey = AccountRequstBean.getYhPubKey(context);
            return Base64.encode(CryptoUtil.RSAEncrypt(data, publicKey, 2048, 11, "RSA/ECB/PKCS1Padding"));
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // b & 0xff turns the signed byte into 0–255, so "%02x" prints two lowercase digits
            // each, giving 32 characters for the 16-byte digest.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
