package com.welbelia.utils.qrcode;

import org.joda.time.DateTime;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一级梯控指令（只开放一个楼层）：经蓝牙写给梯控器，或放在二维码中由梯控读头读取。
 * <p>
 * 指令为十六进制字符串："F8" + 来源类型（1 字节）+ 密文。
 * 密文为 AES/ECB/PKCS5Padding（密钥为 AES 密码的 UTF-8 前 16 字节，不足补 0）加密的：
 * 机号（1 字节）、楼层（1 字节）、结束时间 yyMMddHHmmss（6 字节 BCD）、持有人标识（UTF-8）。
 * 梯控器以同一密码解密，核对机号、楼层与有效期。
 */
public class QRCodeByteUtils {

    private static final int HEADER = 0xF8;
    /**
     * 来源类型：以手机号为持有人标识的通行证
     */
    private static final int TYPE_PHONE = 1;

    /**
     * @param phoneNo      持有人手机号
     * @param endTime      有效期结束时间
     * @param liftDeviceNo 电梯机号
     * @param floorNo      楼层编号
     * @param aesPassword  梯控器的 AES 密码
     */
    public static String genOneLevelLiftCode(String phoneNo, DateTime endTime, int liftDeviceNo, int floorNo,
                                             String aesPassword) {
        return genCode(TYPE_PHONE, phoneNo, endTime, liftDeviceNo, floorNo, aesPassword);
    }

    /**
     * @param qrCodeId 二维码Id，作持有人标识
     * @param type     电梯参数的来源类型（数字字符串）
     */
    public static String genOneLevelLiftCode(String qrCodeId, String type, DateTime endTime, int deviceNo, int floorNo,
                                             String aesPassword) {
        return genCode(Integer.parseInt(type.trim()), qrCodeId, endTime, deviceNo, floorNo, aesPassword);
    }

    /**
     * @return 大写十六进制，如 {0x0A, 0xF8} → "0AF8"
     */
    public static String toHexString1(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String genCode(int type, String holderId, DateTime endTime, int deviceNo, int floorNo,
                                  String aesPassword) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(deviceNo & 0xFF);
        body.write(floorNo & 0xFF);
        String time = endTime.toString("yyMMddHHmmss");
        for (int i = 0; i < time.length(); i += 2) {
            body.write(((time.charAt(i) - '0') << 4) | (time.charAt(i + 1) - '0'));
        }
        byte[] id = holderId.getBytes(StandardCharsets.UTF_8);
        body.write(id, 0, id.length);

        byte[] key = new byte[16];
        byte[] password = aesPassword.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(password, 0, key, 0, Math.min(password.length, key.length));
        byte[] cipherText;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            cipherText = cipher.doFinal(body.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
        return toHexString1(new byte[]{(byte) HEADER, (byte) type}) + toHexString1(cipherText);
    }
}
