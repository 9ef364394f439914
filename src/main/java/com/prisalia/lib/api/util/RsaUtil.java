/*
 * Signs, verifies, encrypts and decrypts with RSA, passing the crypto work to CryptoUtil with
 * SHA1WithRSA signatures and RSA/ECB/PKCS1Padding encryption. Each Context overload resolves a key
 * name through getPrivateKey or getPublicKey and then calls the overload that takes the key
 * object. Those lookups read the asset once, parse it, and keep the result in a static map keyed
 * by asset name, so all callers share it.
 */
package com.prisalia.lib.api.util;

import android.content.Context;

import com.prisalia.lib.willcommon.security.CryptoUtil;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class RsaUtil {
    /**
     * Entries are never removed, so a key stays cached for the life of the class even if the asset
     * would now read differently.
     */
    private static Map<String,PublicKey> publicKeyMap = new HashMap<>();
    private static Map<String,PrivateKey> privateKeyMap = new HashMap<>();

    public static byte[] digitalSign(Context context,byte[] content,String privateKeyName) throws Exception{
        return digitalSign(content, getPrivateKey(context, privateKeyName));
    }

    public static byte[] digitalSign(byte[] content,PrivateKey privateKey) throws Exception{
        return CryptoUtil.digitalSign(content, privateKey, "SHA1WithRSA");
    }

    public static boolean verifyDigitalSign(Context context,byte[] content,byte[] sign,String publickeyName) throws Exception{
        return verifyDigitalSign(content,sign, getPublicKey(context, publickeyName));
    }

    public static boolean verifyDigitalSign(byte[] content,byte[] sign,PublicKey publickey) throws Exception{
        return CryptoUtil.verifyDigitalSign(content,sign,publickey, "SHA1WithRSA");
    }

    public static byte[] rsaEncrypt(Context context,byte[] content,String publicKeyName) throws Exception{
        return rsaEncrypt(content,getPublicKey(context, publicKeyName));
    }

    public static byte[] rsaEncrypt(byte[] content,PublicKey publicKey) throws Exception{
        return CryptoUtil.RSAEncrypt(content,publicKey,2048,11,"RSA/ECB/PKCS1Padding");
    }

    public static byte[] rsaDecrypt(Context context,byte[] content,String privateKeyName) throws Exception{
        return rsaDecrypt(content,getPrivateKey(context, privateKeyName));
    }

    public static byte[] rsaDecrypt(byte[] content,PrivateKey privateKey) throws Exception{
        return CryptoUtil.RSADecrypt(content, privateKey, 2048, 11, "RSA/ECB/PKCS1Padding");
    }

    public static PrivateKey getPrivateKey(Context context,String keyName){
        PrivateKey privateKey = null;
        // The cache test uses containsKey, so whatever the parse returned, null included, is
        // cached and returned from then on without reading the asset again.
        if(!privateKeyMap.containsKey(keyName)){
            // With a null context and no cached entry, the method returns null and caches nothing,
            // so a later call that passes a context can still load the key.
            if(context != null){
                String privateKeyStr = FileUtil.getKeyFromAssets(context, keyName);
                privateKey = CryptoUtil.getRSAPrivateKeyByString(privateKeyStr, "RSA");
                privateKeyMap.put(keyName, privateKey);
            }
        }else{
            privateKey = privateKeyMap.get(keyName);
        }
        return privateKey;
    }

    public static PublicKey getPublicKey(Context context,String keyName){
        PublicKey publicKey = null;
        if(!publicKeyMap.containsKey(keyName)){
            if(context != null){
                String publicKeyStr = FileUtil.getKeyFromAssets(context, keyName);
                publicKey = CryptoUtil.getRSAPublicKeyByString(publicKeyStr, "RSA");
                publicKeyMap.put(keyName, publicKey);
            }
        }else{
            publicKey = publicKeyMap.get(keyName);
        }
        return publicKey;
    }
}
