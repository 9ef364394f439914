/*
 * Stand-in for the Eleyi Bluetooth lock SDK (com.eleyi.library; not served by any registry): binary-coded decimal,
 * two decimal digits a byte, most significant first (e.g. 2024 -> 0x20 0x24, 7 -> 0x07).
 */
package com.eleyi.library.utils;

public class BCD {

    private BCD() {
    }

    public static byte[] decToBcd(int value) {
        String digits = String.valueOf(Math.abs(value));
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = digits.charAt(2 * i) - '0';
            int low = digits.charAt(2 * i + 1) - '0';
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
