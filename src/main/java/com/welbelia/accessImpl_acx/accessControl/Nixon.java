/*
 * Builds and reads the phone's side of the door handshake. All calls share static state: the card
 * number fields, which callers set, and the reader's random value B, stored through setRandB. The
 * handshake request needs only the card text. The open-door request and the decryption also derive
 * the AES key from the card text, and the open-door request needs B to be stored first.
 */
package com.welbelia.accessImpl_acx.accessControl;

import com.ble.api.DataUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Nixon 门禁机的开门通信（握手、开门）：<br>
 * 1. 手机发握手请求 0x02 0x10 + 卡号(4 字节) + 随机数 A(12 字节)；<br>
 * 2. 门禁机回 "8210" + 随机数 B(16 字节)，由 {@link #setRandB} 记下；<br>
 * 3. 手机发开门请求 0x03 0x10 + AES(卡号密钥, 随机数 B)；<br>
 * 4. 门禁机回 "0310" + 经 {@link #frameCodec} 编码的 AES(卡号密钥, 结果)，结果为 16 个 0 字节即开门成功。<br>
 * 卡号密钥为 MD5("Nixon" + 卡号的 8 位十六进制)。
 */
public class Nixon {
    /** 通行证的卡号 */
    public static int mCardNumber;
    /** 卡号的 8 位十六进制文字 */
    public static String mCardNumberString;

    private static final byte FRAME_MASK = (byte) 0x5A;
    private static String sRandB;

    public static void setRandB(String randB) {
        sRandB = randB;
    }

    public static String getRandB() {
        return sRandB;
    }

    /**
     * Layout: bytes 0–1 are the header, 2–5 the card number and 6–17 a fresh random A, 18 bytes in
     * all.
     */
    public static byte[] getHandShakeRequest2() {
        byte[] randA = new byte[12];
        new SecureRandom().nextBytes(randA);
        byte[] request = new byte[18];
        request[0] = 0x02;
        request[1] = 0x10;
        // The decoded card text must give at least 4 bytes; only the first 4 are copied.
        System.arraycopy(DataUtil.hexToByteArray(mCardNumberString), 0, request, 2, 4);
        System.arraycopy(randA, 0, request, 6, 12);
        return request;
    }

    /**
     * @return 开门请求的十六进制文字
     */
    public static String getOpenDoorRequest() {
        return Encryptor.parseByte2HexStr(getOpenDoorRequest2());
    }

    public static byte[] getOpenDoorRequest2() {
        // With NoPadding, B must decode to a multiple of 16 bytes, such as the 16-byte value the
        // reader sends.
        byte[] encrypted = aes(Cipher.ENCRYPT_MODE, DataUtil.hexToByteArray(sRandB));
        byte[] request = new byte[2 + encrypted.length];
        request[0] = 0x03;
        request[1] = 0x10;
        System.arraycopy(encrypted, 0, request, 2, encrypted.length);
        return request;
    }

    /**
     * 帧的编码与解码（相同）：每字节与固定掩码异或
     */
    public static byte[] frameCodec(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR with the same mask undoes itself, so one method both encodes and decodes.
            out[i] = (byte) (data[i] ^ FRAME_MASK);
        }
        return out;
    }

    /**
     * @param hexStr 门禁机回复的内容（已解码帧）
     * @return 解密后的十六进制文字，"00000000000000000000000000000000" 即开门成功
     */
    public static String nixonOpenDoorDecrypt(String hexStr) {
        return Encryptor.parseByte2HexStr(aes(Cipher.DECRYPT_MODE, DataUtil.hexToByteArray(hexStr)));
    }

    private static byte[] aes(int mode, byte[] data) {
        try {
            // The key is recomputed on each call from the current card text, so a new card number
            // gives a new key; MD5 gives 16 bytes, an AES-128 key.
            byte[] key = MessageDigest.getInstance("MD5").digest(("Nixon" + mCardNumberString).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any crypto failure, including input of the wrong length, is rethrown as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
