/*
 * Collects under one static class the XML-to-JSON conversion, random strings, asset key lookup,
 * RSA signing, verification, encryption and decryption by keystore alias, AES with raw key bytes,
 * and conversion of a bean into an XML packet or request params. Callers can reach all of these
 * packet operations through a single import.
 */
package com.prisalia.lib.api.front.util;

import android.content.Context;

import com.prisalia.lib.api.util.AesUtil;
import com.prisalia.lib.api.util.FileUtil;
import com.prisalia.lib.api.util.PacketConvert;
import com.prisalia.lib.api.util.RsaUtil;
import com.prisalia.lib.api.util.StringUtil;
import com.prisalia.lib.willcommon.utils.XmlUtil;
import com.prisalia.lib.willnet.RequestParams;

import org.json.JSONObject;

/**
 * Static pass-through to the util classes; every method forwards its arguments unchanged.
 * NetRequest imports a different PacketUtil, from com.prisalia.lib.api.util, not this one.
 */
public class PacketUtil {


    public static JSONObject xml2Json(String xml) {
        return XmlUtil.xml2Json(xml);
    }

    /**
     * Returns exactly what XmlUtil.xml2JsonString produces. No extra formatting step is applied
     * here.
     */
    public static String xml2FormattedJsonString(String xml) {
        return XmlUtil.xml2JsonString(xml);
    }

    public static String getRandom(int len) {
        return StringUtil.getRandom(len);
    }

    public static String getKeyFromAssets(Context context, String aliasDefault) {
        return FileUtil.getKeyFromAssets(context, aliasDefault);
    }

    /**
     * Checked exceptions from RsaUtil propagate unchanged, so callers must handle Exception for
     * every RSA and AES method below.
     */
    public static byte[] digitalSign(Context context, byte[] sourceByte, String keyAlias) throws Exception {
        return RsaUtil.digitalSign(context, sourceByte, keyAlias);
    }

    /**
     * Returns RsaUtil's boolean result as is: false means the signature did not match under
     * mServerKeyAlias.
     */
    public static boolean verifyDigitalSign(Context context, byte[] sourceByte, byte[] signatureByte, String mServerKeyAlias)
            throws Exception {
        return RsaUtil.verifyDigitalSign(context, sourceByte, signatureByte, mServerKeyAlias);
    }

    public static byte[] rsaEncrypt(Context context, byte[] data, String keyAlias) throws Exception {
        return RsaUtil.rsaEncrypt(context, data, keyAlias);
    }

    public static byte[] rsaDecrypt(Context context, byte[] data, String keyAlias) throws Exception {
        return RsaUtil.rsaDecrypt(context, data, keyAlias);
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key) throws Exception {
        return AesUtil.encrypt(data, key);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key) throws Exception {
        return AesUtil.decrypt(data, key);
    }

    /**
     * Each call wraps the bean in a new PacketConvert. The XML form and the file-params form below
     * therefore come from separate converter instances.
     */
    public static String packet2Xml(Object bean) {
        PacketConvert packetConvert = new PacketConvert(bean);
        return packetConvert.toXmlPacket();
    }

    public static RequestParams packet2FileParams(Object bean) {
        PacketConvert packetConvert = new PacketConvert(bean);
        return packetConvert.toFileParams();
    }


}
