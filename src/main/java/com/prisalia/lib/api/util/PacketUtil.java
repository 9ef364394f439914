/*
 * A static facade that forwards to XmlUtil, StringUtil, FileUtil, RsaUtil, AesUtil and
 * PacketConvert, giving callers one entry point for XML-to-JSON conversion, random strings, key
 * loading, RSA, AES and packet conversion.
 */
package com.prisalia.lib.api.util;

import android.content.Context;

import com.prisalia.lib.willcommon.utils.XmlUtil;
import com.prisalia.lib.willnet.RequestParams;
import com.prisalia.lib.willnet.RequestParamsIm;

import org.json.JSONObject;

public class PacketUtil {

    public static JSONObject xml2Json(String xml){
        return XmlUtil.xml2Json(xml);
    }

    public static String xml2FormattedJsonString(String xml){
        return XmlUtil.xml2JsonString(xml);
    }

    public static String getRandom(int count){
        return StringUtil.getRandom(count);
    }

    public static String getKeyFromAssets(Context context, String assetName){
        return FileUtil.getKeyFromAssets(context, assetName);
    }

    /**
     * keyName is an asset file name; RsaUtil caches the parsed key per name, so later calls with
     * the same name skip the asset read.
     */
    public static byte[] digitalSign(Context context, byte[] content, String keyName) throws Exception{
        return RsaUtil.digitalSign(context, content, keyName);
    }

    public static boolean verifyDigitalSign(Context context, byte[] content, byte[] signed, String keyName) throws Exception{
        return RsaUtil.verifyDigitalSign(context, content, signed, keyName);
    }

    /**
     * Encryption loads the named asset as a public key, while rsaDecrypt loads it as a private
     * key.
     */
    public static byte[] rsaEncrypt(Context context, byte[] content, String keyName) throws Exception{
        return RsaUtil.rsaEncrypt(context, content, keyName);
    }

    public static byte[] rsaDecrypt(Context context, byte[] content, String keyName) throws Exception{
        return RsaUtil.rsaDecrypt(context, content, keyName);
    }

    public static byte[] aesEncrypt(byte[] content,byte[] aesKey) throws Exception{
        return AesUtil.encrypt(content, aesKey);
    }

    public static byte[] aesDecrypt(byte[] content, byte[] aesKey) throws Exception{
        return AesUtil.decrypt(content, aesKey);
    }

    /**
     * A null packet fails in the PacketConvert constructor when it calls getClass, unlike
     * packet2FileParams, which checks for null.
     */
    public static String packet2Xml(Object packet){
        return new PacketConvert(packet).toXmlPacket();
    }

    public static RequestParams packet2FileParams(Object object){
        // A null object gives an empty parameter set instead of an exception.
        if(object == null){
            return new RequestParamsIm();
        }
        return new PacketConvert(object).toFileParams();
    }
}
