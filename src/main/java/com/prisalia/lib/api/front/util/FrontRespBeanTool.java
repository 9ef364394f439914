/*
 * Reverses FrontReqBeanTool for one response. The order of steps is fixed: the AES key must be
 * recovered before the packet can be decrypted, and verification needs the plaintext. The device
 * key is found through the server's default merchant alias. The convert passed to the constructor
 * turns the verified XML into an IPay.
 */
package com.prisalia.lib.api.front.util;

import android.text.TextUtils;

import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.RespBean;
import com.prisalia.lib.api.front.key.KeyStoreUtil;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.util.AesUtil;
import com.prisalia.lib.api.util.RsaUtil;
import com.prisalia.lib.willcommon.model.ModelConvert;
import com.prisalia.lib.willcommon.security.CryptoUtil;

import java.io.Serializable;

/**
 * 解开前置的回应：以本机私钥解出 AES 密钥，解密报文，以服务器公钥验签，再把报文转成 IPay
 */
public class FrontRespBeanTool<Body extends Serializable> {
    private final ServerBean serverBean;
    private final RespBean respBean;
    private final ModelConvert<IPay<FrontRespHead, Body>> convert;

    public FrontRespBeanTool(ServerBean serverBean, RespBean respBean, ModelConvert<IPay<FrontRespHead, Body>> convert) {
        this.serverBean = serverBean;
        this.respBean = respBean;
        this.convert = convert;
    }

    /**
     * @param serverCert 验签用的服务器公钥（Base64）；为空时用已交换所得的服务器公钥
     * @return 回应报文；验签不通过时为 null
     */
    public IPay<FrontRespHead, Body> decryptRespPacket(String serverCert) throws Exception {
        // encryptKey holds the AES key encrypted for the device. Only the KeyStore private key
        // under the same alias can open it.
        byte[] aesKey = RsaUtil.rsaDecrypt(android.util.Base64.decode(respBean.getEncryptKey(), android.util.Base64.DEFAULT),
                KeyStoreUtil.getPrivateKey(serverBean.getDefualtMerchant().getKeyAlias()));
        byte[] packet = AesUtil.decrypt(android.util.Base64.decode(respBean.getEncryptData(), android.util.Base64.DEFAULT), aesKey);
        // A non-empty serverCert takes precedence over the stored key, so a reply can be verified
        // against a server key not yet saved in serverBean.
        String publicKey = TextUtils.isEmpty(serverCert) ? serverBean.getPublicKey() : serverCert;
        if (!RsaUtil.verifyDigitalSign(packet, android.util.Base64.decode(respBean.getSignData(), android.util.Base64.DEFAULT),
                CryptoUtil.getRSAPublicKeyByString(publicKey, "RSA"))) {
            return null;
        }
        IPay<FrontRespHead, Body> iPay = convert.toModel(new String(packet, "UTF-8"));
        // A null result from the converter is returned as is, with no HTTP response attached.
        if (iPay != null) {
            iPay.setRespBean(respBean);
        }
        return iPay;
    }

    public IPay<FrontRespHead, Body> parse(String serverCert) throws Exception {
        return decryptRespPacket(serverCert);
    }
}
