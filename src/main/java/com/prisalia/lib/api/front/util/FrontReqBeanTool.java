/*
 * Turns a Merchant packet into the three Base64 fields of a front request; build and
 * toRequestParams give the same result. serverBean must already hold the exchanged server public
 * key, used for encryption. Its default merchant's keyAlias must name a KeyStore key, used for
 * signing.
 */
package com.prisalia.lib.api.front.util;

import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.RequestParam;
import com.prisalia.lib.api.front.key.KeyStoreUtil;
import com.prisalia.lib.api.front.packet.Merchant;
import com.prisalia.lib.api.util.AesUtil;
import com.prisalia.lib.api.util.RsaUtil;
import com.prisalia.lib.api.util.StringUtil;
import com.prisalia.lib.willcommon.model.ModelConvert;
import com.prisalia.lib.willcommon.security.Base64;
import com.prisalia.lib.willcommon.security.CryptoUtil;

/**
 * 把请求报文（Merchant）转成前置请求的参数：报文 XML 以随机 AES-128 密钥加密（encryptData），
 * 该密钥以服务器公钥 RSA 加密（encryptKey），报文以本机私钥 SHA1withRSA 签名（signData）
 */
public class FrontReqBeanTool {
    private final ServerBean serverBean;
    private final Merchant<?, ?> merchant;

    /**
     * @param respConvert 本次请求的回应转换（请求报文总以 XML 发出）
     */
    public FrontReqBeanTool(ServerBean serverBean, Merchant<?, ?> merchant, ModelConvert<?> respConvert) {
        this.serverBean = serverBean;
        this.merchant = merchant;
    }

    public RequestParam toRequestParams() throws Exception {
        byte[] packet = PacketUtil.packet2Xml(merchant).getBytes("UTF-8");
        // Sixteen random letters or digits encode to 16 bytes in UTF-8, so the key is AES-128.
        // Each call makes a new key.
        byte[] aesKey = StringUtil.getRandom(16).getBytes("UTF-8");
        RequestParam requestParam = new RequestParam();
        requestParam.setEncryptData(Base64.encode(AesUtil.encrypt(packet, aesKey)));
        requestParam.setEncryptKey(Base64.encode(RsaUtil.rsaEncrypt(aesKey,
                CryptoUtil.getRSAPublicKeyByString(serverBean.getPublicKey(), "RSA"))));
        // The signature covers the plaintext XML bytes, not the ciphertext, so the receiver must
        // decrypt before verifying.
        requestParam.setSignData(Base64.encode(RsaUtil.digitalSign(packet,
                KeyStoreUtil.getPrivateKey(serverBean.getDefualtMerchant().getKeyAlias()))));
        return requestParam;
    }

    public RequestParam build() throws Exception {
        return toRequestParams();
    }
}
