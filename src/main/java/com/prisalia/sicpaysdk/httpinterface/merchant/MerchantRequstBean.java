/*
 * Wraps merchant request parameters into a signed, encrypted XML envelope and exposes it as five
 * form fields on the inherited request. Each parameter change or setter runs reBuildParams. It
 * clears the inherited params, renders the stored pairs as XML body elements and fills the header
 * template. It then encrypts the document with a fresh AES key, signs the plaintext with the
 * private key and encrypts the AES key with the public key. Both keys and the version header are
 * fixed in the constructor.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;
import android.content.Context;

import com.prisalia.crypto.CryptoUtil;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.utils.Base64;
import com.prisalia.utils.DateUtil;
import com.prisalia.utils.FileUtil;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;
import com.prisalia.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class MerchantRequstBean extends HttpRequestBeanIm {
    ContentValues paramContentValues = new ContentValues();
    String requestTemplet = "";
    String merchantCode;
    String messageType;
    String businessCode;
    String messageId;
    Context context;
    PublicKey yhPubKey;
    PrivateKey hzfPriKey;

    public MerchantRequstBean(Context context, String url, String merchantCode, String messageType, String businessCode) {
        // The url argument goes to super but is then replaced by setUrl with the server address
        // from PrisaliaRunningInfo, which decides where the request goes.
        super("", url);
        this.merchantCode = merchantCode;
        this.messageType = messageType;
        this.businessCode = businessCode;
        this.context = context;
        setUrl(PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_URL_SERVER_APP"));
        //商户公钥
        yhPubKey = CryptoUtil.loadPublicKey(FileUtil.getKeyFromAssets(context, "test_rsa_public_key_2048.pem"), "RSA");
        //代理商私钥
        hzfPriKey = CryptoUtil.loadPrivateKey(FileUtil.getKeyFromAssets(context, "test_pkcs8_rsa_private_key_2048.pem"), "RSA");

        // The version is substituted now; the six numbered slots are filled on each rebuild with
        // merchantCode, messageType, businessCode, messageId, the current date and the body XML.
        requestTemplet = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><merchant><head>" +
                String.format("<version>%s</version>", PrisaliaRunningInfo.getPacketVersion(context)) +
                "<agencyId>%1$s</agencyId><msgType>%2$s</msgType><tranCode>%3$s</tranCode>" +
                "<reqMsgId>%4$s</reqMsgId><reqDate>%5$s</reqDate></head><body>%6$s</body></merchant>";

    }

    @Override
    public HttpRequestBean addAllParams(ContentValues param) {
        // Parameters go into the XML body, not straight into the form, and the form is regenerated
        // after every addition.
        paramContentValues.putAll(param);
        reBuildParams();
        return this;
    }

    @Override
    public HttpRequestBean addParams(String key, String value) {
        paramContentValues.put(key, value);
        reBuildParams();
        return this;
    }

    /**
     * 重新构建参数
     * 需加密
     */
    void reBuildParams() {
        params.clear();
        StringBuilder bodyParams = new StringBuilder();
        if (null != paramContentValues && paramContentValues.size() > 0) {
            for (String key : paramContentValues.keySet()) {
                // Each entry becomes an element named after its key, in key-set order, which need
                // not match the order of the put calls.
                bodyParams.append(String.format("<%s>", key));
                bodyParams.append(paramContentValues.getAsString(key));
                bodyParams.append(String.format("</%s>", key));

            }
        }

        // With no parameters the inherited params stay cleared and nothing is encrypted.
        if (bodyParams.length() <= 0) {
            //未构建参数
            return;
        }


        // messageId is formatted as the text null until setMessageId has been called.
        String bodyXmlString = String.format(requestTemplet, merchantCode, messageType, businessCode
                , messageId, DateUtil.getDateLong(), bodyParams.toString());
        bodyParams.delete(0, bodyParams.length());
        NotesUtil.log(context, bodyXmlString);
        try {
            byte bodyXmlStringBytes[] = bodyXmlString.getBytes("UTF-8");
            // A new key, and so new ciphertext, is made on every rebuild, so a setter called after
            // adding parameters re-encrypts everything.
            String encryptKeyString = StringUtil.getRandom(16);
            //key,作为AES加密的密钥
            byte[] encryptKeyBytes = encryptKeyString.getBytes("UTF-8");
            String encryptDataString = Base64.encode(CryptoUtil.encryptSymmetric(bodyXmlStringBytes, encryptKeyBytes, "AES", "AES/ECB/PKCS5Padding", null));
            // The signature covers the plaintext XML bytes, matching how the response side
            // verifies after decrypting.
            String signDataString = Base64.encode(CryptoUtil.sign(bodyXmlStringBytes, hzfPriKey, "SHA1WithRSA"));
            //用公钥加密AES密钥
            byte[] encryptKeyAndBase64Bytes = CryptoUtil.encryptRsa(encryptKeyBytes, yhPubKey, 2048, 11, "RSA/ECB/PKCS1Padding");
            // Unlike the other fields, this one uses android.util.Base64 DEFAULT, which inserts
            // line breaks into the output.
            String encryptKeyAndBase64String = android.util.Base64.encodeToString(encryptKeyAndBase64Bytes, android.util.Base64.DEFAULT);
            super.addParams("encryptData", encryptDataString);
            super.addParams("encryptKey", encryptKeyAndBase64String);
            super.addParams("agencyId", merchantCode);
            super.addParams("signData", signDataString);
            super.addParams("tranCode", businessCode);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Setters rebuild at once, so the form reflects the latest merchant code and message id.
     */
    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
        reBuildParams();
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
        reBuildParams();
    }
}
