/*
 * Turns byte arrays into uppercase hex text for access-control messages, two digits per byte.
 */
package com.welbelia.accessImpl_acx.accessControl;

/**
 * 门禁机通信数据的转换
 */
public class Encryptor {

    /**
     * @return 大写十六进制文字，如 {0x01, 0xAB} 为 "01AB"
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Masking with 0xff keeps a negative byte such as -85 as AB instead of a sign-extended
            // value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
